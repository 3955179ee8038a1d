/*
 * Maps between a dry set of blocks and this mod's three muddy counterparts. The dry set is one
 * built-in block plus two blocks from the rootedtrees mod, which are found by id. Both directions
 * return the input state unchanged when that mod is not loaded or the block has no counterpart.
 * The extra blocks are looked up through optionalBlock, which turns an unregistered id into the
 * registry's fallback block.
 */
package com.bratevik.muddyworld.world;

import com.bratevik.muddyworld.block.ModBlocks;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RootedTreesCompat {
    public static final String MOD_ID = "rootedtrees";

    private static final class_2960 ROOTED_GRASS_BLOCK_ID = class_2960.method_43902(MOD_ID, "rooted_grass_block");
    private static final class_2960 ROOTED_PODZOL_ID = class_2960.method_43902(MOD_ID, "rooted_podzol");

    private RootedTreesCompat() {
    }

    public static boolean isLoaded() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    public static boolean isWetSource(class_2680 state) {
        // This is a reference comparison. It relies on wetVariant handing back the very same state
        // object whenever it finds no mapping.
        return wetVariant(state) != state;
    }

    public static class_2680 wetVariant(class_2680 state) {
        if (!isLoaded()) {
            return state;
        }

        class_2248 block = state.method_26204();
        // For example, the built-in block here becomes ROOTED_MUD's default state, and any
        // properties of the input state are dropped.
        if (block == class_2246.field_28685) {
            return ModBlocks.ROOTED_MUD.method_9564();
        }
        if (block == optionalBlock(ROOTED_GRASS_BLOCK_ID)) {
            return ModBlocks.MUDDY_ROOTED_GRASS.method_9564();
        }
        if (block == optionalBlock(ROOTED_PODZOL_ID)) {
            return ModBlocks.MUDDY_ROOTED_PODZOL.method_9564();
        }
        return state;
    }

    /**
     * Unlike the two variant methods, this check does not depend on isLoaded.
     */
    public static boolean isMuddyRooted(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == ModBlocks.ROOTED_MUD
                || block == ModBlocks.MUDDY_ROOTED_GRASS
                || block == ModBlocks.MUDDY_ROOTED_PODZOL;
    }

    public static class_2680 dryVariant(class_2680 state) {
        if (!isLoaded()) {
            return state;
        }

        class_2248 block = state.method_26204();
        if (block == ModBlocks.ROOTED_MUD) {
            return class_2246.field_28685.method_9564();
        }
        if (block == ModBlocks.MUDDY_ROOTED_GRASS) {
            // If the rootedtrees id is not registered, the muddy state is kept rather than being
            // turned into the fallback block.
            class_2248 rootedGrass = optionalBlock(ROOTED_GRASS_BLOCK_ID);
            return rootedGrass == class_2246.field_10124 ? state : rootedGrass.method_9564();
        }
        if (block == ModBlocks.MUDDY_ROOTED_PODZOL) {
            // Podzol follows the same rule: the muddy block stays put when the matching dry block
            // cannot be resolved.
            class_2248 rootedPodzol = optionalBlock(ROOTED_PODZOL_ID);
            return rootedPodzol == class_2246.field_10124 ? state : rootedPodzol.method_9564();
        }
        return state;
    }

    // The registry falls back to its default entry for unknown ids, so confirm the id round-trips
    private static class_2248 optionalBlock(class_2960 id) {
        class_2248 block = class_7923.field_41175.method_10223(id);
        return id.equals(class_7923.field_41175.method_10221(block)) ? block : class_2246.field_10124;
    }
}
