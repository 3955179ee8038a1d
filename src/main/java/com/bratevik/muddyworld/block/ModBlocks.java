/*
 * Creates and registers the mod's blocks and its bucket item when the class loads. Each block also
 * gets a plain block item under the same path. Most muddy surface blocks copy a base block's
 * settings and override the random tick: they first try covered-surface decay and, if that does
 * not handle the position, hand off to the environment handler's random tick. register() must run
 * during init; it adds creative tab entries and the shovel flattening and hoe tilling conversions.
 */
package com.bratevik.muddyworld.block;

import com.bratevik.muddyworld.Muddyworld;
import com.bratevik.muddyworld.item.ViscousMudBucketItem;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;
import com.bratevik.muddyworld.world.RootedTreesCompat;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.registry.FlattenableBlockRegistry;
import net.fabricmc.fabric.api.registry.TillableBlockRegistry;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2369;
import net.minecraft.class_2372;
import net.minecraft.class_2378;
import net.minecraft.class_2418;
import net.minecraft.class_2493;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModBlocks {
    /**
     * Creative tab keys in the minecraft namespace; they are only used to hook ItemGroupEvents in
     * register().
     */
    private static final class_5321<class_1761> NATURAL_BLOCKS_TAB = class_5321.method_29179(
            class_7924.field_44688,
            class_2960.method_43902("minecraft", "natural_blocks")
    );
    private static final class_5321<class_1761> TOOLS_AND_UTILITIES_TAB = class_5321.method_29179(
            class_7924.field_44688,
            class_2960.method_43902("minecraft", "tools_and_utilities")
    );
    /**
     * Copies the settings of plain mud, the same base block that trampled farmland turns back
     * into, and swaps the sound group. It also makes three per-position predicates, one of them
     * taking an entity type, answer false everywhere.
     */
    public static final class_2248 VISCOUS_MUD = registerBlockWithItem(
            "viscous_mud",
            new ViscousMudBlock(class_4970.class_2251.method_9630(class_2246.field_37576)
                    .method_9626(class_2498.field_37640)
                    .method_9640()
                    .method_51369()
                    .method_26235((state, level, pos, entityType) -> false)
                    .method_26243((state, level, pos) -> false)
                    .method_26245((state, level, pos) -> false))
    );
    /**
     * Registered as an item only, with no block of its own; both bucket pickup paths in
     * ViscousMudBlock hand it out.
     */
    public static final class_1792 VISCOUS_MUD_BUCKET = registerItem(
            "viscous_mud_bucket",
            new ViscousMudBucketItem(new class_1792.class_1793().method_7889(1))
    );
    /**
     * Anonymous subclass. If covered decay handles the position, the tick stops there. Otherwise
     * the state is read again from the level, not taken from the parameter, before the environment
     * tick runs.
     */
    public static final class_2248 MUDDY_GRASS = registerBlockWithItem(
            "muddy_grass",
            new class_2372(class_4970.class_2251.method_9630(class_2246.field_10219)
                    .method_9640()) {
                @Override
                public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    if (MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(level, pos, state, "covered muddy grass")) {
                        return;
                    }
                    MudEnvironmentHandler.randomTick(level, pos, level.method_8320(pos), random);
                }
            }
    );
    /**
     * Same decay-then-environment order as muddy grass, also re-reading the state from the level.
     */
    public static final class_2248 MUDDY_MYCELIUM = registerBlockWithItem(
            "muddy_mycelium",
            new class_2418(class_4970.class_2251.method_9630(class_2246.field_10402)
                    .method_9640()) {
                @Override
                public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    if (MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(
                            level,
                            pos,
                            state,
                            "covered muddy mycelium"
                    )) {
                        return;
                    }
                    MudEnvironmentHandler.randomTick(level, pos, level.method_8320(pos), random);
                }
            }
    );
    /**
     * Same decay-then-environment order, but it forwards the state it was given instead of
     * re-reading it.
     */
    public static final class_2248 MUDDY_PODZOL = registerBlockWithItem(
            "muddy_podzol",
            new class_2493(class_4970.class_2251.method_9630(class_2246.field_10520)
                    .method_9640()) {
                @Override
                public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    if (MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(level, pos, state, "covered muddy podzol")) {
                        return;
                    }
                    MudEnvironmentHandler.randomTick(level, pos, state, random);
                }
            }
    );
    /**
     * Unlike the other surfaces, decay is tried from the other tick override, and its result is
     * ignored. The random tick goes straight to the environment handler with no decay check.
     */
    public static final class_2248 MUDDY_PATH = registerBlockWithItem(
            "muddy_path",
            new class_2369(class_4970.class_2251.method_9630(class_2246.field_10194)
                    .method_9640()) {
                @Override
                public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(level, pos, state, "covered muddy path");
                }

                @Override
                public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    MudEnvironmentHandler.randomTick(level, pos, state, random);
                }
            }
    );
    /**
     * Moisture and trampling rules live in MuddyFarmlandBlock.
     */
    public static final class_2248 MUDDY_FARMLAND = registerBlockWithItem(
            "muddy_farmland",
            new MuddyFarmlandBlock(class_4970.class_2251.method_9630(class_2246.field_10362)
                    .method_9640())
    );
    /**
     * Always registered, with mud settings and no tick override, even though it is only shown in
     * the creative tab when the rooted trees compat is loaded.
     */
    public static final class_2248 ROOTED_MUD = registerBlockWithItem(
            "rooted_mud",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_37576)
                    .method_9640())
    );
    /**
     * Rooted counterpart of muddy grass, with the same tick order.
     */
    public static final class_2248 MUDDY_ROOTED_GRASS = registerBlockWithItem(
            "muddy_rooted_grass",
            new class_2372(class_4970.class_2251.method_9630(class_2246.field_10219)
                    .method_9640()) {
                @Override
                public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    if (MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(
                            level,
                            pos,
                            state,
                            "covered muddy rooted grass"
                    )) {
                        return;
                    }
                    MudEnvironmentHandler.randomTick(level, pos, level.method_8320(pos), random);
                }
            }
    );
    /**
     * Rooted counterpart of muddy podzol; it forwards the given state like the non-rooted podzol.
     */
    public static final class_2248 MUDDY_ROOTED_PODZOL = registerBlockWithItem(
            "muddy_rooted_podzol",
            new class_2493(class_4970.class_2251.method_9630(class_2246.field_10520)
                    .method_9640()) {
                @Override
                public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
                    if (MudEnvironmentHandler.tryCoveredMuddySurfaceDecay(
                            level,
                            pos,
                            state,
                            "covered muddy rooted podzol"
                    )) {
                        return;
                    }
                    MudEnvironmentHandler.randomTick(level, pos, state, random);
                }
            }
    );

    private ModBlocks() {
    }

    public static void register() {
        // The list is copied into an ArrayList because List.of is immutable and the rooted
        // variants may be appended. The whole list is inserted after mud in the order given.
        ItemGroupEvents.modifyEntriesEvent(NATURAL_BLOCKS_TAB).register(entries -> {
            List<class_1799> muddyWorldBlocks = new ArrayList<>(List.of(
                    new class_1799(VISCOUS_MUD),
                    new class_1799(MUDDY_GRASS),
                    new class_1799(MUDDY_MYCELIUM),
                    new class_1799(MUDDY_PODZOL),
                    new class_1799(MUDDY_PATH),
                    new class_1799(MUDDY_FARMLAND)
            ));
            // Rooted variants are only listed when the rooted trees compat is present
            if (RootedTreesCompat.isLoaded()) {
                muddyWorldBlocks.add(new class_1799(ROOTED_MUD));
                muddyWorldBlocks.add(new class_1799(MUDDY_ROOTED_GRASS));
                muddyWorldBlocks.add(new class_1799(MUDDY_ROOTED_PODZOL));
            }
            entries.addAfter(
                    class_2246.field_37576,
                    muddyWorldBlocks
            );
        });
        // The bucket goes right after one existing tools tab item, not at the end of the tab.
        ItemGroupEvents.modifyEntriesEvent(TOOLS_AND_UTILITIES_TAB).register(entries -> entries.addAfter(
                class_1802.field_27876,
                VISCOUS_MUD_BUCKET
        ));

        // Shovel flattening turns muddy grass, mycelium and podzol into muddy path. The rooted
        // variants get no flattening target.
        FlattenableBlockRegistry.register(MUDDY_GRASS, MUDDY_PATH.method_9564());
        FlattenableBlockRegistry.register(MUDDY_MYCELIUM, MUDDY_PATH.method_9564());
        FlattenableBlockRegistry.register(MUDDY_PODZOL, MUDDY_PATH.method_9564());
        // Every tillable source, including plain mud, the path and the rooted variants, uses the
        // same usage check and turns into muddy farmland's default state. MuddyFarmlandBlock sets
        // that state to moisture 7, so tilled ground starts fully moist.
        TillableBlockRegistry.register(class_2246.field_37576, class_1794::method_36987, MUDDY_FARMLAND.method_9564());
        TillableBlockRegistry.register(MUDDY_GRASS, class_1794::method_36987, MUDDY_FARMLAND.method_9564());
        TillableBlockRegistry.register(MUDDY_MYCELIUM, class_1794::method_36987, MUDDY_FARMLAND.method_9564());
        TillableBlockRegistry.register(MUDDY_PODZOL, class_1794::method_36987, MUDDY_FARMLAND.method_9564());
        TillableBlockRegistry.register(MUDDY_PATH, class_1794::method_36987, MUDDY_FARMLAND.method_9564());
        TillableBlockRegistry.register(ROOTED_MUD, class_1794::method_36987, MUDDY_FARMLAND.method_9564());
        TillableBlockRegistry.register(
                MUDDY_ROOTED_GRASS,
                class_1794::method_36987,
                MUDDY_FARMLAND.method_9564()
        );
        TillableBlockRegistry.register(
                MUDDY_ROOTED_PODZOL,
                class_1794::method_36987,
                MUDDY_FARMLAND.method_9564()
        );
    }

    /**
     * Registers the block and a block item with default item settings under the same
     * mod-namespaced path. It returns the block so the static field can hold it.
     */
    private static class_2248 registerBlockWithItem(String path, class_2248 block) {
        class_5321<class_2248> blockKey = blockKey(path);
        class_5321<class_1792> itemKey = itemKey(path);
        class_2378.method_10230(class_7923.field_41175, blockKey.method_29177(), block);
        class_2378.method_10230(
                class_7923.field_41178,
                itemKey.method_29177(),
                new class_1747(block, new class_1792.class_1793())
        );
        return block;
    }

    /**
     * Registers an item that has no block, as used for the viscous mud bucket.
     */
    private static class_1792 registerItem(String path, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, itemKey(path).method_29177(), item);
        return item;
    }

    /**
     * Block and item keys use the same path, so a block and its item share one identifier.
     */
    private static class_5321<class_2248> blockKey(String path) {
        return class_5321.method_29179(class_7924.field_41254, Muddyworld.id(path));
    }

    private static class_5321<class_1792> itemKey(String path) {
        return class_5321.method_29179(class_7924.field_41197, Muddyworld.id(path));
    }
}
