// Stand-in for the client (not the real client): describes a task.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    String name();

    // Higher runs first.
    int priority() default 0;

    // A blocking task that returns true ends the tick.
    boolean blocking() default false;

    // Registered on the EventBus while the plug-in runs.
    boolean register() default false;
}
