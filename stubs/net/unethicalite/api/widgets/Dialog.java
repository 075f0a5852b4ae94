// Stand-in for the client (not the real client): the chat dialog.
package net.unethicalite.api.widgets;

import standin.GameModel;

public final class Dialog {
    public static boolean isViewingOptions() { return !GameModel.get().dialogOptions.isEmpty(); }
    public static boolean hasOption(String option) { return GameModel.get().dialogOptions.contains(option); }

    /**
     * Only records the choice; unlike the game, the options stay open.
     */
    public static void chooseOption(String... options) {
        GameModel.get().act("chooseOption", options.length == 1 ? options[0] : String.join(", ", options), null);
    }

    public static boolean canContinue() { return GameModel.get().canContinue; }
    public static void continueSpace() { GameModel.get().act("continueSpace", null); }
}
