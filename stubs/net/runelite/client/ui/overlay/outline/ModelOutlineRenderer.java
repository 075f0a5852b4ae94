// Stand-in for the client (not the real client): outlines an object's tile.
package net.runelite.client.ui.overlay.outline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import net.runelite.api.GameObject;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.unethicalite.client.Static;
import standin.GameModel;

public class ModelOutlineRenderer {
    /**
     * Boxes the object's tile and ignores feather; RuneLite traces the model's own outline,
     * feathered.
     */
    public void drawOutline(GameObject object, int width, Color color, int feather) {
        Graphics2D g = GameModel.get().graphics;
        Polygon tile = object == null ? null
                : Perspective.getCanvasTilePoly(Static.getClient(), LocalPoint.fromWorld(Static.getClient(), object.getWorldLocation()));
        if (g == null || tile == null) {
            return;
        }
        Rectangle r = tile.getBounds();
        r.grow(width, width);
        g.setColor(color);
        g.setStroke(new BasicStroke(width));
        g.draw(r);
    }
}
