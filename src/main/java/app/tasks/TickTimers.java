package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

/**
 * Guice singleton scope gives every injected task the same tick count and countdowns.
 */
@Singleton
public class TickTimers {

    /**
     * -- GETTER --
     *
     * @return The current game tick.
     */
    @Getter
    @Setter
    private int tick;
    @Setter
    private int actionCooldown;
    private int foodCooldown;
    private int attackCooldown;
    private int countdownZ;
    private int potionCooldown;
    private final EventBus eventBus;

    private Map<NPC, Integer> npcTimeouts = new HashMap<>();

    @Inject
    public TickTimers(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Sets the attack cooldown to the given value and the food, potion and Z countdowns to 2.
     *
     * @param value the value to set the attack cooldown to
     */
    public void startCountdowns(int value) {
        // A value of zero or less leaves the attack cooldown inactive straight away.
        attackCooldown = value;
        foodCooldown = 2;
        countdownZ = 2;
        potionCooldown = 2;
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isPotionOnCooldown() {
        return isPositive(potionCooldown);
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isAttackOnCooldown() {
        return isPositive(attackCooldown);
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isFoodOnCooldown() {
        return isPositive(foodCooldown);
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isCountdownZActive() {
        return isPositive(countdownZ);
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isActionOnCooldown() {
        return isPositive(actionCooldown);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * Puts the food and potion cooldowns at 3 after a potion.
     */
    public void startPotionCooldown() {
        foodCooldown = 3;
        potionCooldown = 3;
    }

    /**
     * Puts the attack cooldown at 4 and the food cooldown at 3 after eating.
     */
    public void startFoodCooldown() {
        attackCooldown = 4;
        foodCooldown = 3;
    }
    /**
     * The attack cooldown is left as it is; the food, potion and Z countdowns become 3.
     */
    public void resetAllCountdowns(){
        startPotionCooldown();
        countdownZ=3;
    }

    /**
     * Counts the game tick and decrements the NPC timeouts and the countdowns.
     *
     */
    @Subscribe
    public void onGameTick(GameTick gameTick) {
        tick++;

        // Removal goes through the iterator, and put only replaces the value of an existing key,
        // so the loop stays valid.
        Iterator<NPC> npcIter = npcTimeouts.keySet().iterator();
        while (npcIter.hasNext()) {
            NPC npc = npcIter.next();

            int timeout = npcTimeouts.get(npc) - 1;
            // An entry starts at 21 in addNpc, so it is dropped on the 21st tick after it was
            // added.
            if (timeout == 0) {
                npcIter.remove();
            } else {
                npcTimeouts.put(npc, timeout);
            }
        }

        // Countdowns drop only while positive, so they stop at zero; a negative value set through
        // setActionCooldown stays unchanged.
        if (isActionOnCooldown()) actionCooldown--;
        if (isFoodOnCooldown()) foodCooldown--;
        if (isAttackOnCooldown()) attackCooldown--;
        if (isCountdownZActive()) countdownZ--;
        if (isPotionOnCooldown()) potionCooldown--;
    }
    public void addNpc(NPC npc){
        // Adding an NPC that is already tracked restarts its timeout at 21.
        npcTimeouts.put(npc,21);
    }
    public int getNpcTicks(NPC npc){
        // NPCs that are untracked or have expired report 0.
        int ticks = npcTimeouts.getOrDefault(npc,0);
        return ticks;
    }
    /**
     * Registers with the event bus and resets the tick counter.
     */
    public void register() {
        eventBus.register(this);
        tick = 0;
    }

    /**
     * Unregisters from the event bus and resets the tick counter.
     */
    public void unregister() {
        eventBus.unregister(this);
        tick = 0;
    }
}
