/*
 * Manages protection prayers during a Gauntlet run each time the task framework calls run. It
 * skips the boss fight, drinks a potion when prayer points reach zero, and outside the home room
 * asks findTargetPrayer for the prayer of a nearby known monster, falling back to melee protection
 * when an NPC close by attacks. The config chooses between flicking and switching a prayer on, and
 * prayers are turned off when no threat remains.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers",
        priority = 100)
public class GauntletPrayerTask extends Task {

    // While this varbit is 1 the task leaves prayers alone
    private static final int BOSS_FIGHT_VARBIT = 9177;

    private final GauntletConfig config;
    private final TaskContext context;

    @Inject
    public GauntletPrayerTask(GauntletConfig config, TaskContext context) {
        this.config = config;
        this.context = context;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Returns null when there is no local player, the player's room is unknown, or no NPC
     * qualifies. A qualifying NPC must map to a Monster. If the player is interacting with it, the
     * room, sight and range checks are skipped. Otherwise it must be in the player's room or a
     * neighbouring one, be in line of sight, and be within the monster's range, so a monster with
     * range 1 two tiles away is ignored.
     */
    private Prayer findTargetPrayer() {
        Player player = Players.getLocal();
        if (isNull(player)) {
            return null;
        }

        Room localRoom = context.getWorld().getRoomAt(player.getWorldLocation());
        if (isNull(localRoom)) {
            return null;
        }

        List<Room> neighbours = context.getWorld().getNeighbours(localRoom);

        NPC npc = NPCs.getNearest(n -> {
            Monster monster = Monster.forId(n.getId());
            if (isNull(monster)) {
                return false;
            }

            // The player is targeting this NPC
            if (player.getInteracting() == n) {
                return true;
            }

            Room npcRoom = context.getWorld().getRoomAt(n.getWorldLocation());
            if (npcRoom != localRoom && !neighbours.contains(npcRoom)) {
                return false;
            }

            if (!player.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), n.getWorldArea())) {
                return false;
            }

            return monster.getRange() >= (n.getWorldLocation().distanceTo(player.getWorldLocation()));
        });

        if (isNull(npc)) {
            return null;
        }

        // The filter only yields the NPC, so its Monster is looked up again to read the prayer.
        Monster monster = Monster.forId(npc.getId());
        if (isNull(monster)) {
            return null;
        }

        return monster.getPrayer();
    }

    @Override
    public boolean run() {
        Player player = Players.getLocal();
        if (isNotNull(player)) {
            // This check runs before the potion step, so during the boss fight neither prayers nor
            // potions are touched.
            if (Vars.getBit(BOSS_FIGHT_VARBIT) == 1) {
                return false;
            }

            // We're out of prayer points, let's refill them
            if (Prayers.getPoints() == 0) {
                Item item = Inventory.getFirst(i -> GauntletIds.potionIds.contains(i.getId()));
                if (isNull(item)) {
                    return false;
                }

                item.interact("");
                return false;
            }

            // Prayer switching only happens while the context is active, a world is loaded and the
            // player is not in the home room's chunk.
            if (context.isActive() && isNotNull(context.getWorld())
                    && !context.getWorld().getHomeRoom().matchesChunk(player.getWorldLocation())) {
                Prayer targetPrayer = findTargetPrayer();
                if (isNotNull(targetPrayer)) {
                    if (config.flickMonsters()) {
                        Prayers.flick(List.of(targetPrayer));
                        return true;
                    }

                    // Toggling only when the prayer is off keeps repeated calls from switching it
                    // back off.
                    if (!Prayers.isEnabled(targetPrayer)) {
                        Prayers.toggle(targetPrayer);
                        return true;
                    }
                    return false;
                }

                // Used only when no target prayer was found: any living NPC within 3 tiles that is
                // interacting with the player and has line of sight counts as a melee threat.
                boolean npcAttacking = !NPCs.getAll(
                        n -> !n.isDead() &&
                                        n.getWorldLocation().distanceTo(player.getWorldLocation()) <= 3 &&
                                        n.getInteracting() == player &&
                                        n.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), player.getWorldLocation())
                ).isEmpty();

                if (npcAttacking) {
                    List<Prayer> priorPrayers = List.of(Prayer.PROTECT_FROM_MELEE);

                    if (config.flickMonsters()) {
                        Prayers.flick(priorPrayers);
                        return true;
                    }


                    if (!Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE)) {
                        Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
                        return true;
                    }

                    return false;
                }

                // With no threat, every prayer is turned off and true is returned even if none was
                // on.
                Prayers.disableAll();
                return true;
            }

            // Outside the active checks above, prayers are turned off only when one is on.
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
        }

        return false;
    }
}
