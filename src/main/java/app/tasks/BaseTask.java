/*
 * Gates a game task's per-tick work on several checks before handing off to the subclass's
 * checkFinished: a tick countdown, the configuration's prayer-only switch, the boss-fight state
 * and a set of allowed exploration modes. The static initializer fills a small integer table
 * first, then a string table. getPrayersForGear matches those strings against equipped item names
 * to choose ranged, magic or melee prayers. sleepWhile arms the countdown fields, and each run
 * call counts them down before any other check.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class BaseTask extends Task {
    /**
     * Remaining calls to run that return false before the task's checks resume.
     */
    private int sleepTicks;
    /**
     * Condition that restarts the countdown while it is true; cleared once the countdown expires.
     */
    private BooleanSupplier suspender;
    /**
     * Value the countdown restarts from; zeroed when the countdown expires.
     */
    private int last;

    private final Set<ExploreMode> phases;

    protected final TaskContext context;

    /**
     * Two entries filled by initStrings: index 0 from aesDecrypt, index 1 from xor.
     */
    private static String[] strings;

    private static int[] ints;

    // Base64-decodes the data, then XORs it with the key repeated over its length
    private static String xor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        // The key position begins at ints[0], which is zero, so data character i pairs with key
        // character i modulo the key length; with a key of length 2, characters 0, 1, 2 use key
        // characters 0, 1, 0.
        int len = ints[0];
        char[] chars = data.toCharArray();
        int count = chars.length;

        for(int i = ints[0]; isLessThan(i, count); ++i) {
            char c = chars[i];
            sb.append((char)(c ^ k[len % k.length]));
            ++len;
        }

        return String.valueOf(sb);
    }

    private static void initStrings() {
        // Sized by ints[2], so initInt must already have run; the static block calls it first.
        strings = new String[ints[2]];
        strings[ints[0]] = aesDecrypt("", "");
        strings[ints[1]] = xor("", "");
    }

    private static String aesDecrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(ints[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure prints the stack trace and yields null, which would leave strings[0]
            // null.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static void initInt() {
        ints = new int[3];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
    }

    private static boolean isMoreThanZero(int value) {
        return value > 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    public abstract boolean checkFinished();

    protected List<Prayer> getPrayersForGear() {
        // Collects the names of all equipped items, not only the weapon, skipping empty slots and
        // items without a name.
        List<String> weaponName = Equipment.getAll().stream().filter(Objects::nonNull).map(Item::getComposition).map(ItemComposition::getName).filter(Objects::nonNull).collect(Collectors.toList());

        // The ranged check comes first, so equipment matching both strings gets ranged prayers.
        if (weaponName.stream().anyMatch(name -> name.contains(strings[ints[1]]))) {
            return Prayers.getRangePrayers();
        }

        if (weaponName.stream().anyMatch(name -> name.contains(strings[ints[0]]))) {
            return Prayers.getMagePrayers();
        }

        // Reached when no equipped item name contains either string.
        return Prayers.getMeleePrayer();
    }

    public Set<ExploreMode> getPhases() {
        // Returns the set itself, so changes a caller makes alter which modes run accepts.
        return this.phases;
    }

    public boolean isCurrentPhaseAllowed() {
        // False for every mode when the task was built with no phases.
        return this.phases.contains(this.context.getMode());
    }

    public boolean canAct() {
        // ints[0] is zero, so this returns false unless a subclass overrides it.
        return ints[0] != 0;
    }

    private static boolean isNotZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    public boolean run() {
        if (isNull(this.context) || isNull(this.context.getConfig())) {
            // Without a context or configuration the task does nothing and reports false.
            return ints[0] != 0;
        } else {
            // While the sleep condition holds, the countdown restarts from its initial value
            if (isNotNull(this.suspender) && isNotZero(this.suspender.getAsBoolean() ? ints[1] : 0)) {
                // Example: after sleepWhile(3, cond) with cond false, three calls return false as
                // the countdown goes 3, 2, 1, 0, and the fourth call reaches the checks; if cond
                // is true on the third call, the countdown goes back to 3 and then to 2.
                this.sleepTicks = this.last;
            }

            if (isMoreThanZero(this.sleepTicks)) {
                this.sleepTicks -= ints[1];
                return ints[0] != 0;
            } else {
                // Expiry clears the restart value and the condition, so a later run is not held
                // back again.
                this.last = ints[0];
                this.suspender = null;
                // With the prayer-only setting on and canAct false, the task shows the mouse cross
                // and stops here.
                if (isNotZero(this.context.getConfig().onlyHandlePrayers() ? ints[1] : 0) && isZero(this.canAct() ? ints[1] : 0)) {
                    Static.getClient().setShowMouseCross(ints[1] != 0);
                    return ints[0] != 0;
                } else if (!isNotZero(SquireGauntlet.isInBossFight() ? ints[1] : 0) || !isZero(this.phases.contains(ExploreMode.BOSS_FIGHT) ? ints[1] : 0)) {
                    // checkFinished runs only when the context's current mode is one of the
                    // phases.
                    return isNotZero(this.isCurrentPhaseAllowed() ? ints[1] : 0) ? this.checkFinished() : ints[0] != 0;
                } else {
                    return ints[0] != 0;
                }
            }
        }
    }

    public void sleepWhile(int ticks, BooleanSupplier whileCond) {
        // Also stores ticks as the restart value used while whileCond holds; a null whileCond
        // gives a plain countdown.
        this.sleepTicks = ticks;
        this.suspender = whileCond;
        this.last = ticks;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Inject
    public BaseTask(TaskContext ctx, ExploreMode... phases) {
        this.context = ctx;
        // Duplicate modes collapse into one entry in the set.
        this.phases = new HashSet<>(Arrays.asList(phases));
    }

    static {
        // initInt runs first because initStrings and xor read the integer table.
        initInt();
        initStrings();
    }
}
