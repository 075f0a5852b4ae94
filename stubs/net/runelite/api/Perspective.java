// Stand-in for the client (not the real client): tiles to canvas pixels (16 px a tile, player at the centre).
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class Perspective {
    private static final int TILE = 16, CX = 400, CY = 300;

    /**
     * A flat 16-pixel square per tile around the canvas centre, unlike RuneLite, which projects
     * the tile through the 3D camera.
     */
    public static Polygon getCanvasTilePoly(Client client, LocalPoint lp) {
        if (lp == null) {
            return null;
        }
        int x = CX + lp.getX() * TILE, y = CY - lp.getY() * TILE;
        return rect(x - TILE / 2, y - TILE / 2, x + TILE / 2, y + TILE / 2);
    }

    /**
     * zOffset is ignored here, unlike RuneLite, which raises the text by it.
     */
    public static Point getCanvasTextLocation(Client client, Graphics2D g, LocalPoint lp, String text, int zOffset) {
        if (lp == null) {
            return null;
        }
        int w = g.getFontMetrics().stringWidth(text);
        return new Point(CX + lp.getX() * TILE - w / 2, CY - lp.getY() * TILE + g.getFontMetrics().getAscent() / 2);
    }

    // The 4 one-pixel edges of the rectangle whose corner tiles are a and b.
    public static List<Polygon> getLinePolyList(Client client, WorldPoint a, WorldPoint b) {
        List<Polygon> edges = new ArrayList<>();
        Player p = client.getLocalPlayer();
        if (p == null || a.getPlane() != p.getWorldLocation().getPlane() || b.getPlane() != a.getPlane()) {
            return edges;
        }
        WorldPoint o = p.getWorldLocation();
        int x1 = CX + (Math.min(a.getX(), b.getX()) - o.getX()) * TILE - TILE / 2;
        int x2 = CX + (Math.max(a.getX(), b.getX()) - o.getX()) * TILE + TILE / 2;
        int y1 = CY - (Math.max(a.getY(), b.getY()) - o.getY()) * TILE - TILE / 2;
        int y2 = CY - (Math.min(a.getY(), b.getY()) - o.getY()) * TILE + TILE / 2;
        edges.add(rect(x1, y1, x2, y1 + 1));
        edges.add(rect(x2 - 1, y1, x2, y2));
        edges.add(rect(x1, y2 - 1, x2, y2));
        edges.add(rect(x1, y1, x1 + 1, y2));
        return edges;
    }

    private static Polygon rect(int x1, int y1, int x2, int y2) {
        return new Polygon(new int[] {x1, x2, x2, x1}, new int[] {y1, y1, y2, y2}, 4);
    }
}
