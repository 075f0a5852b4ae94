// Stand-in for the client (not the real client): a tile in the world.
package net.runelite.api.coords;

import net.runelite.api.Player;

public final class WorldPoint {
    private final int x, y, plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getPlane() { return plane; }
    public WorldPoint dx(int d) { return new WorldPoint(x + d, y, plane); }
    public WorldPoint dy(int d) { return new WorldPoint(x, y + d, plane); }

    // Chebyshev distance in tiles; another plane is out of reach.
    public int distanceTo(WorldPoint o) {
        return o.plane != plane ? Integer.MAX_VALUE : Math.max(Math.abs(o.x - x), Math.abs(o.y - y));
    }

    public int distanceTo(Player player) { return distanceTo(player.getWorldLocation()); }
    public float distanceToHypotenuse(WorldPoint o) { return (float) Math.hypot(o.x - x, o.y - y); }
    public WorldArea toWorldArea() { return new WorldArea(this, 1, 1); }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y
                && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode() { return (x * 31 + y) * 31 + plane; }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + plane + ")"; }
}
