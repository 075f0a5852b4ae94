/*
 * Decides whether the task of getting back to the home room is done, and moves the player there
 * when it is not. checkFinished reads the local player, the context's target and readiness,
 * hitpoints and the inventory, then either holds off, walks to the home room, or uses a teleport
 * crystal. The log message and the crystal's interaction text come from a static array that is
 * filled once, when the class loads, by two string-decoding helpers.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Traversing home", priority = 5)
public class TraverseHomeTask extends BaseTask {
    @Inject
    public TraverseHomeTask(TaskContext taskContext) {
        // The two explore modes passed here are handed to BaseTask along with the shared context.
        super(taskContext, new ExploreMode[]{ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE});
    }

    @Override
    public boolean checkFinished() {
        Player localPlayer = Players.getLocal();
        if (Objects.isNull(localPlayer)) {
            return false;
        }

        // With a target set, the task is not finished until at least one crystal orb is held.
        if (Objects.nonNull(context.getTarget()) &&
            FishType.CRYSTAL_ORB.getCount() == 0) {
            return false;
        }

        // A staff is still needed when the context is ready but lacks the tier 3 staff, or when
        // the two config flags for tier 3 teleporting are not both on.
        boolean needStaff = context.isReady() &&
                        (!context.hasEquipment(Gear.TIER_3_STAFF) || !hasT3Teleport());
        Item teleportCrystal = Inventory.getFirst(item -> GauntletIds.teleportCrystalIds.contains(item.getId()));
        // Keep gathering only while hitpoints are at least 30 and there is room in the inventory;
        // for example, 29 hitpoints falls through to the trip home.
        if (needStaff && Skills.getBoostedLevel(Skill.HITPOINTS) >= 30 && !Inventory.isFull()) {
            return false;
        }
        else if (Objects.isNull(teleportCrystal)) {
            Log.info(stringConstants[0]);
            // Without a crystal the result is whatever walkTo reports, so the task can stay
            // unfinished while the walk is under way.
            return context.walkTo(context.getWorld().getHomeRoom(), localPlayer.getWorldLocation());
        } else {
            teleportCrystal.interact(stringConstants[1]);
        }
        return true;
    }

    private boolean hasT3Teleport() {
        return context.getConfig().makeT3Offhand() && context.getConfig().goHomeT3();
    }

    private static String decryptDes(String cipherText, String secretKey) {
        try {
            // The key is the first 8 bytes of a digest of secretKey, the key length DES takes.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest
                .getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(
                cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String text, String masterPassword) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodeBuilder = new StringBuilder();
        char[] patternArray = masterPassword.toCharArray();
        int j = 0;

        for (char c : text.toCharArray()) {
            // Each character is XORed with the key character at the same position modulo the key
            // length; with a 3-character key, the character at position 4 uses key character 1.
            decodeBuilder.append((char) (c ^ patternArray[j % patternArray.length]));
            j = j + 1;
        }
        return String.valueOf(decodeBuilder);
    }

    // Strings decoded once when the class is loaded
    private static String[] stringConstants;

    static {
        initStringConstants();
    }

    /**
     * Runs from the static block, so both entries are set before any task instance reads them.
     */
    private static void initStringConstants() {
        stringConstants = new String[2];
        stringConstants[0] = decryptDes("", "");
        stringConstants[1] = decodeXor("", "");
    }
}
