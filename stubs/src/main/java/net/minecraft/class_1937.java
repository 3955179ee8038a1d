// Stand-in for Minecraft 1.20.1 (intermediary names): World, the block, biome, light, weather and time reads and
// the block writes shared by the server world and the client's view of it.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.WORLD, class_2960.parse("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.WORLD, class_2960.parse("the_nether"));

    protected final class_5321<class_1937> registryKey;
    protected final Map<Long, class_2818> chunks;
    protected final int bottomY;
    protected final int height;
    protected final int seaLevel;
    protected final class_5819 random = class_5819.create(System.nanoTime());
    /** One registry entry per biome key, made on first use. */
    private static final Map<class_5321<class_1959>, class_6880<class_1959>> BIOME_ENTRIES = new IdentityHashMap<>();
    private final class_8109 damageSources = new class_8109();
    private final class_1928 gameRules = new class_1928();

    protected class_1937(class_5321<class_1937> registryKey, Map<Long, class_2818> chunks, int bottomY, int height, int seaLevel) {
        this.registryKey = registryKey;
        this.chunks = chunks;
        this.bottomY = bottomY;
        this.height = height;
        this.seaLevel = seaLevel;
    }

    /** The chunk at these chunk coordinates: the server loads it, the client view gives null when absent. */
    protected abstract class_2818 chunkAt(int chunkX, int chunkZ);

    public abstract long method_8510();

    public abstract boolean isRaining();

    public boolean hasSkyLight() {
        return registryKey != field_25180;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    @Override
    public class_5819 method_8409() {
        return random;
    }

    @Override
    public int method_31605() {
        return height;
    }

    @Override
    public int method_31607() {
        return bottomY;
    }

    @Override
    public int method_8615() {
        return seaLevel;
    }

    public class_2818 method_8500(class_2338 pos) {
        return chunkAt(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    @Override
    public class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean create) {
        return create ? chunkAt(chunkX, chunkZ) : chunks.get(class_1923.toLong(chunkX, chunkZ));
    }

    @Override
    public boolean method_22340(class_2338 pos) {
        return chunks.containsKey(class_1923.toLong(pos.method_10263() >> 4, pos.method_10260() >> 4));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (isOutOfHeightLimit(pos.method_10264())) {
            return class_2246.field_10124.method_9564();
        }
        class_2818 chunk = method_8500(pos);
        return chunk == null ? class_2246.field_10124.method_9564() : chunk.method_8320(pos);
    }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        class_2818 chunk = method_8500(pos);
        class_5321<class_1959> key = chunk == null ? class_1972.PLAINS : chunk.getBiomeKey(pos.method_10263(), pos.method_10264(), pos.method_10260());
        return BIOME_ENTRIES.computeIfAbsent(key, k -> class_1972.entry(k.method_29177()));
    }

    @Override
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        class_2818 chunk = chunkAt(x >> 4, z >> 4);
        return chunk == null ? bottomY : chunk.method_12005(type, x & 15, z & 15);
    }

    public boolean isSkyVisible(class_2338 pos) {
        return pos.method_10264() >= method_8624(class_2902.class_2903.MOTION_BLOCKING, pos.method_10263(), pos.method_10260());
    }

    /** Sky light only: 15 under open sky, 0 under a block or without a sky, less the ambient darkness. */
    @Override
    public int method_22346(class_2338 pos, int ambientDarkness) {
        int sky = hasSkyLight() && isSkyVisible(pos) ? 15 : 0;
        return Math.max(0, sky - ambientDarkness);
    }

    public boolean method_8520(class_2338 pos) {
        return isRaining() && hasSkyLight() && isSkyVisible(pos) && method_23753(pos).comp_349().hasPrecipitation();
    }

    /**
     * Sets a state as the game does: false when nothing changed; on the server the new state's onBlockAdded,
     * then neighborUpdate on the six neighbours for flag 1, then their shape updates unless flag 16 (a neighbour
     * that can no longer stay breaks, dropping its item unless flag 32).
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (isOutOfHeightLimit(pos.method_10264())) {
            return false;
        }
        class_2818 chunk = method_8500(pos);
        if (chunk == null) {
            return false;
        }
        pos = pos.method_10062();
        class_2680 old = chunk.setBlockState(pos, state);
        if (old == state) {
            return false;
        }
        if (!method_8608()) {
            state.method_26182(this, pos, old, false);
        }
        if ((flags & 1) != 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighborPos = pos.method_10093(direction);
                method_8320(neighborPos).method_26181(this, neighborPos, state.method_26204(), pos, false);
            }
        }
        if ((flags & 16) == 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighborPos = pos.method_10093(direction);
                class_2680 neighbor = method_8320(neighborPos);
                class_2680 updated = neighbor.getStateForNeighborUpdate(direction.getOpposite(), state, this, neighborPos, pos);
                if (updated != neighbor) {
                    if (updated.method_26215()) {
                        breakBlock(neighborPos, (flags & 32) == 0);
                    } else {
                        method_8652(neighborPos, updated, flags & ~34);
                    }
                }
            }
        }
        return true;
    }

    /** Replaces the block with air, with the break event and, when asked, its item dropped. */
    public boolean breakBlock(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        method_8444(null, 2001, pos, class_2248.method_9507(state));
        if (drop) {
            dropStack(pos, new class_1799(state.method_26204()));
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public void dropStack(class_2338 pos, class_1799 stack) {
    }
}
