// Stand-in for the client (not the real client): the licence check, which always refuses.
package gg.normetro.client.core.loader.net;

public final class NetUtils {
    // Stands in for the licence server: it always refuses. There is no key and no way around it.
    public static boolean confirm(Object plugin) {
        System.out.println("licence server: refused " + (plugin == null ? "null" : plugin.getClass().getSimpleName()));
        return false;
    }
}
