package app.tasks;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import net.unethicalite.api.items.Inventory;

/**
 * The resources a run gathers and the demi-boss drop, each with its crystal and corrupted item ids.
 */
public enum FishType {
    FISH(23872),
    CRYSTAL_SHARD(23866, 23824),
    CRYSTAL_DUST(23867, 23830),
    HERB(23875),
    CRYSTAL_ORB(23869, 23832);

    @Getter
    private final int[] ids;
    @Getter
    private final Set<Integer> idSet;

    FishType(int... ids) {
        this.ids = ids;
        this.idSet = Arrays.stream(ids).boxed().collect(Collectors.toSet());
    }

    public int getCount() {
        return Inventory.getCount(true, ids);
    }
}
