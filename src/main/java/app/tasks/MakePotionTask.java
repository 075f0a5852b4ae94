/*
 * Keeps the inventory's potion count near context.getPotionTarget(), taking at most one inventory
 * action per checkFinished call. In order, it may act on crystal dust in the extra-food mode,
 * grind shards into dust with the pestle and mortar, mix a herb with a vial, or add dust to an
 * unfinished potion. The shared TickTimers cooldown is checked before acting and is set only after
 * a mix. Numbers come from intArray, filled in the static initializer before the strings table.
 * The checks use index 8 (10 dust per potion ingredient), index 9 (20 shards), index 2 (1) and
 * index 4 (3 ticks).
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(priority = 4, name = "Making potion")
public class MakePotionTask extends BaseTask {
    /**
     * Shared cooldown: it is read at the start of checkFinished and set after a successful herb or
     * dust mix.
     */
    private final TickTimers timers;

    @Inject
    public MakePotionTask(final TaskContext context, final TickTimers timers) {
        super(context, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE,
                ExploreMode.DEMI_BOSS_EXPLORE,
                ExploreMode.FIRST_ROTATION_CREATE,
                ExploreMode.PREPARE_BOSS_FIGHT,
                ExploreMode.AFK,
                ExploreMode.EXTRA_FOOD_EXPLORE,
                ExploreMode.BOSS_FIGHT});

        this.timers = timers;
    }

    private static int[] intArray;
    private static String[] strings;

    static {
        // Must run before initStrings, because decodeXor and decryptDes index intArray.
        MakePotionTask.initIntData();
        MakePotionTask.initStrings();
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private boolean combineWithVial(Item item) {
        if (isNull(item)) {
            return false;
        }

        // Looks for an inventory item whose id minus intArray[2] (1) is in the vial id set; for
        // example, if that set holds 100, an item with id 101 matches.
        Item vial = Inventory.getFirst(i -> Gear.VIAL.getIdSet().contains(i.getId() - MakePotionTask.intArray[2]));

        if (isNull(vial)) {
            return false;
        }

        // Returning true means only that the use-on was issued, not that it succeeded.
        item.useOn(vial);

        return true;
    }

    private static void initIntData() {
        MakePotionTask.intArray = new int[11];

        MakePotionTask.intArray[0] = 7;
        MakePotionTask.intArray[1] = 0;
        MakePotionTask.intArray[2] = 1;
        MakePotionTask.intArray[3] = 2;
        MakePotionTask.intArray[4] = 3;
        MakePotionTask.intArray[5] = 4;
        MakePotionTask.intArray[6] = 5;
        MakePotionTask.intArray[7] = 6;
        MakePotionTask.intArray[8] = 10;
        MakePotionTask.intArray[9] = 20;
        MakePotionTask.intArray[10] = 8;
    }

    private static void initStrings() {
        MakePotionTask.strings = new String[2];

        MakePotionTask.strings[0] = decodeXor("", "");
        MakePotionTask.strings[1] = decryptDes("", "");
    }

    private static boolean isAtLeast(int value, int threshold) {
        return value >= threshold;
    }

    /**
     * Returns true only when both hold: dust is below 10 × target and fewer potions than the
     * target are carried; with a target of 3, that is under 30 dust and under 3 potions.
     */
    private boolean hasSufficientDust() {
        final int potionTarget = context.getPotionTarget();

        return isLessThan(FishType.CRYSTAL_DUST.getCount(), MakePotionTask.intArray[8] * potionTarget)
                &&
                isLessThan(Inventory.getCount(item -> GauntletIds.potionIds.contains(item.getId())), potionTarget);
    }

    @Override
    public boolean checkFinished() {
        Player player = Players.getLocal();
        // Since && binds tighter than ||, this returns false when the player is null, or when the
        // player is not moving while the context is busy.
        if (isNull(player) || isZero(player.isMoving() ? 1 : 0) && isNonZero(context.isBusy() ? 1 : 0)) {
            return false;
        }

        // While not busy, a running cooldown from an earlier mix blocks every action below.
        if (isZero(context.isBusy() ? 1 : 0) && isNonZero(timers.isActionOnCooldown() ? 1 : 0)) {
            return false;
        }

        int inventoryPotions = Inventory.getCount(item -> GauntletIds.potionIds.contains(item.getId()));
        // Can go negative when more potions are carried than the target.
        int numberToCreate = context.getPotionTarget() - inventoryPotions;
        // Runs only in EXTRA_FOOD_EXPLORE when the potion count exactly matches the target and
        // some dust is held; dust then gets the strings[0] action.
        if (isSame(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE) && isZero(numberToCreate) && isPositive(FishType.CRYSTAL_DUST.getCount())) {
            Item crystalDust = Inventory.getFirst(FishType.CRYSTAL_DUST.getIds());
            if (isNotNull(crystalDust)) {
                crystalDust.interact(strings[0]);
                return true;
            }
        }

        // Runs when hasSufficientDust is false, that is, when dust is at least 10 × target or the
        // potion target is already met.
        if (isZero(hasSufficientDust() ? 1 : 0)) {
            Item pestleAndMortar = Inventory.getFirst(item -> GauntletIds.pestleAndMortarIds.contains(item.getId()));
            if (isNotNull(pestleAndMortar)) {
                pestleAndMortar.interact(strings[1]);
                return true;
            }
        }

        // A zero target ends the call before any shard grinding or mixing.
        if (isZero(context.getPotionTarget())) {
            // Nothing to create
            return false;
        }

        // A shard grind counts as this call's action, and it sets no cooldown.
        if (isNonZero(needsCrystalShards() ? 1 : 0)) {
            return true;
        }

        Item invHerb = Inventory.getFirst(i -> FishType.HERB.getIdSet().contains(i.getId()));
        Item unfinishedPotion = Inventory.getFirst(i -> GauntletIds.unfinishedPotionIds.contains(i.getId()));
        if (isNull(invHerb) && isNull(unfinishedPotion)) {
            // We're just out of ingredients
            return false;
        }

        // Short-circuit order: dust is tried on an unfinished potion only if the herb could not be
        // mixed with a vial.
        if (isZero(combineWithVial(invHerb) ? 1 : 0) && !isNonZero(combineWithCrystalDust(unfinishedPotion) ? 1 : 0)) {
            // If we didn't do either mix
            return false;
        }

        // intArray[4] = 3 is passed as the cooldown length after a mix.
        timers.setActionCooldown(MakePotionTask.intArray[4]);

        return true;
    }

    private static boolean isLessThan(int value, int threshold) {
        return value < threshold;
    }

    private static boolean isSame(Object var0, Object var1) {
        return var0 == var1;
    }

    private static boolean isNotSame(Object var0, Object var1) {
        return var0 != var1;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Each counted vial or unfinished potion takes 10 dust in the dust checks.
     */
    private int countPotionIngredients() {
        return Inventory.getCount(Gear.VIAL.getIds())
                + Inventory.getCount(item -> GauntletIds.unfinishedPotionIds.contains(item.getId()));
    }

    private boolean combineWithCrystalDust(Item item) {
        if (isNull(item)) {
            return false;
        }

        Item crystalDust = Inventory.getFirst(FishType.CRYSTAL_DUST.getIds());
        // The dust stack must cover every pending ingredient: 2 vials and 1 unfinished potion need
        // at least 30 dust.
        if (isNotNull(crystalDust) && !isLessThan(crystalDust.getQuantity(), countPotionIngredients() * MakePotionTask.intArray[8])) {
            crystalDust.useOn(item);
            return true;
        }

        return false;
    }

    private boolean needsCrystalShards() {
        int potionTarget = context.getPotionTarget();

        // The shard goal is (target + 1) × 20 plus 10 per ingredient; with a target of 3 and 2
        // ingredients, that is 80 + 20 = 100.
        int desiredShards = (potionTarget + MakePotionTask.intArray[2]) * MakePotionTask.intArray[9];

        desiredShards += countPotionIngredients() * MakePotionTask.intArray[8];

        // Below the goal, grinding is skipped except in EXTRA_FOOD_EXPLORE, which goes on with
        // whatever shards it has.
        if (isLessThan(FishType.CRYSTAL_SHARD.getCount(), desiredShards)) {
            // not enough shards to fully restock dust
            if (isNotSame(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE)) {
                return false;
            }
        }

        int potions = Inventory.getCount(item -> GauntletIds.potionIds.contains(item.getId()));
        // If potions already exceed the target, the required dust is negative and this check
        // always passes.
        if (isAtLeast(FishType.CRYSTAL_DUST.getCount(), (potionTarget - potions) * MakePotionTask.intArray[8])) {
            // We have enough dust.
            return false;
        }

        // do we have a shard to make dust from?
        Item shards = Inventory.getFirst(FishType.CRYSTAL_SHARD.getIds());
        // Grinds only when the shard stack holds at least 10 per pending ingredient, and only if a
        // pestle and mortar is carried.
        if (isNotNull(shards) && !isLessThan(shards.getQuantity(), MakePotionTask.intArray[8] * countPotionIngredients())) {
            Item pestleAndMortar = Inventory.getFirst(item -> GauntletIds.pestleAndMortarIds.contains(item.getId()));
            if (isNull(pestleAndMortar)) {
                return false;
            }

            shards.useOn(pestleAndMortar);

            return true;
        }

        return false;
    }

    // Base64-decodes the string and XORs it with the repeating salt
    private static String decodeXor(String string, String salt) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();
        char[] saltChars = salt.toCharArray();
        int i = intArray[1];

        // Same as in the gear task: the i-th char is XORed with salt[i % salt length], starting at
        // intArray[1] = 0.
        for (char ch : string.toCharArray()) {
            builder.append((char) (ch ^ saltChars[i % saltChars.length]));

            i++;
        }

        return String.valueOf(builder);
    }

    private static String decryptDes(String encrypted, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");

            // intArray[10] = 8 trims the digest to the 8-byte length DES uses.
            byte[] key = Arrays.copyOf(sha.digest(password.getBytes(StandardCharsets.UTF_8)), intArray[10]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // On failure, the slot in strings receives null.
            e.printStackTrace();
            return null;
        }
    }
}
