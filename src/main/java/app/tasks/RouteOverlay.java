/*
 * Draws a debug view of the map over the game scene. It outlines discovered rooms and the player's
 * current room, numbers the planned room route and fades it in, and marks the target room. It also
 * draws a magenta path from the player to the target, a blue outline on the object to harvest, and
 * yellow highlighted tiles. render checks the debug setting and game state, then calls the three
 * drawing helpers before the tile highlights, so later layers paint over earlier ones. All data
 * comes from the shared TaskContext and its GauntletWorld, and render returns null on every path.
 */
package app.tasks;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

public class RouteOverlay extends Overlay {
    private final Client client;

    private final ModelOutlineRenderer outlineRenderer;

    private final TaskContext context;

    /**
     * Filled once by the static initializer: ints[0] is the varbit id compared in render, ints[1]
     * is one, ints[3] evaluates to zero and serves as a loop start and outline feather. ints[4] is
     * the text height offset, ints[5] and ints[6] are the room-outline insets, and ints[2] is the
     * far inset of the path outline.
     */
    private static int[] ints;

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static void initInt() {
        ints = new int[7];
        ints[0] = 9177;
        ints[1] = 1;
        ints[2] = 16 ^ 68 ^ (85 ^ 15);
        ints[3] = 4 & (0 & ~(-1 ^ 0));
        ints[4] = 15;
        ints[5] = 2;
        ints[6] = 13;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    public Dimension render(Graphics2D graphics2D) {
        // Nothing is drawn while the debug overlay setting is off or the game state is LOADING.
        if (!isNotZero(this.context.getConfig().showDebugOverlay() ? ints[1] : 0) || isSame(Game.getState(), GameState.LOADING)) {
            return null;
        } else {
            // drawGrid and drawPathToPlayer check for a missing world themselves, so the helpers
            // can run before the world null check below.
            this.drawGrid(graphics2D);
            this.drawTargetOutline(graphics2D);
            this.drawPathToPlayer(graphics2D);
            if (isNull(this.context.getWorld())) {
                return null;
            } else {
                Player localPlayer = this.client.getLocalPlayer();
                // Tile highlights appear only when varbit ints[0] reads exactly 1 and a local
                // player exists.
                if (isEqual(this.client.getVarbitValue(ints[0]), ints[1]) && isNotNull(localPlayer)) {
                    Iterator<WorldPoint> iterator = this.context.getHighlightedTiles().iterator();

                    while (iterator.hasNext()) {
                        WorldPoint wp = iterator.next();
                        LocalPoint localPoint = LocalPoint.fromWorld(this.client, wp);
                        // Points outside the loaded scene give no local point and are skipped, as
                        // are tiles for which no canvas polygon is returned.
                        if (isNull(localPoint)) {
                            continue;
                        }

                        Polygon tilePolygon = Perspective.getCanvasTilePoly(this.client, localPoint);
                        if (isNull(tilePolygon)) {
                            continue;
                        }

                        OverlayUtil.renderPolygon(graphics2D, tilePolygon, Color.YELLOW);
                    }
                }

                return null;
            }
        }
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private void drawGrid(Graphics2D g) {
        GauntletWorld world = this.context.getWorld();
        if (isNull(world)) {
            return;
        }

        // Rooms are indexed grid[x][j], and null cells are skipped.
        Room[][] grid = world.getRooms();
        int len = grid.length;

        for (int x = ints[3]; isLessThan(x, len); ++x) {
            Room[] col = grid[x];
            int colLen = col.length;

            for (int j = ints[3]; isLessThan(j, colLen); ++j) {
                Room room = col[j];
                if (isNull(room)) {
                    continue;
                }

                // A null colour lets drawTileLine choose cyan, orange or no outline from the
                // room's state.
                this.drawTileLine(room, g, null);
            }
        }

        // The route is drawn over the base outlines except during FIRST_ROTATION_EXPLORE.
        if (isNotNull(this.context.getRoomRoute()) && isNotSame(this.context.getMode(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
            List<Room> route = this.context.getRoomRoute();

            // Rooms along the route fade in from transparent to opaque yellow and are numbered in order
            for (int i = ints[3]; isLessThan(i, route.size()); ++i) {
                Room pathRoom = route.get(i);
                // Alpha is (1 + i) divided by the route size: for four rooms it is 0.25, 0.5, 0.75
                // and 1.0, so the last room is fully opaque; a one-room route gets 1.0.
                Color rc = new Color(1.0F, 1.0F, 0.0F, (float) (ints[1] + i) / (float) this.context.getRoomRoute().size());
                LocalPoint displayLoc = LocalPoint.fromWorld(this.client, pathRoom.getCenter());
                // The label is the zero-based route index, placed at the room centre with height
                // offset ints[4]; a room outside the scene gets no label but still gets an
                // outline.
                net.runelite.api.Point textLoc = isNotNull(displayLoc) ? Perspective.getCanvasTextLocation(this.client, g, displayLoc, String.valueOf(i), ints[4]) : null;
                if (isNotNull(textLoc)) {
                    Point loc = textLoc.getAwtPoint();
                    g.setColor(Color.WHITE);
                    g.drawString(String.valueOf(i), loc.x, loc.y);
                }

                this.drawTileLine(pathRoom, g, rc);
            }
        }

        // Drawn last, so the opaque white target outline covers any route or state colour on that
        // room.
        Room room = this.context.getWorld().getTargetRoom().orElse(null);
        if (isNotNull(room)) {
            this.drawTileLine(room, g, new Color(1.0F, 1.0F, 1.0F, 1.0F));
        }
    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }

    private static boolean isNotSame(Object left, Object right) {
        return left != right;
    }

    private void drawTileLine(Room room, Graphics2D g, Color rc) {
        Color lineColor = rc;
        if (isNull(rc)) {
            // Undiscovered rooms get no colour and discovered ones get cyan. The current room is
            // orange whether discovered or not, and an undiscovered room that is not current draws
            // nothing.
            lineColor = room.isDiscovered() ? Color.CYAN : null;
            if (isSame(room, this.context.getWorld().getCurrentRoom())) {
                lineColor = Color.ORANGE;
            }

            if (isNull(lineColor)) {
                return;
            }
        }

        // The outline runs from the room origin shifted 2 tiles on both axes to the origin shifted
        // 13 tiles on both axes, and every polygon the Perspective helper returns for that pair is
        // drawn.
        Iterator<Polygon> iterator = Perspective.getLinePolyList(this.client, room.getOrigin().dx(ints[5]).dy(ints[5]), room.getOrigin().dx(ints[6]).dy(ints[6])).iterator();

        while (iterator.hasNext()) {
            Polygon polygon = iterator.next();
            OverlayUtil.renderPolygon(g, polygon, lineColor);
        }

    }

    private static boolean isNotZero(int value) {
        return value != 0;
    }

    private void drawTargetOutline(Graphics2D g) {
        GameObject gameObj = this.context.findHarvestObject();
        if (isNull(gameObj)) {
            return;
        }

        // Outline width ints[5], which is 2, in blue, with feather ints[3], which is zero.
        this.outlineRenderer.drawOutline(gameObj, ints[5], Color.BLUE, ints[3]);
    }

    private void drawPathToPlayer(Graphics2D g) {
        GauntletWorld world = this.context.getWorld();
        if (isNull(world)) {
            return;
        }

        // The target room may be absent, in which case null is passed to findPath.
        Room room = world.getTargetRoom().orElse(null);
        Player player = this.client.getLocalPlayer();
        if (isNull(player)) {
            return;
        }

        Iterator<Room> roomIterator = world.findPath(player.getWorldLocation(), room).iterator();

        while (roomIterator.hasNext()) {
            Room r = roomIterator.next();
            // Each room on the path is outlined between offsets ints[1] and ints[2] from its
            // origin, rather than drawTileLine's 2 and 13.
            Iterator<Polygon> polygonIterator = Perspective.getLinePolyList(this.client, r.getOrigin().dx(ints[1]).dy(ints[1]), r.getOrigin().dx(ints[2]).dy(ints[2])).iterator();

            while (polygonIterator.hasNext()) {
                Polygon polygon = polygonIterator.next();
                OverlayUtil.renderPolygon(g, polygon, Color.MAGENTA);
            }
        }

    }

    @Inject
    public RouteOverlay(TaskContext ctx, Client c, ModelOutlineRenderer outlineRenderer) {
        this.context = ctx;
        this.client = c;
        this.outlineRenderer = outlineRenderer;
        // Drawn above the scene with a dynamic position, so shapes land at the canvas coordinates
        // each helper computes.
        this.setLayer(OverlayLayer.ABOVE_SCENE);
        this.setPosition(OverlayPosition.DYNAMIC);
    }

    static {
        // Runs once when the class loads, before any instance can render.
        initInt();
    }
}
