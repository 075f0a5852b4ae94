// Stand-in for the client (not the real client): an item on the ground in the model.
package standin;

import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

public final class ModelGroundItem implements TileItem {
    /**
     * One shared Tile object serves every item, unlike the client, where each item's tile is the
     * one it lies on.
     */
    private static final Tile TILE = new Tile() {
    };
    public final int id;
    public final WorldPoint location;

    public ModelGroundItem(int id, WorldPoint location) {
        this.id = id;
        this.location = location;
    }

    public int getId() { return id; }
    public WorldPoint getWorldLocation() { return location; }

    // Null once the item is no longer in the model.
    public Tile getTile() { return GameModel.get().groundItems.contains(this) ? TILE : null; }
    public int distanceTo(Player player) { return location.distanceTo(player); }
    public int distanceTo(WorldPoint p) { return location.distanceTo(p); }
    public void interact(String action) { GameModel.get().act("interact", action, this); }

    @Override
    public String toString() { return "Ground item " + id + " " + location; }
}
