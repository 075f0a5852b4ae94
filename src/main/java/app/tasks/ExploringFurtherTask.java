/*
 * Moves the player toward the next undiscovered room while in the demi-boss or extra-food explore
 * modes, and heads home once no undiscovered rooms remain. checkFinished returns false and does
 * nothing when there is no local player, the player is interacting, there is no world, the context
 * is busy, or SquireGauntlet is toggled. It also returns false when the hint's drop count is zero
 * outside extra-food mode. Otherwise it picks a room by distance, may use a teleport crystal when
 * the room is far, and returns the walkTo result.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Exploring further",
        priority = 1
)
public class ExploringFurtherTask extends BaseTask {

    /**
     * Computed once at class load and passed as the interact action to the teleport crystal.
     */
    private static final String ITEM_ACTION = decrypt("", "");

    @Inject
    public ExploringFurtherTask(TaskContext context) {
        super(context, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    // Decodes an obfuscated string constant; yields null when decoding fails.
    private static String decrypt(String data, String key) {
        // Hashes the key to build a Blowfish key, then decrypts the Base64-decoded data; any
        // exception is printed and swallowed.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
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

    @Override
    public boolean checkFinished() {
        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }
        Actor interacting =  local.getInteracting();

        if (interacting != null) {
            return false;
        }

        GauntletWorld world = context.getWorld();

        if (world == null) {
            return false;
        }

        // Only EXTRA_FOOD_EXPLORE sets this to 1, which lets exploring continue even when the
        // hint's drop count is zero.
        int extraFood = context.getMode() == ExploreMode.EXTRA_FOOD_EXPLORE ? 1 : 0;

        Monster hint = context.getHint();

        if (hint != null) {
            // For example, in DEMI_BOSS_EXPLORE with a hint whose drop count is 0, this call
            // returns false without moving.
            if (hint.getDrop().getCount() == 0 && extraFood == 0) {
                return false;
            }
        }

        if (context.isBusy()) {
            return false;
        }

        if (SquireGauntlet.isToggled()) {
            return false;
        }

        Collection<Room> validRooms = world.findRooms(room -> {
            // The first pass keeps only rooms that are both undiscovered and not aligned to grid.
            if (!room.isDiscovered() && !room.isAlignedToGrid()) return true;
            return false;
        });
        
        Optional<Room> closestRoom = validRooms.stream().min(Comparator.comparing(Room::distanceToLocal));

        //no rooms available
        if (closestRoom.isEmpty()) {

            // The second pass drops the alignment condition, so undiscovered aligned rooms are
            // still reached.
            Collection<Room> secondChanceList = world.findRooms(room -> {
                if (!room.isDiscovered()) return true;
                return false;
            });

            closestRoom = secondChanceList.stream().min(Comparator.comparing(Room::distanceToLocal));
            
            if (closestRoom.isEmpty()) {
                CountedRoom home = context.getWorld().getHomeRoom();
                WorldPoint location = local.getWorldLocation();
                // The mode switches only inside the home room's chunk; otherwise the player walks
                // home. Both branches return true.
                if (home.matchesChunk(location)) {
                    context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                } else {
                    context.walkTo(home, location);
                }

                return true;
            }

        }

        Room room = closestRoom.get();

        // How much farther the target room is from the player than from the center room
        float distance = room.getCenter().distanceToHypotenuse(local.getWorldLocation()) - room.getCenter().distanceToHypotenuse(world.getHomeRoom().getCenter());

        if (distance > 32.0F) {

            // Without a matching crystal in the inventory, control falls through to walking.
            Item teleportCrystal = Inventory.getFirst(i -> GauntletIds.teleportCrystalIds.contains(i.getId()));

            if (teleportCrystal != null) {
                teleportCrystal.interact(ITEM_ACTION);
                return true;
            }
        }

        return context.walkTo(room, local.getWorldLocation());
    }
}
