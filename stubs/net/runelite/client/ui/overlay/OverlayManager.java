// Stand-in for the client (not the real client): keeps the overlays (in the model).
package net.runelite.client.ui.overlay;

import standin.GameModel;

public class OverlayManager {
    public void add(Overlay overlay) { GameModel.get().overlays.add(overlay); }
    public void remove(Overlay overlay) { GameModel.get().overlays.remove(overlay); }
}
