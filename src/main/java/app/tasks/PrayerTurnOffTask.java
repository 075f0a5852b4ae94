/*
 * Switches off active prayers while the player is inside the home room. Only the first enabled
 * prayer in Prayer.values() order is toggled per call, so several prayers take several calls.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Turning off prayers", priority = 10)
public class PrayerTurnOffTask
	extends BaseTask
{
	@Inject
	public PrayerTurnOffTask(TaskContext ctx)
	{
		super(ctx, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.PREPARE_BOSS_FIGHT, ExploreMode.CREATING_T3_STAFF);
	}

	@Override
	public boolean checkFinished()
	{
		final Player localPlayer = Players.getLocal();
		if (localPlayer == null)
		{
			return false;
		}
		if (!context.getWorld().getHomeRoom().matchesChunk(localPlayer.getWorldLocation()))
		{
			return false;
		}

		for (Prayer prayer : Prayer.values())
		{
			if (Prayers.isEnabled(prayer))
			{
				Prayers.toggle(prayer);
				// Returning after a single toggle spreads the work over calls. False is returned
				// only once no prayer is left enabled.
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean canAct()
	{
		// Overrides the base check so this task may always act.
		return true;
	}
}
