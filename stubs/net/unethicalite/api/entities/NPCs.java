// Stand-in for the client (not the real client): NPCs in the model.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import standin.GameModel;

public final class NPCs {
    public static List<NPC> getAll(int... ids) {
        return getAll(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return GameModel.get().npcs.stream().filter(filter).collect(Collectors.<NPC>toList());
    }

    // The match nearest the local player.
    public static NPC getNearest(Predicate<NPC> filter) {
        return GameModel.get().nearest(getAll(filter).stream(), NPC::getWorldLocation);
    }
}
