// Stand-in for the client (not the real client): an inventory or worn item.
package net.runelite.api;

public interface Item {
    int getId();
    int getQuantity();
    int getSlot();
    ItemComposition getComposition();
    boolean hasAction(String action);
    void interact(String action);
    void interact(int identifier, int opcode, int param0, int param1);
    void useOn(TileObject object);
    void useOn(Item item);
}
