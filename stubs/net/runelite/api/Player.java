// Stand-in for the client (not the real client): a player.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Player extends Actor {
    Actor getInteracting();
    WorldPoint getWorldLocation();
    boolean isMoving();
    String getName();
    boolean isDead();
}
