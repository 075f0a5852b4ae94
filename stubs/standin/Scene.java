// Stand-in for the client (not the real client): reads a scene text into the model.
package standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.config.Button;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.unethicalite.api.widgets.Tab;

// One entry a line: player X Y PLANE NAME, item ID QTY NAME ACTIONS, npc ID X Y [dead] [attacking] [anim N]
// [icon N] [size N], object ID X Y NAME ACTIONS, ..., "at TICK chat|varbit|button|npc|ground|despawn|item|remove|anim|projectile|move ...".
// '#' starts a comment, '_' in a name or text is a space, '-' is an empty list.
public final class Scene {
    private final GameModel m;
    private int targetId = -1;

    private Scene(GameModel m) { this.m = m; }

    // Reads into the current model. Player lines come first, so every other line can use the player's plane.
    public static void load(String text) {
        GameModel m = GameModel.get();
        Scene s = new Scene(m);
        List<String[]> lines = new ArrayList<>();
        for (String raw : text.split("\\R")) {
            String line = raw.replaceFirst("#.*", "").trim();
            if (!line.isEmpty()) {
                lines.add(line.split("\\s+"));
            }
        }
        lines.stream().filter(t -> t[0].equals("player")).forEach(s::read);
        lines.stream().filter(t -> !t[0].equals("player")).forEach(s::read);
        if (s.targetId >= 0) {
            m.player.interacting = m.npcs.stream().filter(n -> n.id == s.targetId).findFirst().orElse(null);
        }
    }

    private void read(String[] t) {
        try {
            entry(t);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("scene line \"" + String.join(" ", t) + "\": " + e, e);
        }
    }

    private void entry(String[] t) {
        switch (t[0]) {
            case "player" -> {
                m.player = new ModelPlayer(txt(t[4]), new WorldPoint(i(t[1]), i(t[2]), i(t[3])));
                m.baseX = Math.floorDiv(i(t[1]), 8) * 8 - 48;
                m.baseY = Math.floorDiv(i(t[2]), 8) * 8 - 48;
            }
            case "moving" -> m.player.moving = true;
            case "dead" -> m.player.dead = true;
            case "target" -> targetId = i(t[1]);
            case "other" -> m.others.add(new ModelPlayer(txt(t[3]), tile(t[1], t[2])));
            case "skill" -> m.skills.put(Skill.valueOf(t[1].toUpperCase()), new int[] {i(t[2]), i(t[3])});
            case "energy" -> m.runEnergy = i(t[1]);
            case "points" -> m.prayerPoints = i(t[1]);
            case "prayer" -> m.prayers.add(Prayer.valueOf(t[1]));
            case "item" -> {
                if (m.inventory.size() >= 28) {
                    throw new IllegalArgumentException("the inventory holds 28 items");
                }
                m.inventory.add(new ModelItem(i(t[1]), i(t[2]), txt(t[3]), texts(t, 4)));
            }
            case "worn" -> m.worn.add(new ModelItem(i(t[1]), 1, txt(t[2])));
            case "npc" -> m.npcs.add(npc(t));
            case "object" -> m.objects.add(new ModelObject(i(t[1]), tile(t[2], t[3]), txt(t[4]), texts(t, 5)));
            case "ground" -> m.groundItems.add(new ModelGroundItem(i(t[1]), tile(t[2], t[3])));
            case "varbit" -> m.varbits.put(i(t[1]), i(t[2]));
            case "world" -> {
                List<String> flags = t[3].equals("-") ? List.of() : Arrays.asList(t[3].split(","));
                ModelWorld w = new ModelWorld(i(t[1]), i(t[2]), new HashSet<>(flags), rest(t, 4));
                m.worlds.add(w);
                if (m.currentWorld == null) {
                    m.currentWorld = w;
                }
            }
            case "dialog" -> {
                if (t[1].equals("continue")) {
                    m.canContinue = true;
                } else {
                    m.dialogOptions.addAll(Arrays.asList(texts(t, 1)));
                }
            }
            case "open" -> {
                switch (t[1]) {
                    case "hopper" -> m.hopperOpen = true;
                    case "depositbox" -> m.depositBoxOpen = true;
                    case "magic" -> m.openTab = Tab.MAGIC;
                    default -> throw new IllegalArgumentException("open what?");
                }
            }
            case "spellbook" -> m.spellbook = t[1];
            case "castable" -> m.castable.add(t[1]);
            case "config" -> m.config.put(t[1], rest(t, 2));
            case "idle" -> m.keyboardIdleTicks = m.mouseIdleTicks = i(t[1]);
            case "state" -> m.gameState = GameState.valueOf(t[1]);
            case "ticks" -> m.ticks = i(t[1]);
            case "at" -> m.timed.computeIfAbsent(i(t[1]), k -> new ArrayList<>()).add(event(Arrays.copyOfRange(t, 2, t.length)));
            default -> throw new IllegalArgumentException("unknown entry");
        }
    }

    // Each returned event changes the model when its tick comes and gives the event to post (or null).
    private Supplier<Object> event(String[] t) {
        return switch (t[0]) {
            case "chat" -> {
                ChatMessage e = new ChatMessage(ChatMessageType.valueOf(t[1]), rest(t, 2));
                yield () -> e;
            }
            case "varbit" -> {
                int id = i(t[1]), value = i(t[2]);
                yield () -> {
                    m.varbits.put(id, value);
                    return new VarbitChanged(id, value);
                };
            }
            case "button" -> () -> button(m.configClass);
            case "npc" -> {
                ModelNpc n = npc(t);
                yield () -> {
                    m.npcs.add(n);
                    return new NpcSpawned(n);
                };
            }
            case "ground" -> {
                ModelGroundItem g = new ModelGroundItem(i(t[1]), tile(t[2], t[3]));
                yield () -> {
                    m.groundItems.add(g);
                    return new ItemSpawned(g);
                };
            }
            case "anim" -> {
                int id = i(t[1]), anim = i(t[2]);
                yield () -> m.npcs.stream().filter(n -> n.id == id).findFirst().map(n -> {
                    n.animation = anim;
                    return (Object) new AnimationChanged(n);
                }).orElse(null);
            }
            case "projectile" -> {
                int id = i(t[1]);
                yield () -> new ProjectileSpawned(() -> id);
            }
            case "despawn" -> {
                int id = i(t[1]);
                yield () -> m.groundItems.stream().filter(g -> g.id == id).findFirst().map(g -> {
                    m.groundItems.remove(g);
                    return (Object) new ItemDespawned(g);
                }).orElse(null);
            }
            case "item" -> {
                ModelItem item = new ModelItem(i(t[1]), i(t[2]), txt(t[3]), texts(t, 4));
                yield () -> {
                    m.inventory.add(item);
                    return null;
                };
            }
            case "remove" -> {
                int id = i(t[1]);
                yield () -> {
                    m.inventory.stream().filter(item -> item.id == id).findFirst().ifPresent(m.inventory::remove);
                    return null;
                };
            }
            case "move" -> {
                WorldPoint p = tile(t[1], t[2]);
                yield () -> {
                    m.player.location = p;
                    return null;
                };
            }
            default -> throw new IllegalArgumentException("unknown event");
        };
    }

    // npc ID X Y [dead] [attacking] [anim N] [icon N] [size N]
    private ModelNpc npc(String[] t) {
        ModelNpc n = new ModelNpc(i(t[1]), tile(t[2], t[3]));
        for (int k = 4; k < t.length; k++) {
            switch (t[k]) {
                case "dead" -> n.dead = true;
                case "attacking" -> n.interacting = m.player;
                case "anim" -> n.animation = i(t[++k]);
                case "icon" -> n.icon = i(t[++k]);
                case "size" -> n.size = i(t[++k]);
                default -> throw new IllegalArgumentException("unknown npc option " + t[k]);
            }
        }
        return n;
    }

    // The config's group and the key of its button item.
    private static ConfigButtonClicked button(Class<?> config) {
        String group = config.getAnnotation(ConfigGroup.class).value();
        for (Method method : config.getMethods()) {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            if (item != null && method.getReturnType() == Button.class) {
                return new ConfigButtonClicked(group, item.keyName());
            }
        }
        throw new IllegalStateException(config.getName() + " has no button item");
    }

    private WorldPoint tile(String x, String y) {
        return new WorldPoint(i(x), i(y), m.player == null ? 0 : m.player.location.getPlane());
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static String txt(String s) { return s.replace('_', ' '); }

    private static String rest(String[] t, int from) {
        return from < t.length ? txt(String.join(" ", Arrays.copyOfRange(t, from, t.length))) : "";
    }

    private static String[] texts(String[] t, int at) {
        return at >= t.length || t[at].equals("-") ? new String[0] : Arrays.stream(t[at].split(",")).map(Scene::txt).toArray(String[]::new);
    }
}
