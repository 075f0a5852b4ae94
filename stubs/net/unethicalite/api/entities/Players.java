// Stand-in for the client (not the real client): players in the model.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Player;
import standin.GameModel;

public final class Players {
    public static Player getLocal() { return GameModel.get().player; }

    // The local player first, then the others.
    public static List<Player> getAll() {
        GameModel m = GameModel.get();
        List<Player> all = new ArrayList<>();
        if (m.player != null) {
            all.add(m.player);
        }
        all.addAll(m.others);
        return all;
    }
}
