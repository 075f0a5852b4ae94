// Stand-in for the client (not the real client): the deposit box.
package net.unethicalite.api.items;

import standin.GameModel;

public final class DepositBox {
    public static boolean isOpen() { return GameModel.get().depositBoxOpen; }
    public static void depositInventory() {
        GameModel m = GameModel.get();
        m.act("depositInventory", null);
        m.inventory.clear();
    }

    public static void close() {
        GameModel m = GameModel.get();
        m.act("closeDepositBox", null);
        m.depositBoxOpen = false;
    }
}
