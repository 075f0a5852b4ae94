package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Harvesting resources", priority = 2, blocking = true)
public class HarvestTask extends BaseTask {
    private final String[] interactActions = {stringTable[0], stringTable[1], stringTable[2], stringTable[3]};

    private final TickTimers timers;

    @Inject
    public HarvestTask(TaskContext taskContext, TickTimers timers) {
        super(taskContext, ExploreMode.FIRST_ROTATION_EXPLORE,
                ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE,
                ExploreMode.PREPARE_BOSS_FIGHT);
        this.timers = timers;
    }

    @Override
    public boolean checkFinished() {
        Player localPlayer = Players.getLocal();
        if (isNull(localPlayer)) {
            return false;
        }

        if (isLessOrEqual(context.getTicks(), 20)) {
            return false;
        }

        Item harvestItem = findHarvestItem();
        if (isNotNull(harvestItem)) {
            harvestItem.interact(stringTable[4]);
            return true;
        }

        if (isNonZero(context.isReady() ? 1 : 0)) {
            return false;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return false;
        }

        if (isNonZero(timers.isActionOnCooldown() ? 1 : 0)) {
            return true;
        }

        GameObject resource = context.findHarvestObject();
        if (isNotNull(resource)) {
            if (isNotNull(localPlayer.getInteracting())) {
                timers.setActionCooldown(Rand.nextInt(2, 4));
                return true;
            }

            GauntletWorld world = context.getWorld();
            if (isNull(world)) {
                return false;
            }

            Room room = world.getRoomAt(resource.getWorldLocation());
            if (isNull(room)) {
                return false;
            }

            if (isZero(room.matchesChunk(localPlayer.getWorldLocation()) ? 1 : 0)) {
                return context.walkTo(room, localPlayer.getWorldLocation());
            }

            if (isNonZero(resource.hasAction(interactActions) ? 1 : 0)) {
                resource.interact(interactActions);
                timers.setActionCooldown(Rand.nextInt(2, 4));
                return true;
            }
            Log.info(stringTable[5], resource.getName(), (Object) resource.getActions());
            return false;
        }
        else {
            return false;
        }
    }

    // Finds an inventory item of a known fish type whose tracked count is not positive.
    private Item findHarvestItem() {
        return Inventory.getFirst(item -> {
            if (isNonZero(FishType.FISH.getIdSet().contains(item.getId()) ? 1 : 0)) {
                if (!isSame(context.getMode(), ExploreMode.DEMI_BOSS_EXPLORE) || isPositive(Inventory.getFreeSlots())) {
                    return false;
                }

                int fishCount = context.getFishCounts().getOrDefault(FishType.FISH, 0);
                if (isSame(context.getMode(), ExploreMode.DEMI_BOSS_EXPLORE) && isPositive(fishCount)) {
                    return false;
                }

            }

            Optional<FishType> fishType = Arrays.stream(FishType.values()).filter(fish -> fish.getIdSet().contains(item.getId())).findFirst();
            if (isNonZero(fishType.isEmpty() ? 1 : 0)) {
                return false;
            }
            if (isNonPositive(context.getFishCounts().getOrDefault(fishType.get(), 0))) {
                return true;
            }
            return isZero(true ? 1 : 0);
        });
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNonPositive(int n) {
        return n <= 0;
    }

    private static boolean isLessOrEqual(int n1, int n2) {
        return n1 <= n2;
    }

    private static int[] intConstants;
    private static String[] stringTable;

    static {
        initIntConstants();
        initStringTable();
    }
    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = 4;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 20;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 8;
    }
    // Strings are stored encrypted and decrypted once when the class is loaded.
    private static void initStringTable() {
        stringTable = new String[6];
        stringTable[0] = decryptBlowfish("", "");
        stringTable[1] = decryptBlowfish("", "");
        stringTable[2] = decryptDes("", "");
        stringTable[3] = decryptDes("", "");
        stringTable[4] = decryptDes("", "");
        stringTable[5] = decryptBlowfish("", "");
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
