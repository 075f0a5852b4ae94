// Stand-in for the client (not the real client): event.
package net.runelite.api.events;

import net.runelite.api.TileItem;

public class ItemSpawned {
    private final TileItem item;

    public ItemSpawned(TileItem item) { this.item = item; }
    public TileItem getItem() { return item; }
}
