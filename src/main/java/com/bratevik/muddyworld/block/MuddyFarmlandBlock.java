/*
 * A farmland variant whose moisture is pushed to the maximum of 7 on random ticks instead of
 * drying out. A random tick first tries covered-surface decay, then raises moisture unless the
 * position is a protected mushroom support, then runs the shared environment tick. Trampling turns
 * the block back into mud inside a conversion context and reports the swap to the chunk conversion
 * queue. Mushroom supports are skipped and only counted as blocked.
 */
package com.bratevik.muddyworld.block;

import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;
import com.bratevik.muddyworld.world.MuddyConversionContext;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class MuddyFarmlandBlock extends class_2344 {
    public MuddyFarmlandBlock(class_4970.class_2251 properties) {
        super(properties);
        // Muddy farmland starts fully moist
        this.method_9590(this.field_10647.method_11664().method_11657(field_11009, 7));
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // This tick override only tries covered decay and ignores its result; no moisture change
        // happens here.
        MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(level, pos, state, "covered muddy farmland");
    }

    @Override
    public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        if (MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(level, pos, state, "covered muddy farmland")) {
            return;
        }

        // Example: a state with moisture 3 is rewritten to 7, while a state already at 7 is not
        // written. A protected mushroom support keeps its moisture and is recorded as blocked.
        int moisture = state.method_11654(field_11009);
        if (moisture < 7 && !skipMushroomSupportReplacement(level, pos)) {
            level.method_8652(pos, state.method_11657(field_11009, 7), 2);
        }

        // The state is re-read so the environment tick sees the raised moisture of 7 when it was
        // just written.
        MudEnvironmentHandler.randomTick(level, pos, level.method_8320(pos), random);
    }

    @Override
    public void method_9554(class_1937 level, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) {
        // Trampling runs only on the server, for a living entity bigger than width * width *
        // height 0.512, and for one that is not a player only with mob griefing on. The chance
        // grows with the fall: 1.0 gives 50%, and 1.5 or more always tramples.
        if (!level.method_8608()
                && !(level instanceof class_3218 serverLevel && skipMushroomSupportReplacement(serverLevel, pos))
                && fallDistance > 0.5D
                && level.method_8409().method_43057() < fallDistance - 0.5F
                && entity instanceof class_1309
                && (entity instanceof class_1657 || level.method_8450().method_8355(class_1928.field_19388))
                && entity.method_17681() * entity.method_17681() * entity.method_17682() > 0.512F) {
            // Trampled muddy farmland turns back into plain mud
            class_2680 turnedMud = class_2246.field_37576.method_9564();
            // This is a second mushroom guard: even after trampling passed the support check
            // above, the mud swap can still be refused near a mushroom. The early return therefore
            // has to repeat the fall handling below.
            if (level instanceof class_3218 serverLevel
                    && MudEnvironmentHandler.shouldSkipSwampReplacementNearMushroom(
                    serverLevel,
                    pos,
                    state,
                    turnedMud,
                    "muddy farmland trampling"
            )) {
                entity.method_5747(fallDistance, 1.0F, level.method_48963().method_48827());
                return;
            }
            // The block above is captured before the swap so the queue can compare it with the
            // state above afterwards.
            class_2680 aboveBefore = level.method_8320(pos.method_10084());
            boolean replaced;
            // The finally block ends the conversion context even if setting the block throws, so
            // the label never stays open.
            MuddyConversionContext.beginConversion("muddy farmland trampling");
            try {
                replaced = level.method_8652(pos, turnedMud, 2);
            } finally {
                MuddyConversionContext.endConversion();
            }
            // Only recorded when the block was actually replaced and the level is a server level.
            if (replaced && level instanceof class_3218 serverLevel) {
                MudChunkConversionQueue.recordSwampReplacement(
                        serverLevel,
                        pos,
                        state,
                        turnedMud,
                        aboveBefore,
                        level.method_8320(pos.method_10084()),
                        "muddy farmland trampling"
                );
            }
        }

        // Fall handling is passed to the entity with a multiplier of 1.0 in every case, whether
        // trampling happened or not.
        entity.method_5747(fallDistance, 1.0F, level.method_48963().method_48827());
    }

    /**
     * Returns true, and records a blocked replacement, only when the position is a protected
     * mushroom support. Callers use it to skip both the moisture write and trampling.
     */
    private static boolean skipMushroomSupportReplacement(class_3218 level, class_2338 pos) {
        if (!MudEnvironmentHandler.isProtectedMushroomSupport(level, pos)) {
            return false;
        }
        MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
        return true;
    }
}
