// Stand-in for the client (not the real client): walking.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import standin.GameModel;

public final class Movement {
    public static int getRunEnergy() { return GameModel.get().runEnergy; }

    // True when the local player stands still.
    public static boolean shouldWalk() {
        GameModel m = GameModel.get();
        return m.player != null && !m.player.isMoving();
    }

    /**
     * Only records the request; unlike the game, the player never moves.
     */
    public static void setDestination(int sceneX, int sceneY) {
        GameModel.get().act("setDestination", "scene (" + sceneX + ", " + sceneY + ")");
    }

    public static void walkTo(WorldPoint point) { GameModel.get().act("walkTo", point); }
}
