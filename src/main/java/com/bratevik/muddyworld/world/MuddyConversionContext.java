/*
 * Tracks, per thread, how deeply conversion sections are nested and which system opened the latest
 * one. Calls to beginConversion and endConversion must be paired on the same thread. While the
 * depth is above zero, drops of two specific block items are flagged for suppression.
 */
package com.bratevik.muddyworld.world;

import net.minecraft.class_1799;
import net.minecraft.class_2246;

public final class MuddyConversionContext {
    private static final ThreadLocal<Integer> SUPPRESSION_DEPTH = ThreadLocal.withInitial(() -> 0);
    private static final ThreadLocal<String> CURRENT_SYSTEM = ThreadLocal.withInitial(() -> "none");

    private MuddyConversionContext() {
    }

    public static void beginConversion(String system) {
        int depth = SUPPRESSION_DEPTH.get();
        SUPPRESSION_DEPTH.set(depth + 1);
        // A nested begin replaces the system name, and the name returns to "none" only when the
        // outermost section ends.
        CURRENT_SYSTEM.set(system);
        // Only the outermost begin is reported to the queue, so nested sections are not recorded
        // twice.
        if (depth == 0) {
            MudChunkConversionQueue.recordConversionContextBegin(system);
        }
    }

    public static void endConversion() {
        int depth = SUPPRESSION_DEPTH.get();
        // Clamping at one means an unmatched end at depth zero leaves the depth at zero instead of
        // making it negative.
        if (depth <= 1) {
            SUPPRESSION_DEPTH.set(0);
            CURRENT_SYSTEM.set("none");
        } else {
            SUPPRESSION_DEPTH.set(depth - 1);
        }
    }

    public static boolean isSuppressingMushroomDrops() {
        return SUPPRESSION_DEPTH.get() > 0;
    }

    public static boolean isConverting() {
        return SUPPRESSION_DEPTH.get() > 0;
    }

    public static String currentSystem() {
        return CURRENT_SYSTEM.get();
    }

    public static boolean shouldSuppressMushroomDrop(class_1799 stack) {
        return isSuppressingMushroomDrops()
                && (stack.method_31574(class_2246.field_10251.method_8389())
                || stack.method_31574(class_2246.field_10559.method_8389()));
    }
}
