// Stand-in for Minecraft 1.20.1 (intermediary names): Direction and Direction.Type.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    /**
     * These offsets are public fields here, while vanilla Direction keeps its offset vector
     * private behind getters.
     */
    public final int offsetX;
    public final int offsetY;
    public final int offsetZ;

    class_2350(String name, int offsetX, int offsetY, int offsetZ) {
        this.name = name;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public String method_10151() {
        return name;
    }

    public class_2350 getOpposite() {
        return values()[ordinal() ^ 1];
    }

    /**
     * Vanilla Direction.Type also implements Predicate of Direction and offers streams and random
     * picks; this stub can only be iterated.
     */
    public enum class_2353 implements Iterable<class_2350> {
        field_11062(List.of(field_11043, field_11034, field_11035, field_11039)),
        field_11064(List.of(field_11036, field_11033));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) {
            this.directions = directions;
        }

        @Override
        public Iterator<class_2350> iterator() {
            return directions.iterator();
        }
    }
}
