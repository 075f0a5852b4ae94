/*
 * Decides, on each run, which exploration mode the shared TaskContext should move to next, based
 * on its current mode, two game varbits, inventory contents and the explored world map. The
 * boss-fight and give-up checks run before the per-mode switch, so they override it. The switch is
 * a state machine across first-rotation, demi-boss, tier-3 staff, boss-preparation and extra-food
 * modes. run returns true after most mode changes, but two branches change the mode and still
 * return false. Modes without a case leave the mode untouched and return false.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@TaskDesc(priority = 20, name = "Updating stage")
public class UpdateStageTask extends Task {
    // Gauntlet varbits
    private static final int BOSS_FIGHT_IN_PROGRESS = 9177;
    private static final int INSIDE_GAUNTLET = 9178;

    /**
     * Holds the mode, config, world map, targets and counts that every helper reads; all mode
     * changes go through it.
     */
    private final TaskContext context;
    /**
     * Read only for its list of spawned items, which must be empty before a rotation can start.
     */
    private final LootingTask lootingTask;

    @Inject
    public UpdateStageTask(TaskContext context, LootingTask lootingTask) {
        this.context = context;
        this.lootingTask = lootingTask;
    }

    @Override
    public boolean run() {
        ExploreMode mode = context.getMode();

        // Entering boss room
        if (mode != ExploreMode.BOSS_FIGHT && Vars.getBit(BOSS_FIGHT_IN_PROGRESS) == 1) {
            context.setMode(ExploreMode.BOSS_FIGHT);
            return true;
        }

        // Inside the Gauntlet before the boss: give up on a magic head icon when no T3 offhand is made
        if (Vars.getBit(INSIDE_GAUNTLET) == 1 &&
            Vars.getBit(BOSS_FIGHT_IN_PROGRESS) != 1) {
            NpcPrayerTracker prayerTracker = context.getPrayerTracker();

            if (!context.getConfig().makeT3Offhand() &&
                prayerTracker != null &&
                context.getPrayerTracker().getHeadIcon() == HeadIcon.MAGIC) {
                context.setMode(ExploreMode.GIVE_UP);
                return true;
            }
        }

        GauntletConfig config = context.getConfig();
        // Lowest acceptable food count: with a goal of 20 and a deviation of 3, food below 17
        // counts as short.
        int fishGoal = config.fishGoal() - config.fishGoalDeviation();

        switch (mode) {
            case FIRST_ROTATION_EXPLORE:
                // Nothing changes unless items are missing, the map is exhausted with nothing left
                // to fight or loot, or over 40 shards sit unused without a rotation.
                if (lacksRequiredItems() || canStartRotation() || hasSpareCrystalShards()) {
                    if (noMonsterNearby() && context.hasRotation() && isNull(Players.getLocal().getInteracting())) {
                        // The mode changes but break leads to the final return false.
                        context.setMode(ExploreMode.GIVE_UP);
                        break;
                    }

                    // Needs every pending room cleared and more than 20 shards; this is also the
                    // only path that arms scheduleExit.
                    if (!context.hasRotation() && noResourcesLeft() && FishType.CRYSTAL_SHARD.getCount() > 20) {
                        context.setMode(ExploreMode.FIRST_ROTATION_CREATE);
                        scheduleExit();
                        return true;
                    }

                    return false;
                }
                break;
            case FIRST_ROTATION_CREATE:
                // The second check repeats part of the first, so this effectively means no vial in
                // the inventory and an empty target list.
                if (hasNoVialAndNoTargets() && hasNoVial()) {
                    context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case DEMI_BOSS_EXPLORE:
                if (isAtHome()) {
                    if (lacksRequiredItems()) {
                        context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                        return true;
                    }

                    // Like the branch above, this sets the mode and then breaks, so run returns
                    // false.
                    if (config.goHomeT3() && config.makeT3Offhand() && !context.hasEquipment(Gear.TIER_3_STAFF)) {
                        context.setMode(ExploreMode.CREATING_T3_STAFF);
                        break;
                    }
                }

                break;
            case CREATING_T3_STAFF:
                if (context.hasEquipment(Gear.TIER_3_STAFF)) {
                    context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            case PREPARE_BOSS_FIGHT:
                // At home, no vial in inventory, no targets and no fish ready
                if (!(isAtHome() && hasNoVialAndNoTargets() && !hasFishReady())) {
                    return false;
                }

                // No tier 3 staff or bow available
                if (!context.hasEquipment(Gear.TIER_3_STAFF) && !context.hasEquipment(Gear.TIER_3_BOW)) {
                    // Having either tier-3 weapon skips this whole block and sends the player back
                    // to DEMI_BOSS_EXPLORE.
                    if (context.getShardCount() > 20 && context.getFishCounts().getOrDefault(FishType.CRYSTAL_SHARD, 0) > 0) {
                        context.setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
                        return true;
                    }

                    // Not enough fish/food
                    boolean foodShort = fishGoal > context.getFoodCount();
                    // A full inventory that still holds a raw fish goes AFK, while a full
                    // inventory without one waits in this mode.
                    if (Inventory.getFreeSlots() == 0 && context.anyInventoryMatch((fish) -> fish == FishType.FISH)) {
                        context.setMode(ExploreMode.AFK);
                        return true;
                    }

                    // Inventory full
                    if (Inventory.getFreeSlots() == 0) {
                        return false;
                    }

                    // Short on food with spare shards: look for more rooms to explore
                    if (foodShort && context.getShardCount() > 20) {
                        GauntletWorld world = context.getWorld();
                        // Candidate rooms are undiscovered rooms with at least one neighbour that
                        // is off the axis; the nearest by Manhattan distance is chosen.
                        List<Room> undiscovered = world.findRooms((r) -> !r.isDiscovered());

                        Optional<Room> well = undiscovered
                            .stream()
                            .filter((r) -> world.getNeighbours(r)
                                .stream()
                                .anyMatch((n) -> !n.isOnAxis()))
                            .min(Comparator.comparing(Room::getManhattanDistance));

                        // The chosen room is used only for whether it exists, and a current target
                        // alone is also enough to keep exploring.
                        if (well.isPresent() || nonNull(context.getTarget())) {
                            context.setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
                            return true;
                        }
                    }

                    context.setMode(ExploreMode.AFK);
                    return true;
                }

                context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
                return true;
            case EXTRA_FOOD_EXPLORE:
                // With 20 or fewer shards left, a pending vial or target, or at least 4 fish, ends
                // the food run.
                if (context.getShardCount() <= 20 && (!hasNoVialAndNoTargets() || FishType.FISH.getCount() >= 4)) {
                    context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                    return true;
                }

                if (isAtHome() && lacksRequiredItems()) {
                    // Keeps exploring for food while inventory space remains and the food count is
                    // still under fishGoal.
                    if (Inventory.getFreeSlots() != 0 && fishGoal > context.getFoodCount()) {
                        break;
                    }

                    context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                    return true;
                }

                return false;
        }

        return false;
    }

    private boolean hasSpareCrystalShards() {
        // True only with no rotation set and more than 40 shards, counted through FishType rather
        // than context.getShardCount.
        return !context.hasRotation() && FishType.CRYSTAL_SHARD.getCount() > 40;
    }

    private boolean canStartRotation() {
        return noResourcesLeft() && noMonsterNearby() && lootingTask.getSpawnedItems().isEmpty() && isNull(context.getTarget());
    }

    // On test clients, shut down after a random number of minutes
    private void scheduleExit() {
        // Only test clients schedule an exit, which ends the process with System.exit after
        // between 5 and 35 minutes; each call creates a new executor.
        if (((RSClient) Static.getClient()).isTesting()) {
            int wait = Rand.nextInt(5, 35);

            Executors.newSingleThreadScheduledExecutor().schedule(() -> {
                System.exit(0);
            }, wait, TimeUnit.MINUTES);
        }
    }

    private boolean noResourcesLeft() {
        // True once the world has no pending rooms left.
        return context.getWorld().getPendingRooms().isEmpty();
    }

    private boolean noMonsterNearby() {
        Player local = Players.getLocal();
        // Without a local player this returns false, so the caller treats the state as if a
        // monster might be near.
        if (isNull(local)) {
            return false;
        }

        // Matches crystal or corrupted monsters that are not dead; the result is true only when no
        // such NPC is found.
        return isNull(NPCs.getNearest((npc) -> (GauntletIds.crystalMonsterFilter.or(GauntletIds.corruptedMonsterFilter)).test(npc) && !npc.isDead()));
    }

    private boolean isAtHome() {
        Player local = Players.getLocal();
        if (isNull(local)) {
            return false;
        }

        WorldPoint location = local.getWorldLocation();
        // Compares the player's tile to the home room by chunk, so any tile in that chunk counts
        // as home.
        return context.getWorld().getHomeRoom().matchesChunk(location);
    }

    private boolean lacksRequiredItems() {
        // The fish-count map gives the required amount per type; one type below its amount is
        // enough to return true, and an empty map returns false.
        for (Map.Entry<FishType, Integer> entry : context.getFishCounts().entrySet()) {
            FishType fishType = entry.getKey();
            int amount = entry.getValue();

            if (Inventory.getCount(true, fishType.getIds()) < amount) {
                return true;
            }
        }

        return false;
    }

    private boolean hasFishReady() {
        // A raw fish in the inventory, or a home-room counter at zero, counts as fish ready.
        return Inventory.contains(FishType.FISH.getIds()) || context.getWorld().getHomeRoom().getCounter() == 0;
    }

    private boolean hasNoVial() {
        return isNull(Inventory.getFirst((item) -> Gear.VIAL.getIdSet().contains(item.getId())));
    }

    private boolean hasNoVialAndNoTargets() {
        List<?> targets = context.getTargets();
        return isNull(Inventory.getFirst((item) -> Gear.VIAL.getIdSet().contains(item.getId()))) && targets.isEmpty();
    }
}
