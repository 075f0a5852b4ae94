// Stand-in for the client (not the real client): the host's part (injector, ticks, drawing).
package standin;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import javax.imageio.ImageIO;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;

public final class Host {
    private final EventBus eventBus = new EventBus();
    private final SquireGauntlet plugin = new SquireGauntlet();
    private final Injector injector;

    // A fresh model; the plug-in's members are injected (as a bound instance) when the injector is built.
    private Host() {
        GameModel.reset().configClass = GauntletConfig.class;
        injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(Client.class).toInstance(ModelClient.get());
                bind(EventBus.class).toInstance(eventBus);
                bind(ConfigManager.class).toInstance(new ConfigManager());
                bind(OverlayManager.class).toInstance(new OverlayManager());
                bind(ExecutorService.class).toInstance(new SameThreadExecutor());
                bind(ModelOutlineRenderer.class).toInstance(new ModelOutlineRenderer());
                bind(SquireGauntlet.class).toInstance(plugin);
                install(plugin);
            }
        });
        eventBus.register(plugin);
        plugin.start();
    }

    public static Host start() { return new Host(); }

    public Host load(String sceneText) {
        Scene.load(sceneText);
        return this;
    }

    // One game tick: the scene's events of this tick, then a GameTick.
    public void tick() {
        GameModel m = GameModel.get();
        m.tick++;
        for (Supplier<Object> e : m.timed.getOrDefault(m.tick, List.of())) {
            Object event = e.get();
            if (event != null) {
                eventBus.post(event);
            }
        }
        eventBus.post(new GameTick());
    }

    // Ticks until the scene's tick count is reached.
    public void run() {
        while (GameModel.get().tick < GameModel.get().ticks) {
            tick();
        }
    }

    public void post(Object event) { eventBus.post(event); }
    public SquireGauntlet plugin() { return plugin; }
    public Injector injector() { return injector; }
    public void stop() { plugin.stop(); }

    // Draws every overlay the plug-in has added (the player's tile is marked at the centre).
    public void render(Path png) throws IOException {
        GameModel m = GameModel.get();
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 800, 600);
        g.setColor(Color.WHITE);
        g.drawRect(392, 292, 16, 16);
        for (Overlay overlay : m.overlays) {
            Graphics2D og = (Graphics2D) g.create();
            m.graphics = og;
            try {
                overlay.render(og);
            } catch (RuntimeException e) {
                System.out.println("overlay " + overlay.getClass().getSimpleName() + " failed: " + GameModel.summary(e));
            } finally {
                m.graphics = null;
                og.dispose();
            }
        }
        g.dispose();
        ImageIO.write(image, "png", png.toFile());
    }

    // Runs each job at once on the caller's thread, so checks happen in tick order.
    private static final class SameThreadExecutor extends AbstractExecutorService {
        private volatile boolean shutdown;

        /**
         * Still runs jobs after shutdown, unlike the JDK's executors, which reject them.
         */
        public void execute(Runnable job) { job.run(); }
        public void shutdown() { shutdown = true; }

        public List<Runnable> shutdownNow() {
            shutdown = true;
            return List.of();
        }

        public boolean isShutdown() { return shutdown; }
        public boolean isTerminated() { return shutdown; }
        public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    }
}
