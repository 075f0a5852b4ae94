package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Starting a gauntlet", priority = 3, blocking = true)
public class GauntletStartTask extends BaseTask {
    private int delay = GauntletStartTask.constants[1];
    private final GauntletConfig config;
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        (constants = new int[8])[0] = " ".length();
        GauntletStartTask.constants[1] = (0x31 ^ 0x70) & ~(0xF4 ^ 0xB5);
        GauntletStartTask.constants[2] = ~0x6021 & 0xF1FD;
        GauntletStartTask.constants[3] = 0x5F ^ 0x55;
        GauntletStartTask.constants[4] = 12 + 54 - 55 + 147 ^ 80 + 44 - 2 + 16;
        GauntletStartTask.constants[5] = 0x57 ^ 0x33;
        GauntletStartTask.constants[6] = "  ".length();
        GauntletStartTask.constants[7] = "   ".length();
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Inject
    public GauntletStartTask(final TaskContext taskContext, final GauntletConfig config) {
        super(taskContext, new ExploreMode[]{ExploreMode.OUTSIDE});
        this.config = config;
    }

    @Override
    public boolean checkFinished() {
        if (isNotNull(Inventory.getFirst(item -> Arrays.stream(context.getConfig().alching().split(GauntletStartTask.strings[GauntletStartTask.constants[6]])).anyMatch(s -> s.trim().equals(String.valueOf(item.getId()))))) && isNonZero(Magic.canCast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY) ? 1 : 0)) {
            return GauntletStartTask.constants[1] != 0;
        }
        if (isNonZero(this.config.waitAfterAttempt() ? 1 : 0) && isPositive(this.delay)) {
            --this.delay;
            return GauntletStartTask.constants[0] != 0;
        }
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(GauntletStartTask.strings[GauntletStartTask.constants[1]]) ? 1 : 0)) {
            Dialog.chooseOption(new String[]{GauntletStartTask.strings[GauntletStartTask.constants[0]]});
            "".length();
            return GauntletStartTask.constants[0] != 0;
        }
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return GauntletStartTask.constants[0] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(new int[]{GauntletStartTask.constants[2]});
        if (isNotNull(nearest)) {
            int n;
            if (isNonZero(context.getConfig().useSecondAction() ? 1 : 0)) {
                n = GauntletStartTask.constants[0];
                "".length();
                if (null != null) {
                    return ((0x2E ^ 0x2B ^ (0xA1 ^ 0xB9)) & (136 + 143 - 161 + 61 ^ 106 + 139 - 103 + 32 ^ -" ".length())) != 0x0;
                }
            } else {
                n = GauntletStartTask.constants[1];
            }
            nearest.interact(n);
            this.sleep(GauntletStartTask.constants[3]);
            this.delay = Rand.nextInt(GauntletStartTask.constants[4], GauntletStartTask.constants[5]);
            return GauntletStartTask.constants[0] != 0;
        }
        return GauntletStartTask.constants[1] != 0;
    }

    // XOR-decodes a Base64 string with the characters of the given key
    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyPos = 0;
        final char[] cs;
        final int length = (cs = decoded.toCharArray()).length;
        int i = 0;
        while (isLess(i, length)) {
            final char ch = cs[i];
            sb.append((char) (ch ^ keyChars[keyPos % keyChars.length]));
            "".length();
            ++keyPos;
            ++i;
            "".length();
            if ("  ".length() != "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Decrypts a Base64 ciphertext with a key taken from the digest of the given password
    private static String decrypt(final String encrypted, final String password) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(GauntletStartTask.constants[6], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStrings() {
        (strings = new String[GauntletStartTask.constants[7]])[GauntletStartTask.constants[1]] = decodeXor("", "");
        GauntletStartTask.strings[GauntletStartTask.constants[0]] = decrypt("", "");
        GauntletStartTask.strings[GauntletStartTask.constants[6]] = decrypt("", "");
    }
}
