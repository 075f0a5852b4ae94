// Stand-in for the client (not the real client): widget ids.
package net.runelite.api.widgets;

public enum WidgetInfo {
    INVENTORY(1);

    private final int id;

    WidgetInfo(int id) { this.id = id; }
    public int getId() { return id; }
}
