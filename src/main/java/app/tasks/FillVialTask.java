/*
 * Fills one vial at the nearest matching water pump. This happens only when no action cooldown is
 * running and the context has no targets. A use sets a cooldown of 3 on the shared TickTimers, so
 * the next attempt is held back until it expires.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling Vials", priority = 3, blocking = true)
public class FillVialTask
	extends BaseTask
{
	/**
	 * Shared with other tasks through injection, so the cooldown set here also affects their
	 * isActionOnCooldown checks.
	 */
	private final TickTimers timers;

	@Inject
	public FillVialTask(TaskContext ctx, TickTimers timers)
	{
		super(ctx, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.PREPARE_BOSS_FIGHT, ExploreMode.CREATING_T3_STAFF);
		this.timers = timers;
	}

	@Override
	public boolean checkFinished()
	{
		if (timers.isActionOnCooldown())
		{
			return false;
		}

		if (!context.getTargets().isEmpty())
		{
			return false;
		}

		final Item vialOfWater = Inventory.getFirst(Gear.VIAL.getIds());
		final TileObject sinkAvailable = TileObjects.getNearest(a -> GauntletIds.waterPumpIds.contains(a.getId()) && a.getName().equals(""));
		// Both a vial and a pump are required, otherwise nothing is used and the cooldown stays
		// untouched.
		if (sinkAvailable == null || vialOfWater == null)
		{
			return false;
		}

		vialOfWater.useOn(sinkAvailable);
		timers.setActionCooldown(3);
		return true;
	}
}
