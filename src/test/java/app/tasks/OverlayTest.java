package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class OverlayTest extends HostTest {
    private BufferedImage draw() throws IOException {
        Path png = Files.createTempFile("overlay", ".png");
        host.render(png);
        return ImageIO.read(png.toFile());
    }

    private static int count(BufferedImage image, Color color, int width, int height) {
        int found = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                found += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    void theRouteOverlayOutlinesThePlayersAndDiscoveredRoomsWhenShown() throws IOException {
        start(RUN + "at 2 move 7220 5704\n").tick();
        host.tick();
        BufferedImage hidden = draw();
        assertEquals(0, count(hidden, Color.ORANGE, 800, 600) + count(hidden, Color.CYAN, 800, 600));
        standin.GameModel.get().config.put("showDebugOverlay", "true");
        BufferedImage shown = draw();
        assertTrue(count(shown, Color.ORANGE, 800, 600) > 0);
        assertTrue(count(shown, Color.CYAN, 800, 600) > 0);
    }

    @Test
    void theInfoBoxShowsTheRunFiguresTopLeft() throws IOException {
        start(LOBBY).tick();
        assertTrue(count(draw(), Color.WHITE, 150, 50) > 0);
    }
}
