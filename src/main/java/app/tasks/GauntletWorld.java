package app.tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;

import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * The 7x7 grid of rooms of one run, built around the room the player stands in when the run starts.
 */
public class GauntletWorld {
    private static final int SIZE = 7;
    private static final int HOME = 3;
    private static final int ROOM_TILES = 16;

    @Getter
    private final Room[][] rooms = new Room[SIZE][SIZE];
    @Getter
    private final CountedRoom homeRoom;

    public GauntletWorld(WorldPoint start) {
        homeRoom = CountedRoom.createCounted(start, new Point(HOME, HOME));
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                WorldPoint origin = homeRoom.getOrigin().dx((x - HOME) * ROOM_TILES).dy((y - HOME) * ROOM_TILES);
                rooms[x][y] = x == HOME && y == HOME ? homeRoom : Room.create(origin, new Point(x, y));
            }
        }
    }

    public List<Room> findRooms(Predicate<Room> filter) {
        return Arrays.stream(rooms).flatMap(Arrays::stream).filter(filter).collect(Collectors.toList());
    }

    public Room getRoomAt(WorldPoint point) {
        return findRooms(room -> room.matchesChunk(point)).stream().findFirst().orElse(null);
    }

    public Room getCurrentRoom() {
        Player player = Players.getLocal();
        return player == null ? null : getRoomAt(player.getWorldLocation());
    }

    public List<Room> getNeighbours(Room room) {
        return findRooms(room::isNeighbour);
    }

    /**
     * Every undiscovered room next to a discovered one.
     */
    public List<Room> getPendingRooms() {
        return findRooms(room -> !room.isDiscovered() && getNeighbours(room).stream().anyMatch(Room::isDiscovered));
    }

    /**
     * The pending room that lies nearest the player's room, counted in rooms.
     */
    public Optional<Room> getTargetRoom() {
        Room current = Optional.ofNullable(getCurrentRoom()).orElse(homeRoom);
        return getPendingRooms().stream().min(Comparator.comparingInt(room ->
                Math.abs(room.getBaseX() - current.getBaseX()) + Math.abs(room.getBaseY() - current.getBaseY())));
    }

    /**
     * The rooms to walk through from the room at the point to the goal, the goal last, breadth-first through
     * discovered rooms. Empty when there is no such path or the point is already in the goal.
     */
    public List<Room> findPath(WorldPoint from, Room goal) {
        Room start = getRoomAt(from);
        Map<Room, Room> previous = new IdentityHashMap<>();
        Deque<Room> queue = new ArrayDeque<>();
        if (start != null) {
            previous.put(start, start);
            queue.add(start);
        }
        while (!queue.isEmpty() && !previous.containsKey(goal)) {
            Room room = queue.poll();
            for (Room next : getNeighbours(room)) {
                if (!previous.containsKey(next) && (next.isDiscovered() || next == goal)) {
                    previous.put(next, room);
                    queue.add(next);
                }
            }
        }
        List<Room> path = new ArrayList<>();
        for (Room room = goal; previous.containsKey(room) && room != start; room = previous.get(room)) {
            path.add(room);
        }
        Collections.reverse(path);
        return path;
    }
}
