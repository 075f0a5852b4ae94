/*
 * Equips gear when the local player is standing still and some tier 1 or tier 2 piece is in the
 * inventory but not already worn. Each call to checkFinished acts on at most one piece and returns
 * true only when it has issued an interaction. The static initializer fills intArray and then the
 * strings table once, when the class loads. The decode helpers read intArray for their starting
 * index and key length, and checkFinished uses the decoded strings as its action names.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping gear", priority = 5, blocking = true)
public class EquipGearTask extends BaseTask {
    /**
     * Only two entries are read here: index 1 (0) is the start position in decodeXor, and index 6
     * (8) is the DES key length in bytes.
     */
    private static int[] intArray;
    /**
     * Index 0 is the action probed with hasAction, and indices 1 and 2 are the two actions
     * checkFinished can send.
     */
    private static String[] strings;

    static {
        // Must run before initStrings, because the decoders index intArray and would hit a null
        // array if the order were swapped.
        EquipGearTask.initIntData();
        EquipGearTask.initStrings();
    }

    @Inject
    public EquipGearTask(final TaskContext context) {
        // Passes BaseTask the four explore modes this task is built for.
        super(context, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.PREPARE_BOSS_FIGHT});
    }

    @Override
    public boolean checkFinished() {
        Player player = Players.getLocal();
        // A moving player makes the call return false, so no equip click is sent mid-walk.
        if (isNull(player) || isNonZero(player.isMoving() ? 1 : 0)) {
            return false;
        }

        // Gear that is not worn yet but is carried in the inventory
        List<Gear> potentialEquipment = Stream.of(Gear.TIER_1_BODY, Gear.TIER_1_HELM, Gear.TIER_1_LEGS, Gear.TIER_1_STAFF, Gear.TIER_2_STAFF)
                .filter(equipment -> isZero(Equipment.contains(equipment.getIds()) ? 1 : 0))
                .filter(equipment -> Inventory.contains(equipment.getIds()))
                .collect(Collectors.toList());

        // Nothing to equip, so no action was taken.
        if (isNonZero(potentialEquipment.isEmpty() ? 1 : 0)) {
            return false;
        }

        // The loop returns on its first element, so only one piece is equipped per call; the
        // Stream.of order (body, helm, legs, tier 1 staff, tier 2 staff) sets which piece goes
        // first.
        for (Gear item : potentialEquipment) {
            Item gear = Inventory.getFirst(item.getIds());
            // Inventory.contains passed in the filter, but the item is fetched again here, so a
            // null result still ends the call with false.
            if (isNull(gear)) {
                return false;
            }

            String action;
            // Uses strings[1] when the item offers the strings[0] action and strings[2] otherwise,
            // so one rule covers items with different menu options.
            if (isNonZero(gear.hasAction(strings[0]) ? 1 : 0)) {
                action = strings[1];
            } else {
                action = strings[2];
            }

            gear.interact(action);

            return true;
        }

        return false;
    }

    private static void initIntData() {
        EquipGearTask.intArray = new int[7];

        EquipGearTask.intArray[0] = 4;
        EquipGearTask.intArray[1] = 0;
        EquipGearTask.intArray[2] = 1;
        EquipGearTask.intArray[3] = 2;
        EquipGearTask.intArray[4] = 3;
        EquipGearTask.intArray[5] = 5;
        EquipGearTask.intArray[6] = 8;
    }

    private static void initStrings() {
        EquipGearTask.strings = new String[3];

        // Each slot uses a different decoder, and the result depends only on its literal
        // arguments.
        EquipGearTask.strings[0] = decodeXor("", "");
        EquipGearTask.strings[1] = decryptDes("", "");
        EquipGearTask.strings[2] = decryptAes("", "");
    }

    // Base64-decodes the string and XORs it with the repeating salt
    private static String decodeXor(String string, String salt) {
        // Base64 output is read back as UTF-8 text, so the XOR below works on chars, not raw
        // bytes.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();
        char[] saltChars = salt.toCharArray();
        int i = intArray[1];

        for (char ch : string.toCharArray()) {
            // The salt repeats: with a 3-char salt, chars 0 to 4 are XORed with salt positions 0,
            // 1, 2, 0, 1.
            builder.append((char) (ch ^ saltChars[i % saltChars.length]));

            i++;
        }

        return String.valueOf(builder);
    }

    private static String decryptAes(String encrypted, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");

            // The key is the whole digest of the password's UTF-8 bytes, with no trimming.
            byte[] key = sha.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure in hashing, key setup or decryption is printed, and null is stored in
            // place of the string.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");

            // Arrays.copyOf keeps only the first intArray[6] = 8 digest bytes, the key length DES
            // takes.
            byte[] key = Arrays.copyOf(sha.digest(password.getBytes(StandardCharsets.UTF_8)), intArray[6]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
}
