// Stand-in for the client (not the real client): a tile relative to the local player.
package net.runelite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.Player;

public final class LocalPoint {
    private final int x, y;

    private LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // Null on another plane or more than 25 tiles from the player.
    public static LocalPoint fromWorld(Client client, WorldPoint p) {
        Player player = client.getLocalPlayer();
        if (player == null || p == null || player.getWorldLocation().distanceTo(p) > 25) {
            return null;
        }
        WorldPoint o = player.getWorldLocation();
        // Tiles from the player, unlike RuneLite's 128 units a tile from the scene corner.
        return new LocalPoint(p.getX() - o.getX(), p.getY() - o.getY());
    }

    // Tiles east of the player.
    public int getX() { return x; }

    // Tiles north of the player.
    public int getY() { return y; }
}
