// Stand-in for the client (not the real client): worn items.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Item;
import standin.GameModel;

public final class Equipment {
    public static List<Item> getAll() { return new ArrayList<>(GameModel.get().worn); }

    public static boolean contains(int... ids) {
        return GameModel.get().worn.stream().anyMatch(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId()));
    }
}
