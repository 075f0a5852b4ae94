package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * A task for handling the 'give up' process in the Gauntlet plugin.
 * This task interacts with the nearest give-up object in the current room, updates
 * the plugin state, and repositions the player when necessary.
 */
@TaskDesc(name = "Giving up", blocking = true, priority = 100)
public class GiveUpTask extends BaseTask {

    private final SquireGauntlet plugin;

    /**
     * Constructs a new GiveUpTask instance.
     *
     * @param plugin  The main plugin class to interact with.
     * @param context The task context, containing shared information about the current state.
     */
    @Inject
    public GiveUpTask(SquireGauntlet plugin, TaskContext context) {
        super(context, ExploreMode.GIVE_UP);
        this.plugin = plugin;
    }

    /**
     * Performs one step of giving up.
     *
     * @return {@code true} if this task acted or is waiting, {@code false} otherwise.
     */
    @Override
    public boolean checkFinished() {
        GauntletWorld world = context.getWorld();
        Player player = Players.getLocal();
        if (isNull(world) || isNull(player) || isNonZero(player.isMoving() ? 1 : 0)) {
            return false;
        }

        if (isNonZero(world.getHomeRoom().matchesChunk(player.getWorldLocation()) ? 1 : 0)) {
            TileObject statue = TileObjects.getNearest(object -> GauntletIds.giveUpObjectIds.contains(object.getId()));
            if (isNull(statue)) {
                return false;
            }

            if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
                return true;
            }

            statue.interact(strings[0]);
            plugin.setLastKc(plugin.getLastKc() + 1);
            Log.info(plugin.getLastKc() + "");
            return true;
        }

        Item teleportCrystal = Inventory.getFirst(item -> GauntletIds.teleportCrystalIds.contains(item.getId()));
        if (isNotNull(teleportCrystal)) {
            teleportCrystal.interact(strings[1]);
        } else {
            ScenePoint exit = ScenePoint.fromWorld(world.getHomeRoom().getOrigin().dx(6).dy(6));
            Movement.setDestination(exit.getX(), exit.getY());
        }
        return true;

    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String[] strings;
    private static int[] constants;

    static {
        GiveUpTask.initConstants();
        GiveUpTask.initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[1]] = GiveUpTask.decodeString("", "");
        strings[constants[0]] = GiveUpTask.decodeString("", "");
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    // Base64-decodes the input, then XORs it with the key repeated over its length
    private static String decodeString(final String input, final String key) {
        String text = input;
        final String keyText = key;
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = keyText.toCharArray();
        int keyIndex = constants[1];
        final char[] textChars;
        final int length = (textChars = text.toCharArray()).length;
        int index = constants[1];
        while (isLessThan(index, length)) {
            final char character = textChars[index];
            result.append((char)(character ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if ("   ".length() == "  ".length()) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = " ".length();
        constants[1] = (0x36 ^ 0x46 ^ (0xe0 ^ 0x9d)) & (0x7e ^ 0x2e ^ (0x9f ^ 0xc2) ^ -" ".length());
        constants[2] = 0x71 ^ 0x77;
        constants[3] = "  ".length();
    }
}
