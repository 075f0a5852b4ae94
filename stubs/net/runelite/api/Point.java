// Stand-in for the client (not the real client): a canvas or scene point.
package net.runelite.api;

public final class Point {
    private final int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public java.awt.Point getAwtPoint() { return new java.awt.Point(x, y); }

    @Override
    public boolean equals(Object o) { return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y; }

    @Override
    public int hashCode() { return 31 * x + y; }

    @Override
    public String toString() { return "(" + x + ", " + y + ")"; }
}
