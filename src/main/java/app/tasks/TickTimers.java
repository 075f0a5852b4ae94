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
    private int countdownX;
    private int countdownY;
    private int countdownB;
    private int countdownZ;
    private int countdownA;
    private final EventBus eventBus;

    private Map<NPC, Integer> npcTimeouts = new HashMap<>();

    @Inject
    public TickTimers(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Sets countdown B to the given value and countdowns Y, Z and A to 2.
     *
     * @param value the value to set countdown B to
     */
    public void startCountdowns(int value) {
        // A value of zero or less leaves countdown B inactive straight away.
        countdownB = value;
        countdownY = 2;
        countdownZ = 2;
        countdownA = 2;
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isCountdownAActive() {
        return isPositive(countdownA);
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isCountdownBActive() {
        return isPositive(countdownB);
    }

    /**
     * Countdown timers.
     *
     * @return true while the countdown is above zero
     */
    public boolean isCountdownYActive() {
        return isPositive(countdownY);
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
    public boolean isCountdownXActive() {
        return isPositive(countdownX);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    /**
     * Resets countdowns Y and A.
     */
    public void resetCountdownsYA() {
        countdownY = 3;
        countdownA = 3;
    }

    /**
     * Resets countdowns B and Y.
     */
    public void resetCountdownsBY() {
        countdownB = 4;
        countdownY = 3;
    }
    /**
     * Countdown B is left as it is; Y, A and Z become 3.
     */
    public void resetAllCountdowns(){
        resetCountdownsYA();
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
        // setCountdownX stays unchanged.
        if (isCountdownXActive()) countdownX--;
        if (isCountdownYActive()) countdownY--;
        if (isCountdownBActive()) countdownB--;
        if (isCountdownZActive()) countdownZ--;
        if (isCountdownAActive()) countdownA--;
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
