/*
 * Drops raw fish in the home room while the player stands still there. At most six fish are
 * dropped per call. Each drop adds one to the home room counter, which CookFishTask later resets
 * to the actual ground count.
 */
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

			final List<Item> rawFish = context.getItems(FishType.FISH);
			if ((rawFish.isEmpty()))
			{
				return false;
			}
			GauntletWorld world = context.getWorld();
			// The loop returns true only once a seventh fish is reached. With 8 fish, six are
			// dropped and the task returns true. With 4 fish, all are dropped and it falls through
			// to false.
			int dropped = 0;
			final int maximumDroppedFish = 6;

			for (Item fish : rawFish)
			{
				dropped++;
				if (dropped > maximumDroppedFish)
				{
					return true;
				}

				fish.interact("");

				world.getHomeRoom().addToCounter(1);
			}
		}

		return false;
	}
}
