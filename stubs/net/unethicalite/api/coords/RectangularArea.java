// Stand-in for the client (not the real client): a rectangle of tiles, both corners included.
package net.unethicalite.api.coords;

import java.util.Random;
import net.runelite.api.coords.WorldPoint;
import standin.GameModel;

public final class RectangularArea {
    private final int minX, minY, maxX, maxY, plane;

    public RectangularArea(int x1, int y1, int x2, int y2, int plane) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.plane = plane;
    }

    public WorldPoint getRandomTile() {
        Random r = GameModel.get().random;
        return new WorldPoint(minX + r.nextInt(maxX - minX + 1), minY + r.nextInt(maxY - minY + 1), plane);
    }
}
