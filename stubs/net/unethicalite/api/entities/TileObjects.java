// Stand-in for the client (not the real client): objects in the model.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import standin.GameModel;

public final class TileObjects {
    public static List<TileObject> getAll(int... ids) {
        return all(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(int... ids) {
        return GameModel.get().nearest(getAll(ids).stream(), TileObject::getWorldLocation);
    }

    // The match nearest the local player.
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return GameModel.get().nearest(all(filter).stream(), TileObject::getWorldLocation);
    }

    private static List<TileObject> all(Predicate<TileObject> filter) {
        return GameModel.get().objects.stream().filter(filter).collect(Collectors.<TileObject>toList());
    }
}
