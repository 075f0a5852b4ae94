// Stand-in for the client (not the real client): waiting.
package net.unethicalite.api.commons;

public final class Time {
    // The stand-in runs tasks once per tick on one thread, so there is nothing to wait for.
    public static void sleepTick() { }
}
