// Stand-in for the client (not the real client): an inventory or worn item in the model.
package standin;

import java.util.Arrays;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.TileObject;

public final class ModelItem implements Item {
    public final int id;
    public int quantity;
    public final String name;
    public final String[] actions;

    public ModelItem(int id, int quantity, String name, String... actions) {
        this.id = id;
        this.quantity = quantity;
        this.name = name;
        this.actions = actions;
    }

    public int getId() { return id; }
    public int getQuantity() { return quantity; }

    // The index in the inventory (or among the worn items).
    public int getSlot() {
        GameModel m = GameModel.get();
        int i = m.inventory.indexOf(this);
        return i >= 0 ? i : m.worn.indexOf(this);
    }

    public ItemComposition getComposition() { return () -> name; }
    public boolean hasAction(String action) { return action != null && Arrays.asList(actions).contains(action); }
    /**
     * Only records the click; unlike the game, the item's quantity and slot never change.
     */
    public void interact(String action) { GameModel.get().act("interact", action, this); }

    public void interact(int identifier, int opcode, int param0, int param1) {
        GameModel.get().act("interact", identifier + ", " + opcode + ", " + param0 + ", " + param1, this);
    }

    public void useOn(TileObject object) { GameModel.get().act("useOn", this + " on " + object); }
    public void useOn(Item item) { GameModel.get().act("useOn", this + " on " + item); }

    @Override
    public String toString() { return name + " " + id + " x" + quantity + " (slot " + getSlot() + ")"; }
}
