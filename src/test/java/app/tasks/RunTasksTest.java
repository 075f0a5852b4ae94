package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

import standin.GameModel;
import standin.ModelObject;

class RunTasksTest extends HostTest {
    /** The player steps into the east room (4,3) once the run has begun around the home room. */
    static final String EAST = "at 2 move 7220 5704\n";
    /** A carried vial keeps the create phase from moving on. */
    static final String VIAL = "item 23879 1 Vial Use\n";

    @Test
    void theBossFightAndAMagicFirstHunllefChangeThePhaseAnywhere() {
        start(RUN + "at 2 varbit 9177 1\n").tick();
        assertEquals(ExploreMode.FIRST_ROTATION_EXPLORE, context().getMode());
        host.tick();
        assertEquals(ExploreMode.BOSS_FIGHT, context().getMode());
        runIn(ExploreMode.AFK, RUN + "at 2 npc 9021 7204 5760 size 5 icon 2\n", 1);
        assertEquals(ExploreMode.GIVE_UP, context().getMode());
        runIn(ExploreMode.AFK, RUN + "config makeT3Offhand true\nat 2 npc 9021 7204 5760 size 5 icon 2\n", 1);
        assertEquals(ExploreMode.AFK, context().getMode());
    }

    @Test
    void aFullyExploredFirstRotationMovesOnToCreatingThenToTheDemiBoss() {
        start(RUN + "item 23866 30 Crystal_shards Use\nitem 23879 1 Vial Use\n").tick();
        host.tick();
        assertEquals(ExploreMode.FIRST_ROTATION_EXPLORE, context().getMode());
        context().getWorld().findRooms(room -> true).forEach(room -> room.setDiscovered(true));
        host.tick();
        assertEquals(ExploreMode.FIRST_ROTATION_CREATE, context().getMode());
        GameModel.get().inventory.removeIf(item -> item.id == 23879);
        host.tick();
        assertEquals(ExploreMode.DEMI_BOSS_EXPLORE, context().getMode());
    }

    @Test
    void theDemiBossPhaseMakesTheTierThreeStaffAtHomeOnceTheOrbIsHeld() {
        runIn(ExploreMode.DEMI_BOSS_EXPLORE, RUN + "config fishGoal 0\nconfig goHomeT3 true\nconfig makeT3Offhand true\nitem 23866 20 Crystal_shards Use\n"
                + "item 23869 1 Crystal_orb Use\nat 3 item 23900 1 Crystal_staff_(perfected) Wield\n", 1);
        assertEquals(ExploreMode.CREATING_T3_STAFF, context().getMode());
        host.tick();
        assertEquals(ExploreMode.DEMI_BOSS_EXPLORE, context().getMode());
    }

    @Test
    void exploringLightsTheNodeNearestTheTargetRoom() {
        List<String> actions = run(RUN + "object 36101 7215 5704 Node Light\nobject 36101 7200 5704 Node Light\nticks 1\n");
        assertEquals(List.of("tick 1 [Exploring the gauntlet] interact \"\" -> Node 36101 (7200, 5704, 1)"), actions);
    }

    @Test
    void exploringFurtherWalksToTheNearestRoomAndEndsAtHome() {
        assertEquals(List.of("tick 2 [Exploring further] walkTo -> (7192, 5688, 1)"), runIn(ExploreMode.EXTRA_FOOD_EXPLORE, RUN, 1));
        start(RUN).tick();
        context().getWorld().findRooms(room -> true).forEach(room -> room.setDiscovered(true));
        context().setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
        host.tick();
        assertEquals(ExploreMode.PREPARE_BOSS_FIGHT, context().getMode());
    }

    @Test
    void weakMonstersAreAttackedOncePerCountdown() {
        run(RUN + "npc 9031 7209 5705\nnpc 9028 7212 5708\nticks 6\n");
        assertEquals(List.of("tick 1 [Attack T1 Monsters] interact \"null\" -> NPC 9028 (7212, 5708, 1)",
                "tick 6 [Attack T1 Monsters] interact \"null\" -> NPC 9028 (7212, 5708, 1)"), by("Attack T1 Monsters"));
    }

    @Test
    void harvestingWalksToTheNearestResourceOnceTheRunIsTwentyTicksOld() {
        start(RUN + "object 36068 7226 5700 Fishing_spot Fish\n").tick();
        context().getWorld().getRoomAt(new WorldPoint(7226, 5700, 1)).setDiscovered(true);
        for (int i = 0; i < 20; i++) {
            host.tick();
        }
        assertEquals(List.of("tick 21 [Harvesting resources] walkTo -> (7224, 5704, 1)"), by("Harvesting resources"));
    }

    @Test
    void harvestingActsOnCarriedResourcesTheRunDoesNotWant() {
        run(RUN + "item 23875 1 Grym_leaf Use\nitem 23866 5 Crystal_shards Use\nticks 21\n");
        assertEquals(List.of("tick 21 [Harvesting resources] interact \"null\" -> Grym leaf 23875 x1 (slot 0)"), by("Harvesting resources"));
    }

    @Test
    void neededDropsAreLootedOutsideTheHomeRoom() {
        run(RUN + EAST + "at 3 ground 23866 7222 5705\nat 3 ground 995 7221 5705\nat 3 ground 23866 7210 5705\nticks 3\n");
        assertEquals(List.of("tick 3 [Looting items] interact \"\" -> Ground item 23866 (7222, 5705, 1)"), by("Looting items"));
    }

    @Test
    void carriedGearIsPutOn() {
        run(RUN + "item 23886 1 Crystal_helm_(basic) Wear\nworn 23889 Crystal_body_(basic)\nitem 23889 1 Crystal_body_(basic) Wear\nticks 1\n");
        assertEquals(List.of("tick 1 [Equipping gear] interact \"null\" -> Crystal helm (basic) 23886 x1 (slot 0)"), by("Equipping gear"));
    }

    @Test
    void potionsAreMixedFromAHerbAndAFilledVialThenDust() {
        run(RUN + "item 23875 1 Grym_leaf Use\nitem 23880 1 Water-filled_vial Use\nticks 1\n");
        assertEquals(List.of("tick 1 [Making potion] useOn -> Grym leaf 23875 x1 (slot 0) on Water-filled vial 23880 x1 (slot 1)"), by("Making potion"));
        run(RUN + "item 23881 1 Grym_potion_(unf) Use\nitem 23867 10 Crystal_dust Use\nticks 1\n");
        assertEquals(List.of("tick 1 [Making potion] useOn -> Crystal dust 23867 x10 (slot 1) on Grym potion (unf) 23881 x1 (slot 0)"), by("Making potion"));
    }

    @Test
    void emptyVialsAreFilledAtThePumpTheCodeNamesBlank() {
        start(RUN + VIAL);
        GameModel.get().objects.add(new ModelObject(36078, new WorldPoint(7205, 5700, 1), "Water pump", "Fill"));
        host.tick();
        context().setMode(ExploreMode.FIRST_ROTATION_CREATE);
        host.tick();
        assertTrue(by("Filling Vials").isEmpty());
        GameModel.get().objects.add(new ModelObject(36078, new WorldPoint(7206, 5700, 1), ""));
        host.tick();
        assertEquals(List.of("tick 3 [Filling Vials] useOn -> Vial 23879 x1 (slot 0) on  36078 (7206, 5700, 1)"), by("Filling Vials"));
    }

    @Test
    void rawFishIsPickedUpInTheHomeRoomThenCookedAtTheRange() {
        runIn(ExploreMode.PREPARE_BOSS_FIGHT, RUN + "item 23872 1 Raw_paddlefish Use\nobject 36077 7203 5700 Range Cook\nground 23872 7204 5701\nat 3 despawn 23872\n", 3);
        assertEquals(List.of("tick 2 [Cooking food] interact \"\" -> Ground item 23872 (7204, 5701, 1)",
                "tick 4 [Cooking food] interact \"\" -> Range 36077 (7203, 5700, 1)"), by("Cooking food"));
        assertEquals(0, context().getWorld().getHomeRoom().getCounter());
    }

    @Test
    void rawFishIsDroppedInTheHomeRoomAndCounted() {
        List<String> actions = runIn(ExploreMode.FIRST_ROTATION_CREATE, RUN + VIAL + "item 23872 1 Raw_paddlefish Drop\nitem 23872 1 Raw_paddlefish Drop\n", 1);
        assertEquals(2, actions.stream().filter(line -> line.startsWith("tick 2 [Dropping some fish] interact \"\" -> Raw paddlefish")).count());
        assertEquals(2, context().getWorld().getHomeRoom().getCounter());
    }

    @Test
    void theRunGoesHomeByTeleportCrystalElseOnFoot() {
        runIn(ExploreMode.DEMI_BOSS_EXPLORE, RUN + EAST + "item 23904 1 Teleport_crystal Teleport\n", 1);
        assertEquals(List.of("tick 2 [Traversing home] interact \"\" -> Teleport crystal 23904 x1 (slot 0)"), by("Traversing home"));
        runIn(ExploreMode.DEMI_BOSS_EXPLORE, RUN + EAST, 1);
        assertEquals(List.of("tick 2 [Traversing home] walkTo -> (7208, 5704, 1)"), by("Traversing home"));
        runIn(ExploreMode.EXTRA_FOOD_EXPLORE, RUN + EAST + "config fishGoal 2\nitem 23866 5 Crystal_shards Use\nitem 23904 1 Teleport_crystal Teleport\n", 1);
        assertEquals(List.of("tick 2 [Walking home] interact \"null\" -> Teleport crystal 23904 x1 (slot 1)"), by("Walking home"));
    }

    @Test
    void monstersInReachGetTheirProtectionPrayerAndTheHomeRoomNone() {
        run(RUN + EAST + "npc 9033 7226 5706\nticks 2\n");
        assertEquals(List.of("tick 2 [Handling prayers] toggle -> PROTECT_FROM_MAGIC on"), by("Handling prayers"));
        run(RUN + EAST + "config flickMonsters true\nnpc 9033 7226 5706\nticks 2\n");
        assertEquals(List.of("tick 2 [Handling prayers] flick -> [PROTECT_FROM_MAGIC]"), by("Handling prayers"));
        run(RUN + "prayer PROTECT_FROM_MAGIC\nnpc 9033 7212 5706\nticks 1\n");
        assertEquals(List.of("tick 1 [Handling prayers] disableAll"), by("Handling prayers"));
        // a melee monster two tiles off is out of its own reach but attacks: melee protection, else none
        run(RUN + EAST + "npc 9028 7222 5704 attacking\nticks 2\n");
        assertEquals(List.of("tick 2 [Handling prayers] toggle -> PROTECT_FROM_MELEE on"), by("Handling prayers"));
        run(RUN + EAST + "npc 9028 7222 5704\nticks 2\n");
        assertTrue(by("Handling prayers").isEmpty());
    }

    @Test
    void prayersLeftOnAtHomeAreTurnedOffOneByOne() {
        runIn(ExploreMode.FIRST_ROTATION_CREATE, RUN + VIAL + "points 0\nprayer PIETY\nprayer REDEMPTION\n", 2);
        assertEquals(List.of("tick 2 [Turning off prayers] toggle -> REDEMPTION off", "tick 3 [Turning off prayers] toggle -> PIETY off"), by("Turning off prayers"));
    }

    @Test
    void aRunThatExploresEveryRoomAndSpendsItsShardsGoesAfkAndWalksToTheBarrier() throws IOException {
        run(Files.readString(Path.of("stubs/standin/bossroom.scene")));
        assertEquals(ExploreMode.AFK, context().getMode());
        assertEquals("tick 52 [Entering boss room] setDestination -> scene (48, 55)", by("Entering boss room").get(0));
    }

    @Test
    void theBossRoomIsEnteredWithEnoughFishElseTheRunIsLeft() {
        String fish = "item 23874 1 Paddlefish Eat\n".repeat(6) + "object 37339 7208 5711 Barrier Pass\nobject 36149 7201 5697 Exit Exit\n";
        runIn(ExploreMode.AFK, RUN + "config abortFishAmount 5\n" + fish, 1);
        assertEquals(List.of("tick 2 [Entering boss room] setDestination -> scene (48, 55)"), by("Entering boss room"));
        runIn(ExploreMode.AFK, RUN + "config abortFishAmount 6\n" + fish, 1);
        assertEquals(List.of("tick 2 [Entering boss room] interact \"null\" -> Exit 36149 (7201, 5697, 1)"), by("Entering boss room"));
    }

    @Test
    void givingUpUsesTheHomeStatueOrGetsHomeFirst() {
        runIn(ExploreMode.GIVE_UP, RUN + "object 36062 7206 5702 Statue Give-up\n", 1);
        assertEquals(List.of("tick 2 [Giving up] interact \"\" -> Statue 36062 (7206, 5702, 1)"), by("Giving up"));
        assertEquals(1, host.plugin().getLastKc());
        runIn(ExploreMode.GIVE_UP, RUN + EAST + "item 23858 1 Teleport_crystal Teleport\n", 1);
        assertEquals(List.of("tick 2 [Giving up] interact \"\" -> Teleport crystal 23858 x1 (slot 0)"), by("Giving up"));
        runIn(ExploreMode.GIVE_UP, RUN + EAST, 1);
        assertEquals(List.of("tick 2 [Giving up] setDestination -> scene (46, 46)"), by("Giving up"));
    }
}
