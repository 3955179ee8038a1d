// Stand-in for Minecraft 1.20.1 (intermediary names): Chunk, a 16-wide column of 16x16x16 sections with
// biomes in 4x4x4 cells; the same object serves reads through the world and through the chunk.
package net.minecraft;

import java.util.Arrays;

public abstract class class_2791 implements class_1922 {
    protected final class_1923 pos;
    protected final int bottomY;
    protected final int height;
    protected final class_2680[][] sections;
    protected final class_5321<class_1959>[][] biomes;

    @SuppressWarnings("unchecked")
    protected class_2791(class_1923 pos, int bottomY, int height, class_5321<class_1959> biome) {
        this.pos = pos;
        this.bottomY = bottomY;
        this.height = height;
        this.sections = new class_2680[height >> 4][];
        this.biomes = new class_5321[height >> 4][64];
        for (class_5321<class_1959>[] cells : biomes) {
            Arrays.fill(cells, biome);
        }
    }

    public class_1923 method_12004() {
        return pos;
    }

    @Override
    public int method_31605() {
        return height;
    }

    @Override
    public int method_31607() {
        return bottomY;
    }

    public int sectionCount() {
        return sections.length;
    }

    public boolean isSectionEmpty(int index) {
        return sections[index] == null;
    }

    private static int index(int x, int y, int z) {
        return ((y & 15) << 8) | ((z & 15) << 4) | (x & 15);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public class_2680 getBlockState(int x, int y, int z) {
        if (isOutOfHeightLimit(y)) {
            return class_2246.field_10124.method_9564();
        }
        class_2680[] section = sections[(y - bottomY) >> 4];
        return section == null ? class_2246.field_10124.method_9564() : section[index(x, y, z)];
    }

    /** Sets the state and returns the previous one. */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        int y = pos.method_10264();
        int sectionIndex = (y - bottomY) >> 4;
        class_2680[] section = sections[sectionIndex];
        if (section == null) {
            // Where Minecraft returns null for air set into an empty section, this stub returns
            // the given state.
            if (state.method_26215()) {
                return state;
            }
            section = new class_2680[4096];
            Arrays.fill(section, class_2246.field_10124.method_9564());
            sections[sectionIndex] = section;
        }
        int i = index(pos.method_10263(), y, pos.method_10260());
        class_2680 old = section[i];
        // Unlike Minecraft, no heightmap, block entity or onBlockAdded work runs here.
        section[i] = state;
        // Minecraft returns null when the state is unchanged; this stub always returns the old
        // one.
        return old;
    }

    public int method_12005(class_2902.class_2903 type, int x, int z) {
        for (int s = sections.length - 1; s >= 0; s--) {
            if (sections[s] == null) {
                continue;
            }
            for (int y = 15; y >= 0; y--) {
                if (type.counts(sections[s][index(x, y, z)])) {
                    return bottomY + (s << 4) + y + 1;
                }
            }
        }
        return bottomY;
    }

    public class_5321<class_1959> getBiomeKey(int x, int y, int z) {
        int clamped = Math.max(bottomY, Math.min(bottomY + height - 1, y));
        return biomes[(clamped - bottomY) >> 4][biomeIndex(x, clamped, z)];
    }

    public void setBiome(int x, int y, int z, class_5321<class_1959> biome) {
        if (!isOutOfHeightLimit(y)) {
            biomes[(y - bottomY) >> 4][biomeIndex(x, y, z)] = biome;
        }
    }

    private static int biomeIndex(int x, int y, int z) {
        return (((y & 15) >> 2) << 4) | (((z & 15) >> 2) << 2) | ((x & 15) >> 2);
    }
}
