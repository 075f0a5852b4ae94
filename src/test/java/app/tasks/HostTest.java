package app.tasks;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;

import standin.GameModel;
import standin.Host;

/**
 * Runs the plug-in as the example joins it: the real injector, the plug-in started, a scene in the model.
 */
abstract class HostTest {
    /** Inside a run, in the home room (3,3) whose origin is (7200, 5696). */
    static final String RUN = "player 7208 5704 1 Squire\nvarbit 9178 1\nskill HITPOINTS 99 99\nskill PRAYER 77 77\npoints 77\nenergy 100\n";
    static final String LOBBY = "player 3032 6120 1 Squire\nvarbit 9179 1\nspellbook LUNAR\n";

    Host host;

    Host start(String scene) {
        host = Host.start().load(scene);
        return host;
    }

    List<String> run(String scene) {
        start(scene).run();
        return taskActions();
    }

    /** Enters the run on the first tick, sets the phase, then runs the given ticks and returns their actions. */
    List<String> runIn(ExploreMode mode, String scene, int ticks) {
        start(scene).tick();
        context().setMode(mode);
        GameModel.get().actions.clear();
        for (int i = 0; i < ticks; i++) {
            host.tick();
        }
        return taskActions();
    }

    TaskContext context() {
        return host.injector().getInstance(TaskContext.class);
    }

    <T> T task(Class<T> type) {
        return host.plugin().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** The actions of tasks, without those the plug-in's own threads print. */
    static List<String> taskActions() {
        return GameModel.get().actions.stream().filter(line -> !line.contains(" [-] ")).collect(Collectors.toList());
    }

    static List<String> by(String task) {
        return GameModel.get().actions.stream().filter(line -> line.contains("[" + task + "]")).collect(Collectors.toList());
    }

    @AfterEach
    void stopHost() {
        if (host != null) {
            host.stop();
        }
    }
}
