// Stand-in for the client (not the real client): worlds and hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.World;
import standin.GameModel;
import standin.ModelWorld;

public final class Worlds {
    public static boolean isHopperOpen() { return GameModel.get().hopperOpen; }

    public static void openHopper() {
        GameModel m = GameModel.get();
        m.act("openHopper", null);
        m.hopperOpen = true;
    }

    public static World getCurrentWorld() { return GameModel.get().currentWorld; }

    // A random match, or null when none matches.
    public static World getRandom(Predicate<World> filter) {
        GameModel m = GameModel.get();
        List<World> matches = m.worlds.stream().filter(filter).collect(Collectors.<World>toList());
        return matches.isEmpty() ? null : matches.get(m.random.nextInt(matches.size()));
    }

    /**
     * Here the current world switches at once, and only for a ModelWorld; in the game a hop
     * finishes only after the client reloads.
     */
    public static void hopTo(World world) {
        GameModel m = GameModel.get();
        m.act("hopTo", world);
        if (world instanceof ModelWorld) {
            m.currentWorld = (ModelWorld) world;
        }
    }
}
