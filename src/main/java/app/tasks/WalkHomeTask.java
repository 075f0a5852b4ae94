package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Walking home", priority = 1)
public class WalkHomeTask extends BaseTask {

    // Interaction action, decoded when the class is loaded
    private static final String[] STRINGS = {
            decrypt("", "")
    };

    @Inject
    public WalkHomeTask(TaskContext context) {
        super(context, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean checkFinished() {
        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }

        if (!context.isReady()) {
            if (!(context.anyInventoryMatch(type -> type == FishType.CRYSTAL_SHARD || type == FishType.FISH))) {
                return false;
            }
            if (!context.hasSupplies()) {
                return false;
            }
        }

        Item teleportCrystal = Inventory.getFirst(item -> GauntletIds.teleportCrystalIds.contains(item.getId()));

        if (teleportCrystal != null) {
            teleportCrystal.interact(STRINGS[0]);
            return true;
        }

        return context.walkTo(context.getWorld().getHomeRoom(), local.getWorldLocation());
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
