// Stand-in for the client (not the real client): a game object in the model.
package standin;

import java.util.Arrays;
import java.util.Objects;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public final class ModelObject implements GameObject {
    public final int id;
    public final WorldPoint location;
    public final String name;
    public final String[] actions;

    public ModelObject(int id, WorldPoint location, String name, String... actions) {
        this.id = id;
        this.location = location;
        this.name = name;
        this.actions = actions;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String[] getActions() { return actions; }
    public WorldPoint getWorldLocation() { return location; }
    public int distanceTo(Player player) { return location.distanceTo(player); }

    // Scene coordinates of the object's tile.
    public Point menuPoint() {
        GameModel m = GameModel.get();
        return new Point(location.getX() - m.baseX, location.getY() - m.baseY);
    }

    public boolean hasAction(String... given) {
        return Arrays.stream(given).anyMatch(a -> a != null && Arrays.asList(actions).contains(a));
    }

    /**
     * Only records the click; unlike the game, nothing in the model changes.
     */
    public void interact(String action) { GameModel.get().act("interact", action, this); }

    // Uses the first given action the object has, else the first given one.
    public void interact(String... given) {
        String action = Arrays.stream(given).filter(a -> hasAction(a)).findFirst().orElse(given.length > 0 ? given[0] : null);
        GameModel.get().act("interact", action, this);
    }

    public void interact(int index) {
        String action = index >= 0 && index < actions.length ? actions[index] : null;
        GameModel.get().act("interact", Objects.requireNonNullElse(action, String.valueOf(index)), this);
    }

    @Override
    public String toString() { return name + " " + id + " " + location; }
}
