package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.HeadIcon;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;

import org.junit.jupiter.api.Test;

import standin.GameModel;
import standin.ModelNpc;
import standin.ModelPlayer;

class RulesTest extends HostTest {
    private static WorldPoint at(int x, int y) {
        return new WorldPoint(x, y, 1);
    }

    @Test
    void roomsSnapToTheirSixteenTileChunk() {
        Room room = Room.create(at(7205, 5701), new Point(3, 3));
        assertEquals(at(7200, 5696), room.getOrigin());
        assertEquals(at(7208, 5704), room.getCenter());
        assertTrue(room.matchesChunk(at(7215, 5711)));
        assertFalse(room.matchesChunk(at(7216, 5711)));
        CountedRoom counted = CountedRoom.createCounted(at(7215, 5696), new Point(3, 3));
        assertEquals(room.getOrigin(), counted.getOrigin());
        counted.addToCounter(2);
        counted.decrementCounter();
        counted.decrementCounter();
        counted.decrementCounter();
        assertEquals(-1, counted.getCounter());
    }

    @Test
    void roomIndicesDecideNeighboursDemiBossRoomsAndDistances() {
        Room home = Room.create(at(7200, 5696), new Point(3, 3));
        assertTrue(home.isNeighbour(Room.create(at(7200, 5712), new Point(3, 4))));
        assertFalse(home.isNeighbour(Room.create(at(7216, 5712), new Point(4, 4))));
        assertFalse(home.isNeighbour(home));
        assertTrue(Room.create(at(0, 0), new Point(0, 2)).isAlignedToGrid());
        assertTrue(Room.create(at(0, 0), new Point(4, 6)).isAlignedToGrid());
        assertFalse(Room.create(at(0, 0), new Point(0, 0)).isAlignedToGrid());
        assertFalse(home.isAlignedToGrid());
        assertEquals(4, Room.create(at(0, 0), new Point(5, 1)).getManhattanDistance());
        assertFalse(home.isOnAxis());
        assertTrue(Room.create(at(0, 0), new Point(3, 4)).isOnAxis());
    }

    @Test
    void theWorldTargetsThePendingRoomNearestThePlayerAndPathsKeepToDiscoveredRooms() {
        GameModel.reset().player = new ModelPlayer("Squire", at(7208, 5704));
        GauntletWorld world = new GauntletWorld(at(7208, 5704));
        Room home = world.getHomeRoom();
        assertEquals(new Point(3, 3), home.getBase());
        assertNull(world.getRoomAt(at(7264, 5704)));
        home.setDiscovered(true);
        assertEquals(4, world.getPendingRooms().size());
        Room east = world.getRooms()[4][3];
        Room farEast = world.getRooms()[5][3];
        east.setDiscovered(true);
        farEast.setDiscovered(true);
        GameModel.get().player.location = at(7240, 5704);
        assertEquals(world.getRooms()[5][2], world.getTargetRoom().orElseThrow());
        assertEquals(List.of(east, farEast, world.getRooms()[6][3]), world.findPath(at(7208, 5704), world.getRooms()[6][3]));
        assertEquals(List.of(), world.findPath(at(7208, 5704), world.getRooms()[2][2]));
        assertEquals(List.of(), world.findPath(at(7208, 5704), home));
    }

    @Test
    void countdownsRunDownToZeroAndNpcTimeoutsLastTwentyOneTicks() {
        TickTimers timers = new TickTimers(new EventBus());
        ModelNpc npc = new ModelNpc(9028, at(0, 0));
        timers.startCountdowns(5);
        timers.addNpc(npc);
        timers.setActionCooldown(-1);
        for (int i = 0; i < 2; i++) {
            timers.onGameTick(null);
        }
        assertFalse(timers.isFoodOnCooldown() || timers.isPotionOnCooldown() || timers.isCountdownZActive());
        assertTrue(timers.isAttackOnCooldown());
        timers.resetAllCountdowns();
        for (int i = 0; i < 3; i++) {
            timers.onGameTick(null);
        }
        assertFalse(timers.isAttackOnCooldown() || timers.isFoodOnCooldown() || timers.isActionOnCooldown());
        for (int i = 0; i < 15; i++) {
            timers.onGameTick(null);
        }
        assertEquals(1, timers.getNpcTicks(npc));
        timers.onGameTick(null);
        assertEquals(0, timers.getNpcTicks(npc));
    }

    @Test
    void tasksRunOnlyInTheirPhaseAndTheBossFightKeepsOnlyItsOwn() {
        start(RUN + "item 23886 1 Crystal_helm_(basic) Wear\n").tick();
        IdleTask idle = task(IdleTask.class);
        EquipGearTask gear = task(EquipGearTask.class);
        assertFalse(idle.run());
        assertTrue(gear.run());
        context().setMode(ExploreMode.BOSS_FIGHT);
        assertTrue(idle.run());
        context().setMode(ExploreMode.FIRST_ROTATION_EXPLORE);
        GameModel.get().varbits.put(GauntletIds.bossFightVarbit, 1);
        assertFalse(gear.run());
    }

    @Test
    void onlyHandlingPrayersLeavesOnlyTheTasksThatMayAct() {
        start(RUN + "config onlyHandlePrayers true\nitem 23886 1 Crystal_helm_(basic) Wear\nprayer PIETY\npoints 0\n").tick();
        GameModel.get().showMouseCross = false;
        assertFalse(task(EquipGearTask.class).run());
        assertTrue(GameModel.get().showMouseCross);
        context().setMode(ExploreMode.FIRST_ROTATION_CREATE);
        assertTrue(task(PrayerTurnOffTask.class).run());
    }

    @Test
    void sleepWhileHoldsATaskWhileItsConditionLastsAndThenForItsTicks() {
        start(RUN).tick();
        context().setMode(ExploreMode.BOSS_FIGHT);
        IdleTask idle = task(IdleTask.class);
        boolean[] busy = {true};
        idle.sleepWhile(2, () -> busy[0]);
        assertFalse(idle.run());
        assertFalse(idle.run());
        busy[0] = false;
        assertFalse(idle.run());
        assertTrue(idle.run());
    }

    @Test
    void theTwentyEightTasksRunHighestPriorityFirst() {
        start(LOBBY);
        List<Task> tasks = host.plugin().getTasks();
        assertEquals(28, tasks.size());
        assertEquals(PrayerOffTask.class, tasks.get(0).getClass());
        assertEquals(IdleTask.class, tasks.get(27).getClass());
        for (int i = 1; i < tasks.size(); i++) {
            assertTrue(tasks.get(i - 1).getClass().getAnnotation(TaskDesc.class).priority() >= tasks.get(i).getClass().getAnnotation(TaskDesc.class).priority());
        }
    }

    @Test
    void theHunllefTrackerReadsItsIconBucketsItsVarbitAndSwapsStyles() {
        GameModel.reset();
        ModelNpc hunllef = new ModelNpc(9021, at(0, 0));
        hunllef.icon = 1;
        NpcPrayerTracker tracker = new NpcPrayerTracker(hunllef);
        assertEquals(HeadIcon.RANGED, tracker.getHeadIcon());
        assertEquals("Ranged", tracker.getHeadIconName());
        hunllef.icon = -1;
        assertEquals(HeadIcon.RANGED, tracker.getHeadIcon());
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer());
        tracker.togglePrayer();
        assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer());
        tracker.togglePrayer();
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer());
        int[][] buckets = {{332, 1}, {333, 2}, {998, 3}, {0, 3}, {999, 3}};
        for (int[] bucket : buckets) {
            GameModel.get().varbits.put(6099, bucket[0]);
            assertEquals(bucket[1], tracker.getVarbitIndex());
        }
    }
}
