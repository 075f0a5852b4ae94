/*
 * Cooks raw fish during the PREPARE_BOSS_FIGHT mode. Each call of checkFinished does at most one
 * thing: pick up raw fish lying in the home room, wait while the raw count is still falling, or
 * click the nearest range, eating first when hit points are low. The home room counter is set to
 * the number of raw fish on the ground there. That is the same counter DropFishTask adds to.
 * previousFishCount persists between calls so that progress can be noticed.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cooking food", priority = 4, blocking = true)
@Singleton
public class CookFishTask
	extends BaseTask
{
	/**
	 * Lowest raw fish count seen in the current cooking run. It is reset to Integer.MAX_VALUE
	 * whenever no raw fish are held, so the next positive count always counts as a decrease.
	 */
	private int previousFishCount;

	@Inject
	public CookFishTask(TaskContext ctx)
	{
		super(ctx, ExploreMode.PREPARE_BOSS_FIGHT);
		previousFishCount = Integer.MAX_VALUE;
	}

	@Override
	public boolean checkFinished()
	{
        final CountedRoom room = context.getWorld().getHomeRoom();
        final List<TileItem> groundFish = TileItems.getAll(rawFish ->
                room.matchesChunk(rawFish.getWorldLocation()) &&
                FishType.FISH.getIdSet().contains(rawFish.getId()));
        // Ground pickup takes precedence over cooking. It only happens while a free inventory slot
        // remains.
        if (groundFish.size() > 0 && Inventory.getFreeSlots() > 0)
        {
            groundFish.get(0).interact("");
            room.setCounter(
                    TileItems.getAll(rawFish ->
                            room.matchesChunk(rawFish.getWorldLocation()) &&
                                    FishType.FISH.getIdSet().contains(rawFish.getId())).size());
            return true;
        }
        else
        {
            // Keeps the counter equal to the ground fish count even when nothing is picked up,
            // including zero.
            room.setCounter(groundFish.size());
        }
		int rawFishCount = FishType.FISH.getCount();
		if (rawFishCount == 0)
		{
			previousFishCount = Integer.MAX_VALUE;
			return false;
		}

		// A falling count means cooking is still running, so the range is not clicked again. For
		// example, from MAX_VALUE with 5 fish, 5 is recorded and the task sleeps. At 5 again the
		// range is clicked. At 4 the task waits again. A rise in the count is never recorded, so
		// it leads to a click.
		if (rawFishCount < previousFishCount)
		{
			previousFishCount = rawFishCount;
			Time.sleepTick();
			return true;
		}

		final TileObject range = TileObjects.getNearest(a -> GauntletIds.rangeIds.contains(a.getId()));
		if (range == null)
		{
			return false;
		}

		if (Players.getLocal() == null)
		{
			return false;
		}

		// For example, with a hit points level of 99, food is eaten once boosted hit points drop
		// to 78 or lower.
		if (Skills.getBoostedLevel(Skill.HITPOINTS) < Skills.getLevel(Skill.HITPOINTS) - 20)
		{
			final Item item = Inventory.getFirst(a -> GauntletIds.foodIds.contains(a.getId()));
			if (item != null)
			{
				item.interact("");
			}
		}

		range.interact("");
		return true;
	}
}
