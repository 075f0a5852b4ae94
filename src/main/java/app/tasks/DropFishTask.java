package app.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Dropping some fish", blocking = true, priority = 10)
public
class DropFishTask
	extends BaseTask
{
	@Inject
	public DropFishTask(TaskContext ctx)
	{
		super(ctx, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.CREATING_T3_STAFF);
	}

	@Override
	public boolean checkFinished()
	{
		final Player localPlayer = Players.getLocal();
		if (TaskUtils.isActive() && TaskUtils.getArea().getRoom().matchesChunk(localPlayer.getWorldLocation()) && !localPlayer.isMoving())
		{
			if (!TaskUtils.getArea().getRoom().matchesChunk(localPlayer.getWorldLocation()))
			{
				TaskUtils.enterRoom(TaskUtils.getArea().getRoom(), localPlayer.getWorldLocation());
				return true;
			}

			final List<Item> sacredFish = TaskUtils.getItems(FishType.FISH);
			if ((sacredFish.isEmpty()))
			{
				return false;
			}
			Area area = TaskUtils.getArea();
			int generalCounter = 0;
			final int maximumDroppedFish = 6;

			for (Item fish : sacredFish)
			{
				generalCounter++;
				if (generalCounter > maximumDroppedFish)
				{
					return true;
				}

				fish.interact("");

				area.getRoom().addToCounter(1);
			}
		}

		return false;
	}
}
