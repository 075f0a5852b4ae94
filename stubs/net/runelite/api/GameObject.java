// Stand-in for the client (not the real client): a game object.
package net.runelite.api;

public interface GameObject extends TileObject {
    String[] getActions();
    boolean hasAction(String... actions);
    void interact(String... actions);
}
