// Stand-in for the client (not the real client): an NPC.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface NPC extends Actor {
    int getId();
    boolean isDead();
    WorldPoint getWorldLocation();
    Actor getInteracting();
    int distanceTo(WorldPoint point);
    void interact(String action);
}
