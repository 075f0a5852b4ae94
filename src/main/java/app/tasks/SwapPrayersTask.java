package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Swapping prayers", priority = 250, register = true)
public class SwapPrayersTask extends BaseTask {

    private static final String INTERACT_ACTION = decrypt("kk8ADtCPXNg=", "CxCmW");

    private Projectile lastProjectile;
    private int flickTick;

    @Inject
    public SwapPrayersTask(TaskContext ctx) {
        super(ctx, new ExploreMode[] {ExploreMode.BOSS_FIGHT});
    }

    @Override
    public boolean checkFinished() {
        if (Prayers.getPoints() == 0) {
            Item pot = Inventory.getFirst(it -> GauntletIds.potionIds.contains(it.getId()));
            if (pot == null) return false;
            pot.interact(INTERACT_ACTION);
        }
        NpcPrayerTracker tracker = context.getPrayerTracker();
        Player p = Players.getLocal();
        // Stop handling prayers once the boss plays animation 8422
        if (tracker == null || tracker.getNpc() == null || tracker.getNpc().isDead() || p == null
                || p.isDead()
                || tracker.getNpc().getAnimation() == 8422) {
            Prayers.disableAll();
            return true;
        }

        if (lastProjectile != null && (flickTick + 2 <= getWaitLimit()) && shouldRedeem()) {
            return true;
        }

        List<Prayer> toActivate = new ArrayList<>();
        toActivate.add(tracker.getPrayer());
        List<Prayer> gear = getPrayersForGear();
        if (gear != null && !gear.isEmpty()) {
            toActivate.addAll(gear);
        }
        if (context.getConfig().flickBossFight()) {
            Prayers.flick(toActivate);
            return true;
        } else {
            for (Prayer prayer : toActivate) {
                if (!Prayers.isEnabled(prayer)) {
                    Prayers.toggle(prayer);
                }
            }
        }
        return false;
    }

    @Override
    public boolean canAct() {
        return true;
    }

    private boolean shouldRedeem() {
        if (context.getConfig().flickRedemption() && (Prayers.getPoints() <= 30 || !Inventory.contains(it -> GauntletIds.foodIds.contains(it.getId())))) {
            int base = Skills.getLevel(Skill.HITPOINTS) / 10;
            int add = context.getConfig().makeArmour() ? 13 : 16;
            if (Skills.getBoostedLevel(Skill.HITPOINTS) > base + add) {
                return false;
            }
            int value = sumItemValue();
            if (value > 0) {
                if (!Prayers.isEnabled(Prayer.REDEMPTION)) Prayers.toggle(Prayer.REDEMPTION);
                return true;
            }
            return false;
        }
        return false;
    }

    // Each item counts by its id offset from the first id in the list, plus one
    private int sumItemValue() {
        int totalValue = 0;
        for (int id : GauntletIds.potionIds) {
            int value = id - GauntletIds.potionIds.get(0) + 1;
            totalValue = totalValue + Inventory.getCount(id) * value;
        }
        return totalValue;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged e) {
        Actor n = e.getActor();
        NpcPrayerTracker tracker = context.getPrayerTracker();
        if (n == null || tracker == null) return;
        if (n.getAnimation() == 8418) {
            lastProjectile = null;
            tracker.setTicks(flickTick);
        }
        if (n.getAnimation() == 8754) {
            tracker.setPrayer(Prayer.PROTECT_FROM_MAGIC);
        } else if (n.getAnimation() == 8755) {
            tracker.setPrayer(Prayer.PROTECT_FROM_MISSILES);
        }
    }

    @Subscribe
    public void onGameTick(GameTick e) {
        flickTick += 1;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned e) {
        NpcPrayerTracker tracker = context.getPrayerTracker();
        if (tracker == null || !GauntletIds.bossProjectileIds.contains(e.getProjectile().getId())) return;
        tracker.setTicks(flickTick);
        lastProjectile = e.getProjectile();
    }

    private int getWaitLimit() {
        return context.getPrayerTracker().getTicks() + 3;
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
