// Stand-in for the client (not the real client): runs the plug-in on a scene file.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;

public final class Example {
    // args: SCENE_FILE [PNG_FILE]
    public static void main(String[] args) throws Exception {
        int status = 0;
        try {
            Host host = Host.start();
            host.load(Files.readString(Path.of(args[0])));
            host.run();
            // Drawn before the stop, because stopping removes the plug-in's overlays.
            if (args.length > 1) {
                host.render(Path.of(args[1]));
            }
            host.stop();
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            status = 1;
        }
        // The plug-in starts executor threads that would keep the JVM alive.
        System.exit(status);
    }
}
