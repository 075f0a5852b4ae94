// Stand-in for the client (not the real client): the game session.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import standin.GameModel;

public final class Game {
    public static GameState getState() { return GameModel.get().gameState; }
    public static void logout() { GameModel.get().act("logout", null); }
}
