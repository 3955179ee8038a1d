/*
 * Holds a per-level set of packed block positions that counts as decorative, saved as a long array
 * so it outlasts restarts. Each public helper resolves the level's instance by NAME before it
 * reads or changes the set.
 */
package com.bratevik.muddyworld.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2501;
import net.minecraft.class_3218;

public final class DecorativeMudData extends class_18 {
    private static final String NAME = "muddy_world_decorative_mud";
    private static final String POSITIONS_KEY = "positions";

    private final Set<Long> positions = new HashSet<>();

    private DecorativeMudData() {
    }

    /**
     * A tag without a long array under "positions" loads as an empty set. Duplicate values in the
     * array collapse into one entry.
     */
    private static DecorativeMudData load(class_2487 tag) {
        DecorativeMudData data = new DecorativeMudData();
        // 12 is the long array tag type
        if (tag.method_10573(POSITIONS_KEY, 12)) {
            for (long position : tag.method_10565(POSITIONS_KEY)) {
                data.positions.add(position);
            }
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Copies the boxed set into a primitive array in no defined order.
        long[] savedPositions = this.positions.stream().mapToLong(Long::longValue).toArray();
        tag.method_10566(POSITIONS_KEY, new class_2501(savedPositions));
        return tag;
    }

    public static boolean isDecorative(class_3218 level, class_2338 pos) {
        return data(level).positions.contains(pos.method_10063());
    }

    public static void markDecorative(class_3218 level, class_2338 pos) {
        DecorativeMudData data = data(level);
        // Only a real insertion flags the data for saving. Marking an already decorative block
        // leaves the dirty state alone.
        if (data.positions.add(pos.method_10063())) {
            data.method_78(true);
        }
    }

    public static void clear(class_3218 level, class_2338 pos) {
        DecorativeMudData data = data(level);
        // Clearing a position that was never marked is a no-op and does not dirty the data.
        if (data.positions.remove(pos.method_10063())) {
            data.method_78(true);
        }
    }

    private static DecorativeMudData data(class_3218 level) {
        return level.method_17983()
                .method_17924(DecorativeMudData::load, DecorativeMudData::new, NAME);
    }
}
