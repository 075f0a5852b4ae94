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
		if (context.isActive() && context.getWorld().getHomeRoom().matchesChunk(localPlayer.getWorldLocation()) && !localPlayer.isMoving())
		{
			if (!context.getWorld().getHomeRoom().matchesChunk(localPlayer.getWorldLocation()))
			{
				context.walkTo(context.getWorld().getHomeRoom(), localPlayer.getWorldLocation());
				return true;
			}

			final List<Item> sacredFish = context.getItems(FishType.FISH);
			if ((sacredFish.isEmpty()))
			{
				return false;
			}
			GauntletWorld area = context.getWorld();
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

				area.getHomeRoom().addToCounter(1);
			}
		}

		return false;
	}
}
