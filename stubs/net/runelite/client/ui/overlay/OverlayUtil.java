// Stand-in for the client (not the real client): overlay drawing helpers.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public final class OverlayUtil {
    public static void renderPolygon(Graphics2D g, Shape shape, Color color) {
        if (shape == null || color == null) {
            return;
        }
        g.setColor(color);
        // Leaves this stroke set afterwards; RuneLite restores the caller's stroke.
        g.setStroke(new BasicStroke(1));
        g.draw(shape);
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 5));
        g.fill(shape);
    }
}
