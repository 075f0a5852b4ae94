// Stand-in for the client (not the real client): delivers events to @Subscribe methods.
package net.runelite.client.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import standin.GameModel;

public class EventBus {
    private record Sub(Object target, Method method, Class<?> type) { }

    // Copy-on-write, so handlers may (un)register while an event is being posted.
    private final List<Sub> subs = new CopyOnWriteArrayList<>();

    public synchronized void register(Object target) {
        if (subs.stream().anyMatch(s -> s.target == target)) {
            return;
        }
        // getMethods sees only public methods, so a non-public @Subscribe handler is never called
        // here, unlike RuneLite, which scans declared methods up the class chain.
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1 && !m.isBridge()) {
                m.setAccessible(true);
                subs.add(new Sub(target, m, m.getParameterTypes()[0]));
            }
        }
    }

    public synchronized void unregister(Object target) { subs.removeIf(s -> s.target == target); }

    public void post(Object event) {
        for (Sub s : subs) {
            if (!s.type.isInstance(event)) {
                continue;
            }
            try {
                s.method.invoke(s.target, event);
            } catch (ReflectiveOperationException e) {
                Throwable c = e.getCause() != null ? e.getCause() : e;
                System.out.println("subscriber " + s.target.getClass().getSimpleName() + "." + s.method.getName()
                        + " failed: " + GameModel.summary(c));
            }
        }
    }
}
