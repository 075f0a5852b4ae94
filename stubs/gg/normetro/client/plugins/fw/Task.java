// Stand-in for the client (not the real client): a task run once per game tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    private int sleepTicks;

    public abstract boolean run();

    // Skips this task for the next ticks.
    public void sleep(int ticks) { sleepTicks = Math.max(0, ticks); }

    // Called by the plug-in's loop once a tick: true (and one tick less to sleep) while the task sleeps.
    public final boolean sleepingThisTick() {
        if (sleepTicks <= 0) {
            return false;
        }
        sleepTicks--;
        return true;
    }
}
