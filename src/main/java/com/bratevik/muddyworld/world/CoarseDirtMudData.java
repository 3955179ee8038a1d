/*
 * Keeps a per-level set of block positions, each packed into a long, and persists it as a long
 * array under "positions" in the level's saved data. Each static helper first fetches or creates
 * the level's instance by NAME, then queries, adds or removes one position.
 */
package com.bratevik.muddyworld.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2501;
import net.minecraft.class_3218;

public final class CoarseDirtMudData extends class_18 {
    private static final String NAME = "muddy_world_coarse_dirt_mud";
    private static final String POSITIONS_KEY = "positions";

    private final Set<Long> positions = new HashSet<>();

    private CoarseDirtMudData() {
    }

    /**
     * Rebuilds the set from a saved tag. A missing or wrongly typed "positions" entry gives an
     * empty set instead of an error.
     */
    private static CoarseDirtMudData load(class_2487 tag) {
        CoarseDirtMudData data = new CoarseDirtMudData();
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
        // The array follows HashSet iteration order, so it can differ between saves; loading never
        // relies on order.
        long[] savedPositions = this.positions.stream().mapToLong(Long::longValue).toArray();
        tag.method_10566(POSITIONS_KEY, new class_2501(savedPositions));
        return tag;
    }

    public static boolean isFromCoarseDirt(class_3218 level, class_2338 pos) {
        return data(level).positions.contains(pos.method_10063());
    }

    public static void mark(class_3218 level, class_2338 pos) {
        CoarseDirtMudData data = data(level);
        // Marks the data dirty only when the position was new, so repeated marks of the same block
        // cause no extra save.
        if (data.positions.add(pos.method_10063())) {
            data.method_78(true);
        }
    }

    public static void clear(class_3218 level, class_2338 pos) {
        CoarseDirtMudData data = data(level);
        if (data.positions.remove(pos.method_10063())) {
            data.method_78(true);
        }
    }

    /**
     * When nothing is saved under NAME yet, the private no-argument constructor supplies an empty
     * instance.
     */
    private static CoarseDirtMudData data(class_3218 level) {
        return level.method_17983()
                .method_17924(CoarseDirtMudData::load, CoarseDirtMudData::new, NAME);
    }
}
