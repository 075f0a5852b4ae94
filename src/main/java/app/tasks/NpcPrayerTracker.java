/*
 * Wraps one NPC and tracks which protection prayer to use against it, the tick value last reported
 * for it, and how many times that value was set. The prayer starts as protect from missiles and
 * alternates with protect from magic through togglePrayer, while setTicks both stores the tick and
 * counts the update. The head icon is read from the NPC's overhead icon array and cached, so a
 * later read returns the last known icon when no array is available. Static setup fills an integer
 * table first and then two regex strings decrypted from Base64 text, and the varbit fields depend
 * on that order.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPC;
import net.unethicalite.api.game.Vars;

public class NpcPrayerTracker
{
    private HeadIcon headIcon;
    private Prayer prayer;
    
    private final NPC npc;
    private int ticks;
    private int updateCount;
    
    private static String[] replacementStrings;
    private static int[] constants;
    private static final int varBitIndex;
    private static final int varBitDivisor;
    
    static {
        // initConstants must run first, because the string decryption and both varbit fields below
        // read from the table it fills.
        initConstants();
        initReplacementStrings();
        varBitIndex = NpcPrayerTracker.constants[2];
        varBitDivisor = NpcPrayerTracker.constants[3];
    }
    
    /**
     * Reads the varbit and maps it to a band. A value v from 1 to 998 gives v / 333 + 1, so 500
     * gives 2 and 998 gives 3. Zero, negatives and anything 999 or above give 3.
     */
    public int getVarbitIndex() {
        final int varbit = Vars.getBit(NpcPrayerTracker.varBitIndex);
        final int t = varbit / NpcPrayerTracker.varBitDivisor;
        int result;
        if (isPositive(varbit) && !isAtLeast(varbit, NpcPrayerTracker.constants[4])) {
            result = t + NpcPrayerTracker.constants[1];
        }
        else {
            result = NpcPrayerTracker.constants[5];
        }
        return result;
    }
    
    public NpcPrayerTracker(final NPC npc) {
        super();
        this.npc = npc;
        this.prayer = Prayer.PROTECT_FROM_MISSILES;
    }
    
    public NPC getNpc() {
        return this.npc;
    }
    
    public int getTicks() {
        return this.ticks;
    }
    
    /**
     * Derives a DES key from the first 8 bytes of the MD5 digest of the key text. It then decrypts
     * the Base64-decoded input with Cipher mode 2, which is DECRYPT_MODE. Any failure prints the
     * stack trace and returns null.
     */
    private static String decryptDes(final String encryptedText, final String secretKey) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digestOfPassword = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final byte[] keyBytes = Arrays.copyOf(digestOfPassword, NpcPrayerTracker.constants[7]);
            final SecretKey key = new SecretKeySpec(keyBytes, "DES");
            final Cipher decipher = Cipher.getInstance("DES");
            decipher.init(NpcPrayerTracker.constants[6], key);
            final byte[] plainTextBytes = decipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public Prayer getPrayer() {
        return this.prayer;
    }
    
    /**
     * Casts the NPC to RSNPC and uses element 0 of its overhead icons as an ordinal into
     * HeadIcon.values(). With no NPC or no icon array, the field keeps its previous value, which
     * is null until a first successful read.
     */
    public HeadIcon getHeadIcon() {
        if (isNotNull(this.npc)) {
            final short[] icons = ((RSNPC)this.npc).getOverheadIcons();
            if (!isNull(icons)) {
                this.headIcon = HeadIcon.values()[icons[NpcPrayerTracker.constants[0]]];
            }
        }
        return this.headIcon;
    }
    
    public void setPrayer(final Prayer prayer) {
        this.prayer = prayer;
    }
    
    /**
     * Any prayer other than protect from missiles, including null, switches to protect from
     * missiles.
     */
    public void togglePrayer() {
        Prayer prayer;
        if (isSame(this.prayer, Prayer.PROTECT_FROM_MISSILES)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        else {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        }
        this.prayer = prayer;
    }
    
    /**
     * Every call counts as an update, even when the tick value is unchanged.
     */
    public void setTicks(final int ticks) {
        this.updateCount += NpcPrayerTracker.constants[1];
        this.ticks = ticks;
    }
    
    public int getUpdateCount() {
        return this.updateCount;
    }
    
    /**
     * Works like decryptDes, except the whole 16-byte MD5 digest is used as the Blowfish key.
     */
    private static String decryptBlowfish(final String encryptedText, final String secretKey) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digestOfPassword = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final SecretKey key = new SecretKeySpec(digestOfPassword, "Blowfish");
            final Cipher decipher = Cipher.getInstance("Blowfish");
            decipher.init(NpcPrayerTracker.constants[6], key);
            final byte[] plainTextBytes = decipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Needs a head icon to be known: a null result from getHeadIcon makes toString throw.
     */
    public String getHeadIconName() {
        final HeadIcon icon = this.getHeadIcon();
        String name = icon.toString();
        // Keeps the first character as it is. It then applies the first replacement string as a
        // regex to the rest, with the second as its replacement, and trims and lowercases that
        // rest.
        name = name.charAt(NpcPrayerTracker.constants[0]) + name.substring(NpcPrayerTracker.constants[1]).replaceAll(NpcPrayerTracker.replacementStrings[NpcPrayerTracker.constants[0]], NpcPrayerTracker.replacementStrings[NpcPrayerTracker.constants[1]]).trim().toLowerCase();
        return name;
    }
    
    private static void initConstants() {
        (NpcPrayerTracker.constants = new int[8])[0] = 0;
        NpcPrayerTracker.constants[1] = (0x0 ^ 0x1);
        NpcPrayerTracker.constants[2] = 6099;
        NpcPrayerTracker.constants[3] = 333;
        NpcPrayerTracker.constants[4] = 999;
        NpcPrayerTracker.constants[5] = (0x0 ^ 0x3);
        NpcPrayerTracker.constants[6] = 2;
        NpcPrayerTracker.constants[7] = 8;
    }
    
    /**
     * Both strings are decrypted once at class load; a failed decryption stores null in its slot.
     */
    private static void initReplacementStrings() {
        (NpcPrayerTracker.replacementStrings = new String[NpcPrayerTracker.constants[6]])[NpcPrayerTracker.constants[0]] = decryptDes("Wrji8AYouLs=", "wrkCr");
        NpcPrayerTracker.replacementStrings[NpcPrayerTracker.constants[1]] = decryptBlowfish("Hg8ZyDdkjAo=", "fBjeC");
    }
    
    private static boolean isSame(final Object lhs, final Object rhs) {
        return lhs == rhs;
    }
    
    private static boolean isNotNull(final Object lhs) {
        return lhs != null;
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isNull(final Object n) {
        return n == null;
    }
    
    private static boolean isAtLeast(int lhs, final int rhs) {
        return lhs >= rhs;
    }
}
