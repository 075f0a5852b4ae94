// Stand-in for the client (not the real client): an object on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface TileObject {
    int getId();
    String getName();
    WorldPoint getWorldLocation();
    int distanceTo(Player player);
    Point menuPoint();
    void interact(String action);
    void interact(int index);
}
