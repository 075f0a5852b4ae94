// Stand-in for the client (not the real client): the open side-panel tab.
package net.unethicalite.api.widgets;

import standin.GameModel;

public final class Tabs {
    public static boolean isOpen(Tab tab) { return GameModel.get().openTab == tab; }

    public static void open(Tab tab) {
        GameModel m = GameModel.get();
        m.act("openTab", tab);
        m.openTab = tab;
    }
}
