// Stand-in for the client (not the real client): config proxies reading the model.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import standin.GameModel;

public class ConfigManager {
    // Each call reads the model, so a scene or a test can change a value at any time.
    public <T> T getConfig(Class<T> type) {
        InvocationHandler handler = (proxy, m, args) -> {
            ConfigItem item = m.getAnnotation(ConfigItem.class);
            String value = item == null ? null : GameModel.get().config.get(item.keyName());
            if (value != null) {
                return convert(value, m.getReturnType());
            }
            if (m.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, m, args);
            }
            switch (m.getName()) {
                case "toString": return type.getSimpleName() + " (stand-in)";
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                default: break;
            }
            Class<?> r = m.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    /**
     * Only int and boolean are parsed; other return types get the raw string, unlike RuneLite,
     * which also converts enums, colours and more.
     */
    private static Object convert(String v, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return Integer.parseInt(v.trim());
        } else if (t == boolean.class || t == Boolean.class) {
            return Boolean.parseBoolean(v.trim());
        }
        return v;
    }
}
