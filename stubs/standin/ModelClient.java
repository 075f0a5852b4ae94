// Stand-in for the client (not the real client): the client, reading the current model.
package standin;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.WorldView;
import net.runelite.rs.api.RSClient;

public final class ModelClient implements RSClient {
    private static final ModelClient INSTANCE = new ModelClient();
    private final WorldView worldView = new WorldView() {
    };
    private Canvas canvas;

    public static ModelClient get() { return INSTANCE; }

    // A key event dispatched to the canvas prints one action line. The focus manager's dispatcher is used
    // because a canvas with no window (headless) never gets the focus that key listeners need.
    public synchronized Canvas getCanvas() {
        if (canvas == null) {
            Canvas c = new Canvas();
            // Keys go no further than this log line, unlike the client, whose canvas passes them
            // to the game.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
                if (e.getSource() != c) {
                    return false;
                }
                String kind = e.getID() == KeyEvent.KEY_PRESSED ? "keyPressed" : e.getID() == KeyEvent.KEY_RELEASED ? "keyReleased" : "keyTyped";
                String key = e.getKeyCode() != KeyEvent.VK_UNDEFINED ? KeyEvent.getKeyText(e.getKeyCode()) : "char " + (int) e.getKeyChar();
                GameModel.get().act(kind, "canvas key " + key);
                return true;
            });
            canvas = c;
        }
        return canvas;
    }

    public GameState getGameState() { return GameModel.get().gameState; }
    public int getKeyboardIdleTicks() { return GameModel.get().keyboardIdleTicks; }
    public int getMouseIdleTicks() { return GameModel.get().mouseIdleTicks; }
    public void setShowMouseCross(boolean show) { GameModel.get().showMouseCross = show; }
    public Player getLocalPlayer() { return GameModel.get().player; }
    public int getVarbitValue(int varbit) { return GameModel.get().varbits.getOrDefault(varbit, 0); }
    public WorldView getTopLevelWorldView() { return worldView; }
    public int getTickCount() { return GameModel.get().tick; }

    public int getTotalLevel() {
        return Arrays.stream(Skill.values()).mapToInt(s -> GameModel.get().level(s, false)).sum();
    }

    public boolean isTesting() { return GameModel.get().testing; }
}
