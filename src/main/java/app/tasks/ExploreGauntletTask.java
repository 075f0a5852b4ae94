/*
 * Moves the player toward a target room by clicking the explore node in the current room that lies
 * nearest that room's centre. checkFinished returns false without acting when the player or world
 * is missing, the player is moving or interacting, no target room is set, or the current room is
 * unknown. After those checks it returns true whether or not a node was clicked. If no discovered
 * room holds the demi-boss matching the context hint, the first undiscovered, grid-aligned
 * neighbour replaces the target, so exploration branches out until that boss is seen. The log
 * message and the interaction option come from a two-entry static table.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

/**
 * A task to explore the gauntlet by interacting with the object in the current room that lies closest to the
 * chosen target room.
 */
@TaskDesc(name = "Exploring the gauntlet", priority = 1)
public class ExploreGauntletTask extends BaseTask
{
	@Inject
	public ExploreGauntletTask(TaskContext context)
	{
		super(context, ExploreMode.FIRST_ROTATION_EXPLORE);
	}

	@Override
	public boolean checkFinished()
	{
		Player player = Players.getLocal();
		GauntletWorld world = context.getWorld();
		if (isNull(player) || isNull(world))
		{
			return false;
		}
		if (isNonZero(player.isMoving() ? 1 : 0) || isNotNull(player.getInteracting()))
		{
			return false;
		}

		// With no target set, strings[0] is logged and the task waits without clicking.
		Optional<Room> room = world.getTargetRoom();
		if (isNonZero(room.isEmpty() ? 1 : 0))
		{
			Log.info(strings[0]);
			return false;
		}

		Room currentRoom = world.getCurrentRoom();
		if (isNull(currentRoom))
		{
			return false;
		}

		// findFirst takes the neighbours in whatever order getNeighbours returns them.
		Optional<Room> branchingPoint = world.getNeighbours(currentRoom)
				.stream()
				.filter(neighbour -> isZero(neighbour.isDiscovered() ? 1 : 0)
						&& isNonZero(neighbour.isAlignedToGrid() ? 1 : 0))

				.findFirst();
		Monster currentHint = context.getHint();
		Room targetRoom = room.get();
		// Example: the hint names a boss not yet found in any discovered room and an unexplored
		// aligned neighbour exists, so the task heads to that neighbour. Once a discovered room's
		// demi-boss is the same object as the hint, the real target is kept.
		if (isNonZero(world.findRooms(candidate -> isNonZero(candidate.isDiscovered() ? 1 : 0)
				&& isSame(candidate.getDemiBoss(), currentHint)).isEmpty() ? 1 : 0)
				&& isNonZero(branchingPoint.isPresent() ? 1 : 0)) {
			targetRoom = branchingPoint.get();
		}

		WorldArea area = targetRoom.getArea();

		// Distances are cast to int before comparing, so nodes whose distances share the same
		// whole part tie on that key.
		Comparator<TileObject> byPlayerDistance = Comparator.comparingInt(object -> (int) object.getWorldLocation().distanceToHypotenuse(player.getWorldLocation()));
		Comparator<TileObject> byTargetDistance = Comparator.comparingInt(object -> (int) area.getCenter().distanceToHypotenuse(object.getWorldLocation()));
		// Only nodes inside the current room's chunk count. The one nearest the target centre
		// wins, and distance to the player breaks ties. If none is found, nothing is clicked.
		TileObjects.getAll(GauntletIds.exploreNodeIds).stream()
				.filter(object -> currentRoom.matchesChunk(object.getWorldLocation()))
				.min(byTargetDistance.thenComparing(byPlayerDistance))
				.ifPresent(object -> object.interact(ExploreGauntletTask.strings[1]));

		return true;

	}

	private static void initStrings() {
		// constants[2] is 2, constants[1] is 0 and constants[0] is 1, so slot 0 holds the log
		// message and slot 1 holds the interaction option.
		strings = new String[constants[2]];
		strings[constants[1]] = decodeString("", "");
		strings[constants[0]] = decodeString("", "");
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}

	private static String[] strings;
	private static int[] constants;

	static {
		// Constants must exist first because both initStrings and decodeString index into them.
		ExploreGauntletTask.initConstants();
		ExploreGauntletTask.initStrings();
	}

	// Base64-decodes the input, then XORs it with the key repeated over its length
	private static String decodeString(final String input, final String key) {
		String text = input;
		final String keyText = key;
		// The Base64 bytes are read back as UTF-8 text, and the XOR is then applied per char, not
		// per byte.
		text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = keyText.toCharArray();
		int keyIndex = constants[1];
		final char[] textChars;
		final int length = (textChars = text.toCharArray()).length;
		int index = constants[1];
		while (isLessThan(index, length)) {
			final char character = textChars[index];
			// keyIndex modulo the key length cycles the key, so with a 3-char key the fourth text
			// char reuses key char 0.
			result.append((char)(character ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if ("  ".length() != "  ".length()) {
				return null;
			}
		}
		return String.valueOf(result);
	}

	private static void initConstants() {
		(constants = new int[3])[0] = " ".length();
		// 0xbe ^ 0x89 and 0x5b ^ 0x6c are both 0x37, so ANDing one with the complement of the
		// other gives 0.
		ExploreGauntletTask.constants[1] = (0xbe ^ 0x89) & ~(0x5b ^ 0x6c);
		ExploreGauntletTask.constants[2] = "  ".length();
	}
}
