// Stand-in for the client (not the real client): an NPC in the model.
package standin;

import net.runelite.api.Actor;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSNPC;

public final class ModelNpc implements RSNPC {
    public final int id;
    public WorldPoint location;
    public boolean dead;
    public Actor interacting;
    public int animation = -1, icon = -1, size = 1;

    public ModelNpc(int id, WorldPoint location) {
        this.id = id;
        this.location = location;
    }

    public int getId() { return id; }
    public WorldPoint getWorldLocation() { return location; }
    public WorldArea getWorldArea() { return new WorldArea(location, size, size); }
    public boolean isDead() { return dead; }
    public Actor getInteracting() { return interacting; }
    public int getAnimation() { return animation; }
    public short[] getOverheadIcons() { return icon < 0 ? null : new short[] {(short) icon}; }
    public int distanceTo(WorldPoint p) { return getWorldArea().distanceTo(p); }
    /**
     * Only records the click; unlike the game, neither the player's nor the NPC's target changes.
     */
    public void interact(String action) { GameModel.get().act("interact", action, this); }

    @Override
    public String toString() { return "NPC " + id + " " + location; }
}
