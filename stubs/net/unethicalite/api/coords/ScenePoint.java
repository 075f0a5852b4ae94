// Stand-in for the client (not the real client): a tile in scene coordinates.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;
import standin.GameModel;

public final class ScenePoint {
    private final int x, y;

    private ScenePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static ScenePoint fromWorld(WorldPoint p) {
        GameModel m = GameModel.get();
        return new ScenePoint(p.getX() - m.baseX, p.getY() - m.baseY);
    }

    public int getX() { return x; }
    public int getY() { return y; }
}
