package app.tasks;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * Gear a run makes, with its crystal and corrupted item ids. A water-filled vial is the empty vial's id + 1.
 */
public enum Gear {
    TIER_1_BODY(23889, 23843),
    TIER_1_HELM(23886, 23840),
    TIER_1_LEGS(23892, 23846),
    TIER_1_STAFF(23898, 23852),
    TIER_2_STAFF(23899, 23853),
    TIER_3_STAFF(23900, 23854),
    TIER_3_BOW(23903, 23857),
    VIAL(23879);

    @Getter
    private final int[] ids;
    @Getter
    private final Set<Integer> idSet;

    Gear(int... ids) {
        this.ids = ids;
        this.idSet = Arrays.stream(ids).boxed().collect(Collectors.toSet());
    }
}
