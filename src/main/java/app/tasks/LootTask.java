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
import net.runelite.api.MenuAction;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Looting", priority = 10, blocking = true)
public class LootTask extends BaseTask {
    private static String[] strings;

    private static int[] constants;

    static {
        initConstants();
        initStrings();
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
            if ("   ".length() != "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    @Inject
    public LootTask(final TaskContext taskContext) {
        super(taskContext, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean checkFinished() {
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return constants[1] != 0;
        }
        if (isNonZero(Prayers.anyActive() ? 1 : 0)) {
            Prayers.disableAll();
        }
        final Item dropItem = Inventory.getFirst(item -> Arrays.stream(context.getConfig().dropping().split(LootTask.strings[constants[3]])).anyMatch(s -> s.trim().equals(String.valueOf(item.getId()))));
        if (isNotNull(dropItem)) {
            dropItem.interact(LootTask.strings[constants[1]]);
            return constants.length != 0;
        }
        if (isSame(SpellBook.STANDARD, SpellBook.getCurrent()) && isNonZero(SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast() ? 1 : 0)) {
            final Item alchItem = Inventory.getFirst(item2 -> Arrays.stream(context.getConfig().alching().split(LootTask.strings[constants[10]])).anyMatch(s -> s.trim().equals(String.valueOf(item2.getId()))));
            final TileObject nearest = TileObjects.getNearest(new int[]{constants[2]});
            if (isNotNull(alchItem) && isNotNull(nearest)) {
                if (isGreater(nearest.distanceTo(local), constants[3])) {
                    Movement.setDestination(nearest.menuPoint().getX(), nearest.menuPoint().getY());
                    if (isNonZero(context.getConfig().waitAfterAttempt() ? 1 : 0)) {
                        sleep(Rand.nextInt(constants[4], constants[5]));
                        return constants.length != 0;
                    }
                }
                if (isZero(Tabs.isOpen(Tab.MAGIC) ? 1 : 0)) {
                    Tabs.open(Tab.MAGIC);
                }
                Magic.cast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
                alchItem.interact(constants[1], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), alchItem.getSlot(), WidgetInfo.INVENTORY.getId());
                if (isNonZero(context.getConfig().waitAfterAttempt() ? 1 : 0)) {
                    sleep(Rand.nextInt(constants[6], constants[7]));
                }
                sleep(constants[0]);
                return constants.length != 0;
            }
        }
        if (isEqual(Vars.getBit(constants[8]), constants[0])) {
            if (isNonZero(local.isMoving() ? 1 : 0)) {
                return constants.length != 0;
            }
            if (isLess(Inventory.getFreeSlots(), constants[4])) {
                return constants.length != 0;
            }
            if (isNonZero(context.getConfig().hopUntilEmpty() ? 1 : 0) && isGreater(Players.getAll().size(), constants[0])) {
                return constants[1] != 0;
            }
            final TileObject nearest2 = TileObjects.getNearest(new int[]{constants[9]});
            if (isNotNull(nearest2)) {
                nearest2.interact(LootTask.strings[constants.length != 0 ? 1 : 0]);
                return constants.length != 0;
            }
        }
        return constants[1] != 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    // Decrypts a Base64 DES ciphertext with a key taken from the digest of the given password
    private static String decryptDes(final String encrypted, final String password) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), LootTask.constants[5]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(LootTask.constants[10], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStrings() {
        (LootTask.strings = new String[LootTask.constants[4]])[LootTask.constants[1]] = decryptDes("", "");
        LootTask.strings[LootTask.constants.length != 0 ? 1 : 0] = decryptDes("", "");
        LootTask.strings[LootTask.constants[10]] = decryptDes("", "");
        LootTask.strings[LootTask.constants[3]] = decodeXor("", "");
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static void initConstants() {
        (constants = new int[11])[0] = " ".length();
        LootTask.constants[1] = (0x6E ^ 0x19 ^ (0x4F ^ 0x31)) & (0xA ^ 0x3A ^ (0xB5 ^ 0x8C) ^ -" ".length());
        LootTask.constants[2] = 40412 & ~3072;
        LootTask.constants[3] = "   ".length();
        LootTask.constants[4] = 68 + 20 - 32 + 133 ^ 96 + 77 - 4 + 16;
        LootTask.constants[5] = 0x13 ^ 0x1B;
        LootTask.constants[6] = 0x20 ^ 0x10 ^ (0x5A ^ 0x6F);
        LootTask.constants[7] = 137 + 78 - 193 + 136 ^ 118 + 17 - 94 + 107;
        LootTask.constants[8] = ~0x5000 & 0x73DB;
        LootTask.constants[9] = ~0x4200 & 0xD3DD;
        LootTask.constants[10] = "  ".length();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
