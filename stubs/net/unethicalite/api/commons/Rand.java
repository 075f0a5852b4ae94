// Stand-in for the client (not the real client): random numbers (model's seeded generator).
package net.unethicalite.api.commons;

import standin.GameModel;

public final class Rand {
    // Uniform in [min, max); min when max <= min.
    public static int nextInt(int min, int max) {
        return max <= min ? min : min + GameModel.get().random.nextInt(max - min);
    }
}
