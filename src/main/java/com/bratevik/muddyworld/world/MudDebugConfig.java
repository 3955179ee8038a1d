/*
 * Holds compile-time switches for mud behaviour, read through static accessors. Accessors for
 * DEBUG_DISABLE_ flags return the negated value, so true turns a feature off; the other accessors
 * return their flag unchanged, so true turns it on. As set, the first five accessors return false
 * and the last five return true.
 */
package com.bratevik.muddyworld.world;

public final class MudDebugConfig {
    /**
     * These are compile-time constants, so Java inlines them into any class that reads them
     * directly; changing one means recompiling those classes.
     */
    public static final boolean DEBUG_DISABLE_WATER_CONTACT_CONVERSION = true;
    public static final boolean DEBUG_DISABLE_NEIGHBOR_MUD_SPREAD = true;
    public static final boolean DEBUG_DISABLE_RANDOM_TICK_MUD_CONVERSION = true;
    public static final boolean DEBUG_DISABLE_PLAYER_SCANNER = true;
    public static final boolean DEBUG_DISABLE_GRADUAL_HUMID_BIOME_WETTING = true;

    public static final boolean FINALIZER_WATER_CONTACT_CONVERSION_ENABLED = true;
    public static final boolean LIVE_WATER_CONTACT_CONVERSION_ENABLED = true;
    public static final boolean LAVA_DRYING_ENABLED = true;
    public static final boolean NETHER_DRYING_ENABLED = true;
    public static final boolean NATURAL_DRYING_ENABLED = true;

    /**
     * Private, so the class is never instantiated.
     */
    private MudDebugConfig() {
    }

    /**
     * Negation: a true disable flag yields false here.
     */
    public static boolean waterContactConversionEnabled() {
        return !DEBUG_DISABLE_WATER_CONTACT_CONVERSION;
    }

    public static boolean neighborMudSpreadEnabled() {
        return !DEBUG_DISABLE_NEIGHBOR_MUD_SPREAD;
    }

    public static boolean randomTickMudConversionEnabled() {
        return !DEBUG_DISABLE_RANDOM_TICK_MUD_CONVERSION;
    }

    public static boolean playerScannerEnabled() {
        return !DEBUG_DISABLE_PLAYER_SCANNER;
    }

    public static boolean gradualHumidBiomeWettingEnabled() {
        return !DEBUG_DISABLE_GRADUAL_HUMID_BIOME_WETTING;
    }

    public static boolean finalizerWaterContactConversionEnabled() {
        return FINALIZER_WATER_CONTACT_CONVERSION_ENABLED;
    }

    public static boolean liveWaterContactConversionEnabled() {
        return LIVE_WATER_CONTACT_CONVERSION_ENABLED;
    }

    public static boolean lavaDryingEnabled() {
        return LAVA_DRYING_ENABLED;
    }

    public static boolean netherDryingEnabled() {
        return NETHER_DRYING_ENABLED;
    }

    public static boolean naturalDryingEnabled() {
        return NATURAL_DRYING_ENABLED;
    }
}
