// Stand-in for the client (not the real client): the log.
package gg.normetro.client.util;

import java.util.Arrays;

public final class Log {
    // Fills each {} with the next argument; a null format prints "null" followed by the arguments.
    public static void info(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int a = 0;
        if (format == null) {
            sb.append("null");
            for (Object arg : args) {
                sb.append(' ').append(text(arg));
            }
        } else {
            int from = 0;
            for (int at = format.indexOf("{}"); at >= 0 && a < args.length; at = format.indexOf("{}", from)) {
                sb.append(format, from, at).append(text(args[a++]));
                from = at + 2;
            }
            sb.append(format.substring(from));
        }
        System.out.println("info: " + sb);
    }

    private static String text(Object o) {
        return o instanceof Object[] ? Arrays.deepToString((Object[]) o) : String.valueOf(o);
    }
}
