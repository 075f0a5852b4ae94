// Stand-in for the client (not the real client): the game-state model the API reads.
package standin;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.runelite.api.GameState;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.unethicalite.api.widgets.Tab;

public final class GameModel {
    private static volatile GameModel current = new GameModel();

    public int tick;
    public volatile String currentTask;
    // The thread running currentTask; lines printed by other threads (the plug-in's own executors) show no task.
    public volatile Thread taskThread;
    public GameState gameState = GameState.LOGGED_IN;
    public ModelPlayer player;
    public final List<ModelPlayer> others = new ArrayList<>();
    public final List<ModelItem> inventory = new ArrayList<>();
    public final List<ModelItem> worn = new ArrayList<>();
    public final List<ModelNpc> npcs = new ArrayList<>();
    public final List<ModelObject> objects = new ArrayList<>();
    public final List<ModelGroundItem> groundItems = new ArrayList<>();
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Skill, int[]> skills = new EnumMap<>(Skill.class);
    public int prayerPoints;
    public final Set<Prayer> prayers = EnumSet.noneOf(Prayer.class);
    public int runEnergy;
    public final List<ModelWorld> worlds = new ArrayList<>();
    public ModelWorld currentWorld;
    public final List<String> dialogOptions = new ArrayList<>();
    public boolean canContinue, hopperOpen, depositBoxOpen;
    public Tab openTab;
    public String spellbook = "STANDARD";
    public final Set<String> castable = new HashSet<>();
    public int keyboardIdleTicks, mouseIdleTicks;
    public boolean testing, showMouseCross;
    public final Map<String, String> config = new HashMap<>();
    public int ticks;
    // Scene coordinates count from here (see Scene's player line).
    public int baseX, baseY;
    // Events of the scene's "at TICK" lines: each changes the model and returns the event to post, or null.
    public final Map<Integer, List<Supplier<Object>>> timed = new HashMap<>();
    public Class<?> configClass;
    public final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    public Graphics2D graphics;
    public final Random random = new Random(7);
    public final List<String> actions = new CopyOnWriteArrayList<>();

    public static GameModel get() { return current; }

    public static GameModel reset() {
        current = new GameModel();
        return current;
    }

    // Prints and records one action line; the text is shown in quotes exactly as passed.
    public void act(String action, String text, Object target) { line(action + " \"" + text + "\"", target); }
    public void act(String action, Object target) { line(action, target); }

    private void line(String what, Object target) {
        Thread t = taskThread;
        String task = t == null || t == Thread.currentThread() ? currentTask : null;
        String s = "tick " + tick + " [" + (task == null ? "-" : task) + "] " + what + (target == null ? "" : " -> " + target);
        actions.add(s);
        System.out.println(s);
    }

    // The exception and the first frame outside the JDK.
    public static String summary(Throwable e) {
        return e + Arrays.stream(e.getStackTrace()).filter(f -> !f.getClassName().startsWith("java."))
                .findFirst().map(f -> " at " + f).orElse("");
    }

    // An unset skill counts as level 1.
    public int level(Skill skill, boolean boosted) {
        int[] v = skills.get(skill);
        return v == null ? 1 : v[boosted ? 1 : 0];
    }

    public int distanceToPlayer(WorldPoint p) { return player == null ? 0 : player.getWorldLocation().distanceTo(p); }

    public <T> T nearest(Stream<T> candidates, Function<T, WorldPoint> location) {
        return candidates.min(Comparator.comparingInt(t -> distanceToPlayer(location.apply(t)))).orElse(null);
    }
}
