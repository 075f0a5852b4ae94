/*
 * Holds game ID constants, varbit numbers and two NPC filters, all worked out once when the class
 * loads. The static block first fills a private int table and a two-entry string table. It then
 * copies slots from those tables into the public int fields, small arrays and immutable lists, and
 * builds two predicates over NPC ids. Several public values share table slots: bossEntranceIds and
 * slotStates hold the same two numbers, and so do idPairW and slotTable. The class itself never
 * changes any value after loading.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.NPC;

public class GauntletIds {
	/**
	 * Filled by initIntTable before anything else in the class reads it; every public number below
	 * is taken from it by index.
	 */
	private static int[] intTable;
	private static String[] stringTable;
	/**
	 * Not final, unlike most other public lists here, so code elsewhere may reassign it.
	 */
	public static List<Integer> idSingleH;
	public static final int corruptedWolfId;
	public static final int ratId;
	public static final int indexNineteen;
	public static final List<Integer> rangeIds;
	public static final List<Integer> bossEntranceIds;
	public static final List<Integer> unfinishedPotionIds;
	public static final List<Integer> idTripleD;
	public static final int insideGauntletVarbit;
	public static final List<Integer> potionIds;
	public static final int unicornId;
	public static final List<Integer> idSingleAz;
	public static final int corruptedSpiderId;
	public static final List<String> textKeys;
	public static final Predicate<NPC> corruptedMonsterFilter;
	public static final int corruptedHunllefId;
	public static final int indexTwenty;
	public static final int corruptedRatId;
	public static final List<Integer> giveUpObjectIds;
	public static final int corruptedScorpionId;
	public static final int indexThirteen;
	public static final List<Integer> waterPumpIds;
	public static final int hunllefId;
	public static final Predicate<NPC> crystalMonsterFilter;
	public static final int indexSixteen;
	public static final List<Integer> exitObjectIds;
	public static final int bossFightVarbit;
	public static final int spiderId;
	public static final int scorpionId;
	public static final List<Integer> idSingleA;
	public static final int corruptedUnicornId;
	public static final int indexTwentyTwo;
	/**
	 * The array reference is final, but its elements can still be overwritten by any caller.
	 */
	public static final int[] slotTable;
	public static final List<Integer> teleportCrystalIds;
	public static final int wolfId;
	public static final int corruptedBatId;
	public static final int batId;
	public static final List<Integer> pestleAndMortarIds;
	/**
	 * Not final, so code elsewhere may replace this list after loading.
	 */
	public static List<Integer> foodIds;
	public static final List<Integer> tornadoIds;
	public static final List<Integer> idPairW;
	public static final List<Integer> bossProjectileIds;
	public static final int[] stateCodes;
	public static final int[] slotStates;
	/**
	 * Two rows of six ids, built in the static block from the same slots as the single monster id
	 * fields.
	 */
	public static final int[][] t1MonsterIds;
	public static final int[] exploreNodeIds;
	// The resource nodes a run gathers from, crystal then corrupted
	public static final int[] resourceIds = {36064, 36066, 36068, 36070, 36072, 35967, 35969, 35971, 35973, 35975};

	// Base64-decodes the input, then XORs each char with the key, cycling through the key
	private static String decodeString(String encoded, String key) {
		// Malformed Base64 makes the decoder throw IllegalArgumentException; because this runs
		// during class initialization, that surfaces as ExceptionInInitializerError.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// The key index starts at intTable[3], which is 0, so it advances in step with the text
		// index. A non-empty text with an empty key would divide by zero in the modulo.
		int i = intTable[3];
		char[] textChars = encoded.toCharArray();
		int len = textChars.length;
		for (int idx = intTable[3]; isBelow(idx, len); ++idx) {
			result.append((char) (textChars[idx] ^ keyChars[(i++) % keyChars.length]));
		}
		return String.valueOf(result);
	}

	private static boolean isAtMost(int a, int b) {
		return a <= b;
	}

	static {
		// The int table must be filled first, because decodeString and every assignment below read
		// from it.
		initIntTable();
		initStringTable();

		batId = intTable[6];
		corruptedUnicornId = intTable[7];
		corruptedBatId = intTable[8];
		unicornId = intTable[9];
		ratId = intTable[4];
		corruptedSpiderId = intTable[10];

		insideGauntletVarbit = intTable[11];
		hunllefId = intTable[12];
		indexThirteen = intTable[13];
		spiderId = intTable[14];
		wolfId = intTable[5];
		bossFightVarbit = intTable[15];
		corruptedRatId = intTable[0];
		indexSixteen = intTable[16];
		corruptedHunllefId = intTable[17];
		corruptedScorpionId = intTable[18];
		corruptedWolfId = intTable[1];
		indexNineteen = intTable[19];
		indexTwenty = intTable[20];
		scorpionId = intTable[21];
		indexTwentyTwo = intTable[22];

		// intTable[23] is 2 and the indices intTable[3] and intTable[2] are 0 and 1, so both slots
		// are filled.
		int[] tempSlots = new int[intTable[23]];
		tempSlots[intTable[3]] = intTable[24];
		tempSlots[intTable[2]] = intTable[25];
		slotStates = tempSlots;

		// intTable[26] is 4, and the indices intTable[3], [2], [23] and [30] are 0, 1, 2 and 3, so
		// every slot gets a value.
		int[] tempAlt = new int[intTable[26]];
		tempAlt[intTable[3]] = intTable[27];
		tempAlt[intTable[2]] = intTable[28];
		tempAlt[intTable[23]] = intTable[29];
		tempAlt[intTable[30]] = intTable[31];
		exploreNodeIds = tempAlt;

		// This local array has the same name as the static field, so the field assigned at the
		// line above keeps its own array; the local one ends up in slotTable.
		int[] slotStates = new int[intTable[23]];
		slotStates[intTable[3]] = intTable[32];
		slotStates[intTable[2]] = intTable[33];
		slotTable = slotStates;

		idPairW = List.of(intTable[32], intTable[33]);
		waterPumpIds = List.of(intTable[34], intTable[35]);
		pestleAndMortarIds = Collections.singletonList(intTable[36]);
		unfinishedPotionIds = Collections.singletonList(intTable[37]);
		potionIds = List.of(intTable[38], intTable[39], intTable[40], intTable[41]);
		teleportCrystalIds = List.of(intTable[42], intTable[43]);
		giveUpObjectIds = List.of(intTable[44], intTable[45]);

		// Two rows. Each row has length intTable[46], which is 6, and is filled at indices 0 to 5
		// through intTable[3], [2], [23], [30], [26] and [47].
		int[][] tmp = new int[intTable[23]][];

		int[] idxArray = new int[intTable[46]];
		idxArray[intTable[3]] = intTable[6];
		idxArray[intTable[2]] = intTable[4];
		idxArray[intTable[23]] = intTable[14];
		idxArray[intTable[30]] = intTable[0];
		idxArray[intTable[26]] = intTable[10];
		idxArray[intTable[47]] = intTable[8];
		tmp[intTable[3]] = idxArray;

		// A new array is needed here; refilling the first one would make both rows refer to the
		// same data.
		idxArray = new int[intTable[46]];
		idxArray[intTable[3]] = intTable[21];
		idxArray[intTable[2]] = intTable[5];
		idxArray[intTable[23]] = intTable[9];
		idxArray[intTable[30]] = intTable[7];
		idxArray[intTable[26]] = intTable[18];
		idxArray[intTable[47]] = intTable[1];
		tmp[intTable[2]] = idxArray;

		t1MonsterIds = tmp;

		// Both bounds are inclusive. An id equal to ratId's value scores intTable[2], which is 1,
		// so the low bit is set and the result is true. An id below that bound scores 0, so the
		// result is false.
		crystalMonsterFilter = npc -> {
			int score = isAtLeast(npc.getId(), intTable[4])
					&& isAtMost(npc.getId(), intTable[5]) ? intTable[2] : intTable[3];

			return (score & 1) != 0;
		};

		// Same test as the crystal filter, but the inclusive range runs from the corruptedRatId
		// value to the corruptedWolfId value.
		corruptedMonsterFilter = npc -> {
			int score = isAtLeast(npc.getId(), intTable[0])
					&& isAtMost(npc.getId(), intTable[1]) ? intTable[2] : intTable[3];

			return (score & 1) != 0;
		};

		int[] temp = new int[intTable[23]];
		temp[intTable[3]] = intTable[48];
		temp[intTable[2]] = intTable[49];
		stateCodes = temp;

		// Takes string table slots 0 and 1, so initStringTable must have run before this line.
		textKeys = List.of(stringTable[intTable[3]], stringTable[intTable[2]]);
		tornadoIds = List.of(intTable[50], intTable[51]);
		exitObjectIds = List.of(intTable[52], intTable[53]);
		idSingleAz = List.of(intTable[54]);
		idSingleA = List.of(intTable[55]);

		bossProjectileIds = List.of(intTable[56], intTable[57], intTable[58], intTable[59],
				intTable[60], intTable[61]);
		idTripleD = List.of(intTable[62], intTable[63], intTable[64]);
		rangeIds = List.of(intTable[65], intTable[66]);
		// Reads the same two slots, 24 and 25, that filled slotStates.
		bossEntranceIds = List.of(intTable[24], intTable[25]);
		foodIds = List.of(intTable[67], intTable[68]);
		idSingleH = List.of(intTable[69]);
	}

	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}

	/**
	 * Used as the loop bound in decodeString, so it stops at the last decoded char.
	 */
	private static boolean isBelow(int a, int b) {
		return a < b;
	}

	private static void initStringTable() {
		// Two entries, matching the two string slots that textKeys reads.
		stringTable = new String[intTable[23]];
		stringTable[intTable[3]] = decodeString("", "");
		stringTable[intTable[2]] = decodeString("", "");
	}

	private static void initIntTable() {
		// Seventy slots, indices 0 to 69, all filled below; every index this class reads must stay
		// under 70.
		intTable = new int[70];
		intTable[0] = -(~2 & 0x48af) & (~0x1000 & 0x7bfc);
		intTable[1] = ~0x4420 & 0x6775;
		// A one-char literal's length, giving 1; it serves as both an index and a score value.
		intTable[2] = " ".length();
		// 0x31 ^ 0x3e is 0x0f, and masking it with ~0x0f leaves 0, the first index used
		// everywhere.
		intTable[3] = (0x31 ^ 0x3e) & ~(0x87 ^ 0x88);
		intTable[4] = ~0x405 & 0x2747;
		intTable[5] = -(~0x242 & 0x46f3) & (~0x808 & 0x6fff);
		intTable[6] = ~0x8b1 & 0x2bf5;
		intTable[7] = ~0x4084 & 0x63d7;
		intTable[8] = ~0x5425 & 0x7777;
		intTable[9] = ~0x1ca8 & 0x3fed;
		intTable[10] = ~0x5480 & 0x77d1;
		intTable[11] = -(~0x23da & 0x77ff) & (~0x800 & 0x7ffe);
		intTable[12] = -(~0x6230 & 0x7ef3) & (~0 & 0x3fff);
		intTable[13] = ~0x2c20 & 0xbdfc;
		intTable[14] = -(~0x2212 & 0x6e9b) & (~0x1034 & 0x7fff);
		intTable[15] = ~6 & 0x23df;
		intTable[16] = ~0x6c22 & 0xfdff;
		intTable[17] = ~0xcb3 & 0x2fff;
		intTable[18] = -(~0x3444 & 0x3c6f) & (~0x1001 & 0x3b7f);
		intTable[19] = -(~0x501e & 0x5b1f) & (~0x5000 & 0x7be2);
		intTable[20] = -(~0x2f12 & 0x7f37) & (~0xc00 & 0x7fff);
		intTable[21] = ~0x5038 & 0x737e;
		intTable[22] = ~0x5111 & 0x71f7;
		// Gives 2, used as the length of the two-slot arrays and as index 2.
		intTable[23] = "  ".length();
		intTable[24] = ~0x4804 & 0xd9df;
		intTable[25] = ~0x4000 & 0xd1d9;
		// 0x13 ^ 0x3c is 0x2f and 0x5a ^ 0x71 is 0x2b; XORing those gives 4.
		intTable[26] = 0x13 ^ 0x3c ^ (0x5a ^ 0x71);
		intTable[27] = ~0xb2 & 0x8db7;
		intTable[28] = -(~0x3506 & 0x77ef) & (~0x1000 & 0xdfee);
		intTable[29] = -(~0x4015 & 0x7337) & (~0 & 0xbfbf);
		// Gives 3, used as the fourth index of exploreNodeIds and of each monster row.
		intTable[30] = "   ".length();
		intTable[31] = ~0x3000 & 0xbc9f;
		intTable[32] = -(~0x318 & 0x239b) & (~0x240 & 0x7ff7);
		intTable[33] = -(~0x4585 & 0x47c7) & (~0x90 & 0x5fdd);
		intTable[34] = ~0x1011 & 0x9cff;
		intTable[35] = -(~0x41c4 & 0x61f7) & (~0x340 & 0xafff);
		intTable[36] = ~0x2040 & 0x7d79;
		intTable[37] = ~0x214 & 0x5f5d;
		intTable[38] = -(~0x918 & 0x2919) & (~0x285 & 0x7fcf);
		intTable[39] = ~0x2204 & 0x7f4f;
		intTable[40] = -(~0x1d38 & 0x3fbb) & (~0x31 & 0x7fff);
		intTable[41] = ~0x2010 & 0x7d5d;
		intTable[42] = -(~0x1924 & 0x3bac) & (~8 & 0x7fef);
		intTable[43] = -(48 + 70 - 74 + 85) & (~0x240 & 0x5ff2);
		intTable[44] = ~0x6021 & 0xecff;
		intTable[45] = -(~0x421e & 0x529f) & (~0x2202 & 0xbeff);
		// 0x82 ^ 0x89 is 0x0b and 0xbf ^ 0xb2 is 0x0d; XORing those gives 6, the length of each
		// monster row.
		intTable[46] = 0x82 ^ 0x89 ^ (0xbf ^ 0xb2);
		// 0xd9 ^ 0xa2 is 0x7b and 0x18 ^ 0x66 is 0x7e; XORing those gives 5, the last index of
		// each monster row.
		intTable[47] = 0xd9 ^ 0xa2 ^ (0x18 ^ 0x66);
		intTable[48] = -(107 + 34 - -13 + 39) & (~0x2000 & 0x7dff);
		intTable[49] = -(~0x4139 & 0x617f) & (~0x200 & 0x7f5f);
		intTable[50] = ~0x480e & 0x6b4f;
		intTable[51] = -(~0x4368 & 0x5bf9) & (~0x4000 & 0x7bdf);
		intTable[52] = ~0x10c8 & 0x9dfd;
		intTable[53] = -(~0x4cc & 0x27ed) & (~0x1000 & 0xbfee);
		intTable[54] = -(~0x4d44 & 0x4f75) & (~0x100 & 0x8fff);
		intTable[55] = ~0x2021 & 0xacf1;
		intTable[56] = ~0x1810 & 0x1ebb;
		intTable[57] = -(~0x200 & 0x734b) & (~4 & 0x77ff);
		intTable[58] = -(~0x2a0 & 0x7be1) & (~0 & 0x7fef);
		intTable[59] = ~0x5151 & 0x57fd;
		intTable[60] = -(~0x5ae0 & 0x5bec) & (~0x4844 & 0x4fff);
		intTable[61] = -(~0x481 & 0x7dcf) & (~0 & 0x7fff);
		intTable[62] = 156 + 62 - 12 + 43;
		intTable[63] = ~0x7043 & 0x76fb;
		intTable[64] = ~0x1940 & 0x1ffb;
		intTable[65] = ~0x2002 & 0xacef;
		intTable[66] = ~0x2270 & 0xaefc;
		intTable[67] = -(~0x2039 & 0x38bb) & (~0x212 & 0x7ffb);
		intTable[68] = ~0x1801 & 0x7d67;
		intTable[69] = ~0x22b1 & 0x7ff3;
	}
}
