// Stand-in for the client (not the real client): ground items in the model.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileItem;
import standin.GameModel;

public final class TileItems {
    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return GameModel.get().groundItems.stream().filter(filter).collect(Collectors.<TileItem>toList());
    }
}
