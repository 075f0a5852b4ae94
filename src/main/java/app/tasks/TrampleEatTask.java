package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Tick-eating boss trample", priority = 10)
public class TrampleEatTask extends BaseTask {

    private static final String INTERACT_ACTION = decrypt("ZEoX//X3BXc=", "FDvuJ");

    private final TickTimers timers;
    private int lastTickCount;

    @Inject
    public TrampleEatTask(TaskContext ctx, TickTimers timers) {
        super(ctx, new ExploreMode[] {ExploreMode.BOSS_FIGHT});
        this.timers = timers;
    }

    @Override
    public boolean checkFinished() {
        Player p = Players.getLocal();
        if (p == null) return false;
        Item food = Inventory.getFirst(it -> GauntletIds.foodIds.contains(it.getId()));
        if (food == null) return false;
        NPC npc = context.getPrayerTracker().getNpc();
        if (npc == null) return false;
        // Don't eat while standing under the boss, just remember the tick
        if (npc.getWorldArea().contains(p.getWorldLocation())) {
            lastTickCount = Static.getClient().getTickCount();
            return false;
        }
        if (npc.getAnimation() != 8418) return false;
        if (Static.getClient().getTickCount() - lastTickCount <= 10) {
            food.interact(INTERACT_ACTION);
            timers.resetAllCountdowns();
            return true;
        }
        return false;
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
