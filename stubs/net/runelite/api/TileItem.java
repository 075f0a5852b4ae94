// Stand-in for the client (not the real client): an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface TileItem {
    int getId();
    WorldPoint getWorldLocation();
    Tile getTile();
    int distanceTo(Player player);
    int distanceTo(WorldPoint point);
    void interact(String action);
}
