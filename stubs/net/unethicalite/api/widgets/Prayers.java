// Stand-in for the client (not the real client): prayers (toggles change the model).
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Prayer;
import standin.GameModel;

public final class Prayers {
    public static int getPoints() { return GameModel.get().prayerPoints; }
    public static boolean isEnabled(Prayer prayer) { return GameModel.get().prayers.contains(prayer); }
    public static boolean anyActive() { return !GameModel.get().prayers.isEmpty(); }

    /**
     * The change applies at once here, unlike the game, where it shows only after the server
     * handles the click.
     */
    public static void toggle(Prayer prayer) {
        GameModel m = GameModel.get();
        boolean on = !m.prayers.remove(prayer);
        if (on) {
            m.prayers.add(prayer);
        }
        m.act("toggle", prayer + (on ? " on" : " off"));
    }

    // The active prayers become exactly the given ones.
    public static void flick(List<Prayer> prayers) {
        GameModel m = GameModel.get();
        m.act("flick", prayers);
        m.prayers.clear();
        m.prayers.addAll(prayers);
    }

    // Turns off the active prayers; with none active there is nothing to click.
    public static void disableAll() {
        GameModel m = GameModel.get();
        if (m.prayers.isEmpty()) {
            return;
        }
        m.act("disableAll", null);
        m.prayers.clear();
    }

    public static List<Prayer> getRangePrayers() { return List.of(Prayer.RIGOUR); }
    public static List<Prayer> getMagePrayers() { return List.of(Prayer.AUGURY); }
    public static List<Prayer> getMeleePrayer() { return List.of(Prayer.PIETY); }
}
