package app.tasks;

import java.util.Arrays;

import lombok.Getter;

import net.runelite.api.Prayer;

/**
 * The Gauntlet's monsters with their crystal and corrupted npc ids, attack range in tiles, the prayer that
 * protects from them and, for a demi-boss, the drop a run needs from it.
 */
public enum Monster {
    RAT(1, Prayer.PROTECT_FROM_MELEE, null, GauntletIds.ratId, GauntletIds.corruptedRatId),
    SPIDER(1, Prayer.PROTECT_FROM_MELEE, null, GauntletIds.spiderId, GauntletIds.corruptedSpiderId),
    BAT(1, Prayer.PROTECT_FROM_MELEE, null, GauntletIds.batId, GauntletIds.corruptedBatId),
    UNICORN(4, Prayer.PROTECT_FROM_MAGIC, null, GauntletIds.unicornId, GauntletIds.corruptedUnicornId),
    SCORPION(1, Prayer.PROTECT_FROM_MELEE, null, GauntletIds.scorpionId, GauntletIds.corruptedScorpionId),
    WOLF(1, Prayer.PROTECT_FROM_MELEE, null, GauntletIds.wolfId, GauntletIds.corruptedWolfId),
    BEAR(1, Prayer.PROTECT_FROM_MELEE, null, 9032, 9046),
    DRAGON(10, Prayer.PROTECT_FROM_MAGIC, FishType.CRYSTAL_ORB, 9033, 9047),
    DARK_BEAST(10, Prayer.PROTECT_FROM_MISSILES, null, 9034, 9048);

    @Getter
    private final int range;
    @Getter
    private final Prayer prayer;
    @Getter
    private final FishType drop;
    private final int[] ids;

    Monster(int range, Prayer prayer, FishType drop, int... ids) {
        this.range = range;
        this.prayer = prayer;
        this.drop = drop;
        this.ids = ids;
    }

    public static Monster forId(int id) {
        return Arrays.stream(values()).filter(monster -> Arrays.stream(monster.ids).anyMatch(i -> i == id)).findFirst().orElse(null);
    }
}
