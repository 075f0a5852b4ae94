// Stand-in for the client (not the real client): the inventory (28 slots, one item each).
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import standin.GameModel;

public final class Inventory {
    public static List<Item> getAll(int... ids) {
        return GameModel.get().inventory.stream().filter(ofIds(ids)).collect(Collectors.<Item>toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return GameModel.get().inventory.stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) { return getFirst(ofIds(ids)); }
    public static int getFreeSlots() { return 28 - GameModel.get().inventory.size(); }
    public static boolean isFull() { return getFreeSlots() <= 0; }

    // Counts items (slots), not stack sizes.
    public static int getCount(int... ids) { return getCount(ofIds(ids)); }

    // With stacks, sums the quantities instead.
    public static int getCount(boolean stacks, int... ids) {
        return stacks ? getAll(ids).stream().mapToInt(Item::getQuantity).sum() : getCount(ids);
    }

    public static int getCount(Predicate<Item> filter) {
        return (int) GameModel.get().inventory.stream().filter(filter).count();
    }

    public static boolean contains(Predicate<Item> filter) { return getFirst(filter) != null; }
    public static boolean contains(int... ids) { return getFirst(ids) != null; }

    private static Predicate<Item> ofIds(int... ids) {
        return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
    }
}
