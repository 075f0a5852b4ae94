/*
 * Extends a room with an integer counter that callers set, raise by any amount or lower by one; it
 * starts at zero. The static factory snaps the given point down to a 16-tile boundary before
 * building the room, while the public constructor keeps the point as given.
 */
package app.tasks;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class CountedRoom extends Room
{
    private static int[] constants;
    private int counter;
    
    static {
        initConstants();
    }
    
    public void decrementCounter() {
        this.counter -= CountedRoom.constants[1];
    }
    
    private static void initConstants() {
        (CountedRoom.constants = new int[2])[0] = 16;
        CountedRoom.constants[1] = (0x0 ^ 0x1);
    }
    
    public void setCounter(final int counter) {
        this.counter = counter;
    }
    
    public static CountedRoom createCounted(final WorldPoint origin, final Point base) {
        // Example: x 3205 gives 3205 % 16 = 5, so the chunk starts at x 3200; y is handled the
        // same way.
        final WorldPoint chunk = origin.dx(-origin.getX() % CountedRoom.constants[0]).dy(-origin.getY() % CountedRoom.constants[0]);
        return new CountedRoom(chunk, base);
    }
    
    public CountedRoom(final WorldPoint origin, final Point base) {
        super(origin, base);
    }
    
    public int getCounter() {
        return this.counter;
    }
    
    public void addToCounter(final int increment) {
        this.counter += increment;
    }
}
