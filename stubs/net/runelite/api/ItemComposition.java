// Stand-in for the client (not the real client): an item's definition.
package net.runelite.api;

public interface ItemComposition {
    String getName();
}
