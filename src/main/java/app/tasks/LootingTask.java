package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Looting items", priority = 6, register = true, blocking = true)
@Singleton
public class LootingTask extends BaseTask {

    // Interaction actions, decoded when the class is loaded
    private static final String[] STRINGS = {
            decryptCipher("", ""),
            decryptXor("", "")
    };

    private final TickTimers tickTimers;
    @Getter
    private final Set<TileItem> spawnedItems = new HashSet<>();

    @Subscribe
    public void onVarbitChanged(VarbitChanged varbitChanged) {
        if (!context.isActive()) {
            spawnedItems.clear();
        }
    }

    @Subscribe
    public void onItemSpawned(ItemSpawned itemSpawned) {
        if (!context.isActive()) {
            return;
        }
        TileItem item = itemSpawned.getItem();
        if (context.isLootable(item.getId())) {
            spawnedItems.add(item);
        }
    }

    @Subscribe
    public void onItemDespawned(ItemDespawned itemDespawned) {
        spawnedItems.remove(itemDespawned.getItem());
    }

    @Inject
    public LootingTask(TaskContext context, TickTimers tickTimers) {
        super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
        this.tickTimers = tickTimers;
    }

    @Override
    public boolean checkFinished() {
        Player player = Players.getLocal();
        if (context.getWorld().getHomeRoom().matchesChunk(player.getWorldLocation()) && context.getMode() != ExploreMode.EXTRA_FOOD_EXPLORE) {
            return false;
        }

        spawnedItems.removeIf(item -> !context.isLootable(item.getId()) || item.getTile() == null || item.getWorldLocation().distanceTo(player.getWorldLocation()) > 16);

        if (spawnedItems.isEmpty()) {
            return false;
        }

        List<TileItem> validItems = spawnedItems.stream()
                .filter(item -> !context.getWorld().getHomeRoom().matchesChunk(item.getWorldLocation()))
                .collect(Collectors.toList());

        if (validItems.isEmpty()) {
            return false;
        }

        if (tickTimers.isActionOnCooldown()) {
            return false;
        }

        Monster hint = context.getHint();
        boolean showHint = hint != null && hint.getDrop().getCount() == 0;

        TileItem item = null;
        if (context.getMode() == ExploreMode.DEMI_BOSS_EXPLORE && showHint) {
            for (TileItem i : validItems) {
                if (context.isPriorityLoot(i.getId())) {
                    item = i;
                    break;
                } else if (FishType.CRYSTAL_SHARD.getIdSet().contains(i.getId()) && i.distanceTo(player) < 8) {
                    item = i;
                    break;
                }
            }
        } else {
            item = validItems.stream()
                    .filter(i -> context.getMode() != ExploreMode.DEMI_BOSS_EXPLORE || i.distanceTo(player.getWorldLocation()) < 7)
                    .min(Comparator.comparingInt(i -> i.distanceTo(player.getWorldLocation()))).orElse(null);
        }
        if (item == null) {
            return false;
        }

        if (!FishType.FISH.getIdSet().contains(item.getId()) && !FishType.CRYSTAL_SHARD.getIdSet().contains(item.getId())) {
            // Make room for other loot by dropping a fish
            if (Inventory.isFull()) {
                Item fish = Inventory.getFirst(FishType.FISH.getIds());
                if (fish == null) {
                    return false;
                }
                fish.interact(STRINGS[0]);
                return true;
            }
        } else if (Inventory.isFull() && !FishType.CRYSTAL_SHARD.getIdSet().contains(item.getId())) {
            return false;
        }

        Room room = context.getWorld().getRoomAt(item.getWorldLocation());
        if (!room.matchesChunk(player.getWorldLocation())) {
            return context.walkTo(room, player.getWorldLocation());
        }

        item.interact(STRINGS[1]);
        return true;
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
