// Stand-in for the client (not the real client): the plug-in base that runs the tasks.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import standin.GameModel;

public abstract class SquirePlugin implements Module {
    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    private final List<Task> taskList = new ArrayList<>();
    private volatile boolean running;
    // Registered last, so the plug-in's own subscribers see each tick before the tasks run.
    private final Object ticker = new Object() {
        @Subscribe
        public void tick(GameTick event) { runTasks(); }
    };

    @Override
    public void configure(Binder binder) { }

    protected abstract Class<?>[] tasks();

    protected void onStart() { }
    protected void onStop() { }

    public synchronized void start() {
        if (running) {
            return;
        }
        taskList.clear();
        for (Class<?> type : tasks()) {
            taskList.add((Task) injector.getInstance(type));
        }
        taskList.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
        running = true;
        eventBus.register(this);
        onStart();
        taskList.stream().filter(t -> desc(t).register()).forEach(eventBus::register);
        eventBus.register(ticker);
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        eventBus.unregister(ticker);
        taskList.forEach(eventBus::unregister);
        eventBus.unregister(this);
        onStop();
    }

    public void forceStop() {
        if (running) {
            System.out.println("tick " + GameModel.get().tick + ": plug-in stopped by forceStop");
        }
        stop();
    }

    // The tasks in the order they run.
    public List<Task> getTasks() { return List.copyOf(taskList); }

    // Every sleeping task counts the tick down, even when a blocking task ends the tick before it.
    private void runTasks() {
        GameModel m = GameModel.get();
        List<Task> awake = taskList.stream().filter(t -> !t.sleepingThisTick()).toList();
        for (Task t : awake) {
            if (!running) {
                return;
            }
            TaskDesc d = desc(t);
            boolean done = false;
            m.taskThread = Thread.currentThread();
            m.currentTask = d.name();
            try {
                done = t.run();
            } catch (RuntimeException | LinkageError e) {
                System.out.println("tick " + m.tick + " [" + d.name() + "] failed: " + GameModel.summary(e));
            } finally {
                m.currentTask = null;
            }
            if (done && d.blocking()) {
                return;
            }
        }
    }

    private static TaskDesc desc(Task t) {
        TaskDesc d = t.getClass().getAnnotation(TaskDesc.class);
        if (d == null) {
            throw new IllegalStateException(t.getClass().getName() + " has no @TaskDesc");
        }
        return d;
    }
}
