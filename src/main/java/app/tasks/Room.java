/*
 * Represents one 16 by 16 tile area of the world tied to a cell in a grid of integer indices,
 * along with whether it has been discovered and an optional demi-boss. Rooms built through create
 * have their world point snapped down to its 16-tile boundary. matchesChunk uses the same
 * snapping, so any tile inside the area matches the room. Grid helpers compare indices against the
 * cell at (3, 3) and against other rooms, while world helpers derive the area, its center and the
 * local player's distance to it.
 */
package app.tasks;

import com.google.inject.Inject;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@RequiredArgsConstructor(onConstructor = @__(@Inject))
@Getter
@Setter
@Data
public class Room
{
    private boolean discovered;
    private final WorldPoint origin;
    private static int[] constants;
    private final Point base;
    /**
     * Null until a demi-boss is assigned; reset sets it back to null.
     */
    private Monster demiBoss = null;
    
    static {
        initConstants();
    }
    
    /**
     * Snaps the point to the lower-left corner of its 16-tile chunk and compares the result with
     * origin, so this only matches rooms whose origin was snapped the same way, as create does.
     * Example: (3215, 9630) snaps to (3200, 9616).
     */
    public boolean matchesChunk(final WorldPoint point) {
        final WorldPoint chunk = point.dx(-point.getX() % Room.constants[0]).dy(-point.getY() % Room.constants[0]);
        return chunk.equals(this.origin);
    }
    
    public int getWorldX() {
        return this.origin.getX();
    }
    
    /**
     * Measures from the center tile, not from origin, to the local player.
     */
    public int distanceToLocal() {
        return this.getCenter().distanceTo(Players.getLocal());
    }
    
    public int getWorldY() {
        return this.origin.getY();
    }
    
    public static Room create(final WorldPoint origin, final Point base) {
        final WorldPoint chunk = origin.dx(-origin.getX() % Room.constants[0]).dy(-origin.getY() % Room.constants[0]);
        return new Room(chunk, base);
    }
    
    /**
     * True only when the two index cells differ by exactly one step along one axis. So (2, 3) and
     * (2, 4) are neighbours, while diagonal cells and the room itself are not.
     */
    public boolean isNeighbour(final Room other) {
        final Point a = this.getBase();
        final Point b = other.getBase();
        final int ax = a.getX();
        final int ay = a.getY();
        final int bx = b.getX();
        final int by = b.getY();
        return (isEqual(ax, bx) && isZero(Math.abs(ay - by) - Room.constants[5])) || (isEqual(ay, by) && isEqual(Math.abs(ax - bx), Room.constants[5]));
    }
    
    /**
     * Distance in grid steps from index (3, 3); for example, (1, 4) gives 2 + 1 = 3.
     */
    public int getManhattanDistance() {
        return Math.abs(this.base.getX() - Room.constants[4]) + Math.abs(this.base.getY() - Room.constants[4]);
    }
    
    // False only for the room at indices (3, 3)
    public boolean isOnAxis() {
        return !(isEqual(this.base.getX(), Room.constants[4]) && !isNotEqual(this.base.getY(), Room.constants[4]));
    }
    
    /**
     * Clears only the mutable state; origin and base are final and stay as they are.
     */
    public void reset() {
        this.discovered = false;
        this.demiBoss = null;
    }
    
    /**
     * Returns -1 when no base is set, and getBaseY does the same.
     */
    public int getBaseX() {
        return isNotNull(this.base) ? this.base.getX() : Room.constants[1];
    }
    
    public int getBaseY() {
        return isNotNull(this.base) ? this.base.getY() : Room.constants[1];
    }
    
    /**
     * Spans from origin to the point 16 tiles east and north of it.
     */
    public WorldArea getArea() {
        return new WorldArea(this.origin, this.origin.dx(Room.constants[0]).dy(Room.constants[0]));
    }
    
    /**
     * True when x is a multiple of 6 and y is within one of 3, or y is a multiple of 6 and x is
     * within one of 3. For example, (0, 2), (6, 4) and (3, 0) pass, while (3, 3) and (0, 0) do
     * not.
     */
    public boolean isAlignedToGrid() {
        final Point p = this.getBase();
        final int x = p.getX();
        final int y = p.getY();
        return (isZero(x % Room.constants[3]) && !isGreater(Math.abs(y - Room.constants[4]), Room.constants[5])) || (isZero(y % Room.constants[3]) && isLessOrEqual(Math.abs(x - Room.constants[4]), Room.constants[5]));
    }
    
    /**
     * Offsets 8 tiles east and north of origin, which is the middle of the 16-tile area.
     */
    public WorldPoint getCenter() {
        return this.origin.dx(Room.constants[2]).dy(Room.constants[2]);
    }
    
    @Override
    public String toString() {
        // Labels origin as base and the grid point as indices.
        return "Room(base=" + this.getOrigin() + ", indices=" + this.getBase() + ", discovered=" + this.isDiscovered() + ", demiBoss=" + this.getDemiBoss() + ")";
    }
    
    /**
     * Two rooms are equal only when discovered, origin, base and demiBoss all match, with a null
     * field matching only null. canEqual lets a subclass refuse the comparison. Because discovered
     * and demiBoss change over time, the result can change for the same pair.
     */
    @Override
    public boolean equals(final Object o) {
        if (isSame(o, this)) {
            return !(0x0 != 0x0);
        }
        if (isZero(o instanceof Room ? 1 : 0)) {
            return 0x0 != 0x0;
        }
        final Room other = (Room)o;
        if (isZero(other.canEqual(this) ? 1 : 0)) {
            return 0x0 != 0x0;
        }
        if (isNotEqual(this.isDiscovered() ? 1 : 0, other.isDiscovered() ? 1 : 0)) {
            return 0x0 != 0x0;
        }
        final WorldPoint thisOrigin = this.getOrigin();
        final WorldPoint otherOrigin = other.getOrigin();
        // Each labelled block handles a null field on this side paired with a non-null one on the
        // other by breaking out to a return of false.
        Label_0192: {
            if (isNull(thisOrigin)) {
                if (isNotNull(otherOrigin)) {
                    break Label_0192;
                }
            }
            else if (isZero(thisOrigin.equals(otherOrigin) ? 1 : 0)) {
                return 0x0 != 0x0;
            }
            final Point thisBase = this.getBase();
            final Point otherBase = other.getBase();
            Label_0228: {
                if (isNull(thisBase)) {
                    if (isNotNull(otherBase)) {
                        break Label_0228;
                    }
                }
                else if (isZero(thisBase.equals(otherBase) ? 1 : 0)) {
                    return 0x0 != 0x0;
                }
                final Monster thisDemiBoss = this.getDemiBoss();
                final Monster otherDemiBoss = other.getDemiBoss();
                if (isNull(thisDemiBoss)) {
                    if (isNotNull(otherDemiBoss)) {
                        return 0x0 != 0x0;
                    }
                }
                else if (isZero(thisDemiBoss.equals(otherDemiBoss) ? 1 : 0)) {
                    return 0x0 != 0x0;
                }
                return !(0x0 != 0x0);
            }
            return 0x0 != 0x0;
        }
        return 0x0 != 0x0;
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof Room;
    }
    
    /**
     * Follows the fields that equals compares, starting from 59. The first step multiplies by 1
     * and later steps by 59, adding 79 or 97 for discovered and 43 for a null field. An
     * undiscovered room with all three references null passes through 156, 9247 and 545616 to
     * 32191387.
     */
    @Override
    public int hashCode() {
        int result = Room.constants[7];
        result = result * Room.constants[5] + (isNonZero(this.isDiscovered() ? 1 : 0) ? Room.constants[8] : Room.constants[9]);
        final WorldPoint $origin = this.getOrigin();
        result = result * Room.constants[7] + (isNull($origin) ? Room.constants[10] : $origin.hashCode());
        final Point $base = this.getBase();
        result = result * Room.constants[7] + (isNull($base) ? Room.constants[10] : $base.hashCode());
        final Monster $demiBoss = this.getDemiBoss();
        result = result * Room.constants[7] + (isNull($demiBoss) ? Room.constants[10] : $demiBoss.hashCode());
        return result;
    }
    
    private static void initConstants() {
        (Room.constants = new int[11])[0] = 16;
        Room.constants[1] = -(0x0 ^ 0x1);
        Room.constants[2] = 8;
        Room.constants[3] = 6;
        Room.constants[4] = 3;
        Room.constants[5] = (0x0 ^ 0x1);
        Room.constants[6] = 0;
        Room.constants[7] = 59;
        Room.constants[8] = 79;
        Room.constants[9] = 97;
        Room.constants[10] = 43;
    }
    
    private static boolean isSame(final Object lhs, final Object rhs) {
        return lhs == rhs;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNotEqual(int lhs, final int rhs) {
        return lhs != rhs;
    }
    
    private static boolean isNotNull(final Object lhs) {
        return lhs != null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNull(final Object n) {
        return n == null;
    }
    
    private static boolean isLessOrEqual(int lhs, final int rhs) {
        return lhs <= rhs;
    }
    
    private static boolean isGreater(int lhs, final int rhs) {
        return lhs > rhs;
    }
    
    private static boolean isEqual(int lhs, final int rhs) {
        return lhs == rhs;
    }
}
