/*
 * Picks the closest living T1 monster and attacks it, with a tick-based cooldown spacing the
 * attacks. checkFinished returns false without acting when there is no local player, the player is
 * already interacting, the context reports busy, or no living monster is found. Otherwise it
 * returns true, even when the cooldown or player movement skips the click. The static initializer
 * fills the constants array before the string table, because initStrings and decryptString both
 * index into constants.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

/**
 * A task to attack the nearest living T1 monster.
 */
@TaskDesc(name = "Attack T1 Monsters", priority = 2)
public class AttackT1MonstersTask extends BaseTask
{
	/**
	 * Shared timers. The cooldown is read before each attack and restarted right after the attack
	 * is issued.
	 */
	private final TickTimers tickTimers;

	@Inject
	public AttackT1MonstersTask(TaskContext context, TickTimers tickTimers)
	{
		super(context, ExploreMode.FIRST_ROTATION_EXPLORE);
		this.tickTimers = tickTimers;
	}

	@Override
	public boolean checkFinished()
	{
		Player player = Players.getLocal();
		if (isNull(player) || isNotNull(player.getInteracting()))
		{
			return false;
		}

		// The busy flag from the context blocks attacking in the same way as an existing
		// interaction does.
		if (isNonZero(context.isBusy() ? 1 : 0))
		{
			return false;
		}

		GauntletWorld world = context.getWorld();
		Room targetRoom = world.getTargetRoom().orElse(null);
		// A target room identical to the home room (reference comparison) counts as no other
		// target, so that case uses the second id group.
		boolean hasOtherTarget = isNotNull(targetRoom) && !isSame(targetRoom, world.getHomeRoom());
		// The first id group is used while another room is targeted, the second otherwise
		int[] npcIds = GauntletIds.t1MonsterIds[isNonZero(hasOtherTarget ? 1 : 0) ? 0 : 1];

		// Dead NPCs are dropped first, then the one at the smallest tile distance from the player
		// is chosen.
		NPC target = NPCs.getAll(npcIds).stream()
				.filter(npc -> isZero(npc.isDead() ? 1 : 0))
				.min(Comparator.comparingInt(npc -> npc.distanceTo(player.getWorldLocation())))
				.orElse(null);
		if (isNull(target)) {
			return false;
		}
		// Both the cooldown and the movement check must pass before clicking, yet true is returned
		// either way once a target exists.
		if (isZero(this.tickTimers.isAttackOnCooldown() ? 1 : 0))
		{
			if (isZero(player.isMoving() ? 1 : 0))
			{
				target.interact(strings[0]);
				// Because + binds tighter than ^, constants[2] is 149 ^ 144, which is 5.
				this.tickTimers.startCountdowns(AttackT1MonstersTask.constants[2]);
			}
		}
		return true;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}

	private static int[] constants;
	private static String[] strings;

	static {
		// Order matters: initStrings sizes its array from constants[0] and writes slot
		// constants[1], and decryptString reads constants[3].
		AttackT1MonstersTask.initConstants();
		AttackT1MonstersTask.initStrings();
	}

	private static void initStrings() {
		// constants[0] is 1 and constants[1] is 0, giving a one-slot table filled at index 0.
		AttackT1MonstersTask.strings = new String[AttackT1MonstersTask.constants[0]];
		AttackT1MonstersTask.strings[AttackT1MonstersTask.constants[1]] = decryptString("", "");
	}

	// Decrypts Base64 input with Blowfish, keyed by a digest of the key text
	private static String decryptString(final String input, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[3] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(AttackT1MonstersTask.constants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static void initConstants() {
		(constants = new int[4])[0] = " ".length();
		// Both XOR pairs give 0x60, and 0x60 & ~0x60 is 0.
		AttackT1MonstersTask.constants[1] = (0x2c ^ 0x4c) & ~(0xed ^ 0x8d);
		AttackT1MonstersTask.constants[2] = 136 + 21 - 18 + 10 ^ 102 + 7 - 70 + 105;
		AttackT1MonstersTask.constants[3] = "  ".length();
	}
}
