package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Consuming supplies", priority = 5, register = true)
public class EatFoodTask extends BaseTask
{
    private boolean pendingEat;
    private static int[] intTable;
    private final TickTimers timers;
    private static String[] stringTable;

    static
    {
        initIntTable();
        initStringTable();
    }

    private static boolean isAtLeast(int i, int i1)
    {
        return i >= i1;
    }

    private static boolean isPositive(int i)
    {
        return i > 0;
    }

    // Holds 1, 0, 20, 5 and 2
    private static void initIntTable()
    {
        intTable = new int[5];
        intTable[0] = " ".length();
        intTable[1] = (81 + 133 - 85 + 32 ^ 33 + 22 - 5 + 84) & (0x9D ^ 0xC5 ^ 14 + 118 - 13 + 8 ^ -" ".length());
        intTable[2] = 0x74 ^ 0x60;
        intTable[3] = 0x7D ^ 0x78;
        intTable[4] = "  ".length();
    }

    @Inject
    public EatFoodTask(final TaskContext context, final TickTimers timers)
    {
        super(context, new ExploreMode[] { ExploreMode.BOSS_FIGHT });
        this.timers = timers;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[4]];
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[0]] = cipherDecrypt("", "");
    }

    // Base64-decodes the text, then XORs it with the repeated key
    private static String xorDecode(String encoded, final String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = intTable[1];
        final char[] charArray2 = encoded.toCharArray();
        for (int length = charArray2.length, i = intTable[1]; isLessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (" ".length() == "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String cipherDecrypt(final String s, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intTable[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned spawned) {
        if (isZero(GauntletIds.tornadoIds.contains(spawned.getNpc().getId()) ? 1 : 0)) {
            return;
        }
        this.pendingEat = (intTable[0] != 0);
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    @Override
    public boolean checkFinished() {
        if (isNull(Players.getLocal())) {
            return intTable[1] != 0;
        }
        final Item food = Inventory.getFirst(item -> GauntletIds.foodIds.contains(item.getId()));
        final Item potion = Inventory.getFirst(item -> GauntletIds.potionIds.contains(item.getId()));
        final int eatToDuringNados = this.context.getConfig().eatToDuringNados();
        final int boostedLevel = Skills.getBoostedLevel(Skill.HITPOINTS);
        final int drinkPotion = (isAtLeast(Movement.getRunEnergy(), intTable[2]) && !isLessThan(Skills.getBoostedLevel(Skill.PRAYER), intTable[3])) ? intTable[1] : intTable[0];
        int acted = intTable[1];
        int eat;
        if ((isTrue(this.hasNearbyNpc() ? 1 : 0) && !isAtLeast(boostedLevel - intTable[2], this.context.getConfig().eatBelowNoNados())) || isLessThan(boostedLevel, this.context.getConfig().eatBelowNoNados())) {
            this.pendingEat = (intTable[0] != 0);
        }
        if (isLessThan(boostedLevel, eatToDuringNados) && isTrue(this.pendingEat ? 1 : 0)) {
            if (!isTrue(this.hasNearbyNpc() ? 1 : 0) || isTrue(Players.getLocal().isMoving() ? 1 : 0)) {
                eat = intTable[0];
                "".length();
                if (null != null) {
                    return ((0xFE ^ 0xB5) & ~(0xFF ^ 0xB4)) != 0x0;
                }
            }
            else {
                eat = intTable[1];
            }
        }
        else {
            eat = intTable[1];
        }
        if (isTrue(eat) && isNotNull(food)) {
            if (isZero(this.timers.isFoodOnCooldown() ? 1 : 0)) {
                food.interact(EatFoodTask.stringTable[intTable[1]]);
                this.timers.startFoodCooldown();
                acted = intTable[0];
            }
        }
        if (isTrue(drinkPotion) && isNotNull(potion)) {
            if (isZero(this.timers.isPotionOnCooldown() ? 1 : 0)) {
                potion.interact(EatFoodTask.stringTable[intTable[0]]);
                this.timers.startPotionCooldown();
                acted = intTable[0];
            }
        }
        if (isAtLeast(boostedLevel, eatToDuringNados)) {
            this.pendingEat = (intTable[1] != 0);
        }
        return (acted & 0x1) != 0x0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private boolean hasNearbyNpc() {
        return isPositive(NPCs.getAll(npc -> GauntletIds.tornadoIds.contains(npc.getId())).size()) ? (intTable[0] != 0) : (intTable[1] != 0);
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
