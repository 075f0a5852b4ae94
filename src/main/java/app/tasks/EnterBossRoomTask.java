package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Entering boss room", priority = 1)
public class EnterBossRoomTask extends BaseTask
{
    private static String[] stringTable;
    private static int[] intTable;

    static
    {
        initIntTable();
        initStringTable();
    }

    // The DES key is the first 8 bytes of the key digest
    private static String desDecrypt(final String s, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), EnterBossRoomTask.intTable[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(EnterBossRoomTask.intTable[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[5]];
        stringTable[intTable[1]] = desDecrypt("", "");
        stringTable[intTable[0]] = blowfishDecrypt("", "");
        stringTable[intTable[4]] = desDecrypt("", "");
    }

    private static String blowfishDecrypt(final String s, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(intTable[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isAtMost(final int n, final int n2)
    {
        return n <= n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Holds 1, 0, the fish item id, 5, 2, 3 and 8
    private static void initIntTable()
    {
        intTable = new int[7];
        intTable[0] = " ".length();
        intTable[1] = (0x3D ^ 0x6E) & ~(0x34 ^ 0x67);
        intTable[2] = -(~0x11CC & 0x31DD) & (~0x2A0 & 0x7FF2);
        intTable[3] = 0xD ^ 0x8;
        intTable[4] = "  ".length();
        intTable[5] = "   ".length();
        intTable[6] = 4 + 98 - 30 + 117 ^ 56 + 32 - -59 + 34;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isGreaterThan(final int n, final int n2)
    {
        return n > n2;
    }

    @Override
    public boolean checkFinished() {
        if (isZero(this.context.getConfig().enterBossRoom() ? 1 : 0)) {
            return EnterBossRoomTask.intTable[1] != 0;
        }
        final int[] fishIds = new int[EnterBossRoomTask.intTable[0]];
        fishIds[EnterBossRoomTask.intTable[1]] = EnterBossRoomTask.intTable[2];
        final boolean lowOnFish = isAtMost(Inventory.getCount(fishIds), this.context.getConfig().abortFishAmount());
        final TileObject tileObject;
        if (lowOnFish) {
            tileObject = TileObjects.getNearest(object -> GauntletIds.exitObjectIds.contains(object.getId()));
            if (isNull(tileObject)) {
                return EnterBossRoomTask.intTable[1] != 0;
            }
            tileObject.interact(EnterBossRoomTask.stringTable[EnterBossRoomTask.intTable[1]]);
        }
        else {
            tileObject = TileObjects.getNearest(object -> GauntletIds.bossEntranceIds.contains(object.getId()));
            if (isNull(tileObject)) {
                return EnterBossRoomTask.intTable[1] != 0;
            }
            final Actor actor = this.context.getTarget();
            if (isNotNull(actor) && !isGreaterThan(tileObject.distanceTo(Players.getLocal()), EnterBossRoomTask.intTable[3])) {
                if (isAtMost(actor.getWorldArea().distanceTo(tileObject.getWorldLocation()), EnterBossRoomTask.intTable[0])) {
                    Log.info(EnterBossRoomTask.stringTable[EnterBossRoomTask.intTable[0]]);
                    return EnterBossRoomTask.intTable[0] != 0;
                }
                tileObject.interact(EnterBossRoomTask.stringTable[EnterBossRoomTask.intTable[4]]);
                return EnterBossRoomTask.intTable[0] != 0;
            }
            final ScenePoint fromWorld = ScenePoint.fromWorld(tileObject.getWorldLocation());
            Movement.setDestination(fromWorld.getX(), fromWorld.getY());
        }
        return EnterBossRoomTask.intTable[0] != 0;
    }

    @Inject
    public EnterBossRoomTask(final TaskContext context) {
        super(context, new ExploreMode[] { ExploreMode.AFK });
    }
}
