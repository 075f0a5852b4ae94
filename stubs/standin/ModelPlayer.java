// Stand-in for the client (not the real client): a player in the model.
package standin;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public final class ModelPlayer implements Player {
    public String name;
    public WorldPoint location;
    public boolean moving, dead;
    public Actor interacting;
    public int animation = -1;

    public ModelPlayer(String name, WorldPoint location) {
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }
    public WorldPoint getWorldLocation() { return location; }
    public WorldArea getWorldArea() { return location.toWorldArea(); }
    public boolean isMoving() { return moving; }
    public boolean isDead() { return dead; }
    public Actor getInteracting() { return interacting; }
    public int getAnimation() { return animation; }

    @Override
    public String toString() { return name + " " + location; }
}
