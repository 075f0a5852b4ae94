// Stand-in for the client (not the real client): varbits from the model.
package net.unethicalite.api.game;

import standin.GameModel;

public final class Vars {
    // 0 when unset.
    public static int getBit(int id) { return GameModel.get().varbits.getOrDefault(id, 0); }
}
