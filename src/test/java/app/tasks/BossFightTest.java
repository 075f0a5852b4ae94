package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BossFightTest extends HostTest {
    /** The fight has begun: the Hunllef stands north of the player, who wears a staff. */
    static final String BOSS = RUN + "varbit 9177 1\nworn 23899 Crystal_staff_(attuned)\nat 1 npc 9021 7204 5712 size 5 icon 2\n";
    static final String FOOD = "item 25960 1 Crystal_paddlefish Eat\nitem 23885 1 Egniol_potion_(4) Drink\n";

    @Test
    void prayersFollowTheHunllefsStyleAndGear() {
        run(BOSS + "at 3 anim 9021 8754\nat 4 anim 9021 8422\nticks 4\n");
        assertEquals(List.of("tick 2 [Swapping prayers] toggle -> PROTECT_FROM_MISSILES on", "tick 2 [Swapping prayers] toggle -> RIGOUR on",
                "tick 3 [Swapping prayers] toggle -> PROTECT_FROM_MAGIC on", "tick 4 [Swapping prayers] disableAll"), by("Swapping prayers"));
    }

    @Test
    void redemptionIsFlickedAtLowHitpointsOnlyWhileDosesAreLeft() {
        String flick = "config flickRedemption true\nskill HITPOINTS 99 20\nat 2 projectile 1707\nticks 2\n";
        run(BOSS + "item 23885 1 Egniol_potion_(4) Drink\n" + flick);
        assertEquals(List.of("tick 2 [Swapping prayers] toggle -> REDEMPTION on"), by("Swapping prayers"));
        run(BOSS + flick);
        assertEquals(List.of("tick 2 [Swapping prayers] toggle -> PROTECT_FROM_MISSILES on", "tick 2 [Swapping prayers] toggle -> RIGOUR on"), by("Swapping prayers"));
    }

    @Test
    void aPrayerPotionIsDrunkWhenThePointsRunOut() {
        run(BOSS + FOOD + "points 0\nticks 2\n");
        assertTrue(by("Swapping prayers").contains("tick 2 [Swapping prayers] interact \"Drink\" -> Egniol potion (4) 23885 x1 (slot 1)"));
    }

    @Test
    void lowHitpointsEatOnceACooldownAndLowPrayerDrinks() {
        run(BOSS + FOOD + "skill HITPOINTS 99 45\nskill PRAYER 77 4\nticks 4\n");
        assertEquals(List.of("tick 1 [Consuming supplies] interact \"\" -> Crystal paddlefish 25960 x1 (slot 0)",
                "tick 1 [Consuming supplies] interact \"null\" -> Egniol potion (4) 23885 x1 (slot 1)",
                "tick 4 [Consuming supplies] interact \"\" -> Crystal paddlefish 25960 x1 (slot 0)",
                "tick 4 [Consuming supplies] interact \"null\" -> Egniol potion (4) 23885 x1 (slot 1)"), by("Consuming supplies"));
    }

    @Test
    void aTrampleIsEatenThroughUnlessThePlayerStandsUnderTheBoss() {
        run(BOSS + FOOD + "at 2 anim 9021 8418\nticks 2\n");
        assertEquals(List.of("tick 2 [Tick-eating boss trample] interact \"Eat\" -> Crystal paddlefish 25960 x1 (slot 0)"), by("Tick-eating boss trample"));
        run(BOSS + FOOD + "at 2 anim 9021 8418\nat 2 move 7206 5714\nticks 2\n");
        assertTrue(by("Tick-eating boss trample").isEmpty());
    }
}
