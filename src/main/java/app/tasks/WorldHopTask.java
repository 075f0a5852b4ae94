/*
 * Hops to another members world once a configured kill count is reached, or while other players
 * are visible if hop-until-empty is set. run is called repeatedly and does one step per call: open
 * the hopper, hop to a random matching world, then on a later call see that the world changed and
 * reset the kill count. lastWorldId carries that state between calls, and a matching game chat
 * message clears it. Two strings used by run and the chat handler are decrypted once in the static
 * initializer.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping", blocking = true, priority = 100, register = true)
public class WorldHopTask extends Task {

  private final GauntletConfig config;
  private final SquireGauntlet gauntlet;

  private boolean hopPending;

  /**
   * -1 means no hop is awaiting confirmation; otherwise it is the id of the world being left.
   */
  private int lastWorldId = -1;

  private final TaskContext context;

  @Inject
  public WorldHopTask(GauntletConfig config,
                      SquireGauntlet gauntlet,
                      TaskContext context) {
    this.config = config;
    this.gauntlet = gauntlet;
    this.context = context;
  }

  @Override
  public boolean run() {
    if (context.isActive() || SquireGauntlet.isToggled()) {
      return false;
    }

    // only hop while this varbit is set
    if (Vars.getBit(9179) != 1)
      return false;

    // && binds tighter than ||, so this reads as (kill limit set and reached) or (hop-until-empty
    // set and someone else visible); a hopAfterKills of 0 turns off the first branch.
    if (config.hopAfterKills() > 0 && gauntlet.getKillCount() >= config.hopAfterKills() ||
        config.hopUntilEmpty() && Players.getAll().size() > 1) {
      // Only the kill-count branch can reach this with the player alone, since the other branch
      // needs more than one player.
      if (config.delayHopIfEmpty() && Players.getAll().size() <= 1) {
        return false;
      }

      if (!Worlds.isHopperOpen()) {
        Worlds.openHopper();
        // Returning here leaves the actual hop to a later call, once the hopper is open.
        return true;
      }

      World currentWorld = Worlds.getCurrentWorld();
      if (currentWorld == null) {
        return true;
      }

      // A recorded id that differs from the current world means the earlier hop landed, e.g.
      // recorded 302 and now on 330: clear the state, zero the kill count and do nothing more this
      // call.
      if (lastWorldId != -1 && lastWorldId != currentWorld.getId()) {
        lastWorldId = -1;
        gauntlet.setKillCount(0);
        return false;
      }
      var totalLevel = Static.getClient().getTotalLevel();
      // Candidates share the current location and are members worlds without special modes;
      // skill-total worlds are kept only when the number before the decrypted separator in their
      // activity text is below the player's total level.
      Worlds.hopTo(Worlds.getRandom(
          world -> world.getId() != currentWorld.getId() &&
              world.isMembers() &&
              world.getLocation() == currentWorld.getLocation() &&
              !world.isAllPkWorld() &&
              !world.isPvpArena() &&
              !world.isLeague() &&
              !world.isTournament() &&
              !world.isQuestSpeedRun() &&
              (!world.isSkillTotal() || Integer.parseInt(world.getActivity().substring(0, world.getActivity().indexOf(decodedStrings[1]))) < totalLevel)));
      // Recorded so the next call can detect arrival on the new world.
      lastWorldId = currentWorld.getId();
      return true;
    }

    return false;
  }

  @Subscribe
  public void onChatMessage(ChatMessage message) {
    if (message.getType() != ChatMessageType.GAMEMESSAGE &&
        message.getType() != ChatMessageType.SPAM &&
        message.getType() != ChatMessageType.CONSOLE &&
        message.getType() != ChatMessageType.ENGINE) {
      return;
    }

    if (message.getMessage().contains(decodedStrings[0])) {
      // With the id cleared, a later run will not reset the kill count on seeing a different
      // world.
      lastWorldId = -1;
    }
  }



  /*
   * String Decipher Code
   */
  private static String[] decodedStrings = new String[2];
  private static int[] constants = new int[6];

  static {
    // Constants must be filled first because both decrypt helpers read them.
    initConstants();
    initStrings();
  }
  private static void initConstants() {
    constants[0] = -1;
    constants[1] = 0;
    constants[2] = 9179;
    constants[3] = 1;
    constants[4] = 2;
    constants[5] = 8;
  }
  private static void initStrings() {
    decodedStrings[0] = decryptDes("IAPMTkFqhAlgHu4tBpsvIA==", "qNjUn");
    decodedStrings[1] = decryptBlowfish("sc0nlNCauMw=", "wnFFV");
  }
  private static String decryptDes(final String decodable, final String key) {
    try {
      // The MD5 digest of the key, cut to 8 bytes, forms the DES key; constants[4] is 2, the value
      // of Cipher.DECRYPT_MODE.
      var keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
      var cipher  = Cipher.getInstance("DES");
      cipher.init(constants[4], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(decodable.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) { e.printStackTrace(); }
    // Any failure prints the stack trace and yields null, leaving that decodedStrings slot null.
    return null;
  }

  private static String decryptBlowfish(final String decodable, final String key) {
    try {
      // Unlike the DES helper, the full 16-byte MD5 digest is used as the Blowfish key.
      var keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
      var cipher  = Cipher.getInstance("Blowfish");
      cipher.init(constants[4], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(decodable.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) { e.printStackTrace(); }
    return null;
  }
}
