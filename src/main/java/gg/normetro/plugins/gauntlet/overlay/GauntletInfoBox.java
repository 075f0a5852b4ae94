package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * Shows the run's figures the plug-in keeps: the time since it started, the kill counts and the idle time.
 */
public class GauntletInfoBox extends Overlay {
    private final SquireGauntlet plugin;

    @Inject
    public GauntletInfoBox(SquireGauntlet plugin) {
        this.plugin = plugin;
        this.setPosition(OverlayPosition.TOP_LEFT);
    }

    public Dimension render(Graphics2D graphics) {
        List<String> lines = List.of(
                "Time: " + format(Duration.between(plugin.getStarted(), Instant.now())),
                "Kills: " + plugin.getKillCount() + " / " + plugin.getAltKillCount(),
                "Idle: " + format(Duration.ofMillis(plugin.getElapsedMillis())));
        int lineHeight = graphics.getFontMetrics().getHeight();
        int width = lines.stream().mapToInt(graphics.getFontMetrics()::stringWidth).max().orElse(0) + 10;
        int height = lines.size() * lineHeight + 6;
        graphics.setColor(new Color(0, 0, 0, 160));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.WHITE);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawString(lines.get(i), 5, (i + 1) * lineHeight);
        }
        return new Dimension(width, height);
    }

    private static String format(Duration duration) {
        return String.format("%d:%02d:%02d", duration.toHours(), duration.toMinutesPart(), duration.toSecondsPart());
    }
}
