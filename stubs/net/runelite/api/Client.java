// Stand-in for the client (not the real client): game client interface.
package net.runelite.api;

import java.awt.Canvas;

public interface Client {
    Canvas getCanvas();
    GameState getGameState();
    int getKeyboardIdleTicks();
    int getMouseIdleTicks();
    void setShowMouseCross(boolean show);
    Player getLocalPlayer();
    int getVarbitValue(int varbit);
    WorldView getTopLevelWorldView();
    int getTickCount();
    int getTotalLevel();
}
