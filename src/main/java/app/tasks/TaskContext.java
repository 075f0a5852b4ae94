package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * The state of the current run that every task reads: the phase, the room grid, the Hunllef's prayer tracker,
 * the ticks since the run began and the room route being walked.
 */
@Singleton
public class TaskContext {
    @Getter
    private final GauntletConfig config;
    private final EventBus eventBus;
    @Getter @Setter
    private ExploreMode mode = ExploreMode.OUTSIDE;
    @Getter
    private GauntletWorld world;
    @Getter
    private NpcPrayerTracker prayerTracker;
    @Getter
    private int ticks;
    @Getter
    private List<Room> roomRoute;

    @Inject
    public TaskContext(GauntletConfig config, EventBus eventBus) {
        this.config = config;
        this.eventBus = eventBus;
    }

    public void start() {
        reset();
        eventBus.register(this);
    }

    public void stop() {
        eventBus.unregister(this);
        reset();
    }

    private void reset() {
        mode = ExploreMode.OUTSIDE;
        world = null;
        prayerTracker = null;
        ticks = 0;
        roomRoute = null;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        Player player = Players.getLocal();
        if (Vars.getBit(GauntletIds.insideGauntletVarbit) == 0 || player == null) {
            reset();
            return;
        }
        if (world == null) {
            world = new GauntletWorld(player.getWorldLocation());
            mode = ExploreMode.FIRST_ROTATION_EXPLORE;
        }
        ticks++;
        Room room = world.getRoomAt(player.getWorldLocation());
        if (room != null) {
            room.setDiscovered(true);
        }
        for (NPC npc : NPCs.getAll(npc -> !npc.isDead())) {
            Monster monster = Monster.forId(npc.getId());
            Room npcRoom = world.getRoomAt(npc.getWorldLocation());
            if (monster != null && monster.getDrop() != null && npcRoom != null) {
                npcRoom.setDemiBoss(monster);
            }
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        int id = event.getNpc().getId();
        if (id == GauntletIds.hunllefId || id == GauntletIds.corruptedHunllefId) {
            prayerTracker = new NpcPrayerTracker(event.getNpc());
        }
    }

    public boolean isActive() {
        return world != null;
    }

    public boolean isBusy() {
        Player player = Players.getLocal();
        return player != null && (player.getInteracting() != null || player.isMoving());
    }

    /**
     * The Hunllef has been seen, so its prayer rotation is tracked.
     */
    public boolean hasRotation() {
        return prayerTracker != null;
    }

    /**
     * The demi-boss whose drop the run needs and does not hold yet.
     */
    public Monster getHint() {
        return Arrays.stream(Monster.values()).filter(monster -> monster.getDrop() != null && monster.getDrop().getCount() == 0).findFirst().orElse(null);
    }

    public boolean isPriorityLoot(int id) {
        Monster hint = getHint();
        return hint != null && hint.getDrop().getIdSet().contains(id);
    }

    public boolean isLootable(int id) {
        return isPriorityLoot(id) || getFishCounts().entrySet().stream()
                .anyMatch(entry -> entry.getKey().getIdSet().contains(id) && entry.getKey().getCount() < entry.getValue());
    }

    /**
     * A potion for every vial carried, filled or not, every unfinished potion and every potion.
     */
    public int getPotionTarget() {
        return Inventory.getCount(item -> Gear.VIAL.getIdSet().contains(item.getId()) || Gear.VIAL.getIdSet().contains(item.getId() - 1)
                || GauntletIds.unfinishedPotionIds.contains(item.getId()) || GauntletIds.potionIds.contains(item.getId()));
    }

    /**
     * How many of each the inventory should hold to finish the plan: raw fish up to the fish goal beside the
     * cooked food, a herb and ten dust for every potion still to make, the shards MakePotionTask grinds with a
     * potion's worth to spare, and the demi-boss orb until the tier 3 staff is made.
     */
    public Map<FishType, Integer> getFishCounts() {
        int potions = getPotionTarget() - Inventory.getCount(item -> GauntletIds.potionIds.contains(item.getId()));
        Map<FishType, Integer> counts = new EnumMap<>(FishType.class);
        counts.put(FishType.FISH, Math.max(0, config.fishGoal() - getFoodCount()));
        counts.put(FishType.HERB, potions - Inventory.getCount(item -> GauntletIds.unfinishedPotionIds.contains(item.getId())));
        counts.put(FishType.CRYSTAL_DUST, potions * 10);
        counts.put(FishType.CRYSTAL_SHARD, (potions + 1) * 20);
        counts.put(FishType.CRYSTAL_ORB, hasEquipment(Gear.TIER_3_STAFF) ? 0 : 1);
        return counts;
    }

    public boolean isReady() {
        return getFishCounts().entrySet().stream().allMatch(entry -> entry.getKey().getCount() >= entry.getValue());
    }

    public boolean hasSupplies() {
        return FishType.FISH.getCount() + getFoodCount() >= config.fishGoal() - config.fishGoalDeviation();
    }

    public boolean anyInventoryMatch(Predicate<FishType> filter) {
        return Arrays.stream(FishType.values()).filter(filter).anyMatch(type -> type.getCount() > 0);
    }

    public List<Item> getItems(FishType type) {
        return Inventory.getAll(type.getIds());
    }

    public int getShardCount() {
        return FishType.CRYSTAL_SHARD.getCount();
    }

    public int getFoodCount() {
        return Inventory.getCount(item -> GauntletIds.foodIds.contains(item.getId()));
    }

    public boolean hasEquipment(Gear equipment) {
        return Equipment.contains(equipment.getIds()) || Inventory.contains(equipment.getIds());
    }

    public Actor getTarget() {
        Player player = Players.getLocal();
        return player == null ? null : player.getInteracting();
    }

    /**
     * The living Gauntlet monsters that attack the player.
     */
    public List<NPC> getTargets() {
        Player player = Players.getLocal();
        return NPCs.getAll(npc -> Monster.forId(npc.getId()) != null && !npc.isDead() && npc.getInteracting() == player);
    }

    /**
     * The nearest resource node in a discovered room.
     */
    public GameObject findHarvestObject() {
        Player player = Players.getLocal();
        if (world == null || player == null) {
            return null;
        }
        return TileObjects.getAll(GauntletIds.resourceIds).stream()
                .filter(object -> object instanceof GameObject)
                .filter(object -> {
                    Room room = world.getRoomAt(object.getWorldLocation());
                    return room != null && room.isDiscovered();
                })
                .min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(player.getWorldLocation())))
                .map(object -> (GameObject) object)
                .orElse(null);
    }

    /**
     * Walks on to the next room of the path to the given room and keeps the path as the route.
     *
     * @return false when the point is already in the room
     */
    public boolean walkTo(Room room, WorldPoint from) {
        if (room.matchesChunk(from)) {
            roomRoute = null;
            return false;
        }
        roomRoute = world.findPath(from, room);
        Movement.walkTo((roomRoute.isEmpty() ? room : roomRoute.get(0)).getCenter());
        return true;
    }

    /**
     * The tiles of the tornadoes in the boss fight.
     */
    public List<WorldPoint> getHighlightedTiles() {
        return NPCs.getAll(npc -> GauntletIds.tornadoIds.contains(npc.getId())).stream().map(NPC::getWorldLocation).collect(Collectors.toList());
    }
}
