// Stand-in for the client (not the real client): a rectangle of tiles.
package net.runelite.api.coords;

import net.runelite.api.WorldView;

public final class WorldArea {
    private final int x, y, width, height, plane;

    // Covers x in [sw.x, ne.x) and y in [sw.y, ne.y).
    public WorldArea(WorldPoint sw, WorldPoint ne) { this(sw, ne.getX() - sw.getX(), ne.getY() - sw.getY()); }

    public WorldArea(WorldPoint sw, int width, int height) {
        this.x = sw.getX();
        this.y = sw.getY();
        this.plane = sw.getPlane();
        this.width = width;
        this.height = height;
    }

    public WorldPoint getCenter() { return new WorldPoint(x + width / 2, y + height / 2, plane); }

    public boolean contains(WorldPoint p) {
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    // Chebyshev distance to the nearest tile of the area, 0 inside.
    public int distanceTo(WorldPoint p) {
        if (p.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        int dx = Math.max(0, Math.max(x - p.getX(), p.getX() - (x + width - 1)));
        int dy = Math.max(0, Math.max(y - p.getY(), p.getY() - (y + height - 1)));
        return Math.max(dx, dy);
    }

    // The stand-in's scene is an open grid: every tile on the same plane is in sight.
    public boolean hasLineOfSightTo(WorldView view, WorldArea other) { return other.plane == plane; }
    /**
     * RuneLite instead checks the view's collision data, so walls and obstacles block sight there.
     */
    public boolean hasLineOfSightTo(WorldView view, WorldPoint other) { return other.getPlane() == plane; }
}
