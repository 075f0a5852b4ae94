// Stand-in for the client (not the real client): typing.
package net.unethicalite.api.input;

import standin.GameModel;

public final class Keyboard {
    public static void type(String text, boolean sendEnter) {
        GameModel.get().act("type", text, sendEnter ? "Enter" : null);
    }
}
