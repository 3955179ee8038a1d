/*
 * Each test starts a fresh flat world, shapes it with commands and checks how soil turns muddy or
 * dries back. This covers the chunk finalizer, water or lava next to a block, natural drying,
 * swamp wetting near the player, and rooted soils. Results are read back by block id at fixed
 * coordinates, sometimes counted over a square.
 */
package com.bratevik.muddyworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratevik.muddyworld.world.MudWorldgenConverter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The world jobs J3 to J11 and J31. The finalizer's record of processed chunks is shared by every
 * game in the JVM, so the finalizer test moves the player to chunks no other test loads.
 */
class WorldTest {
    /**
     * After the finalizer the swamp surface may be any of these three, so the test accepts each of
     * them.
     */
    private static final Set<String> MUDDY_SURFACE = Set.of("muddy_world:muddy_grass", "minecraft:mud", "muddy_world:viscous_mud");

    @TempDir
    Path dir;

    /**
     * Counts the blocks with that id over the square from..to on both x and z at height y, both
     * bounds included; -8 to 7 is 16 * 16 blocks.
     */
    private static int count(TestGame test, int y, String block, int from, int to) {
        int n = 0;
        for (int x = from; x <= to; x++) {
            for (int z = from; z <= to; z++) {
                n += test.block(x, y, z).equals(block) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void finalizerMakesSwampSoilMuddyAndLeavesDryPlainsSoil() {
        TestGame test = new TestGame(dir, "swamp");
        // Far from spawn: chunk (437, 437) for the player, a swamp chunk and a plains chunk two chunks away.
        test.run("tp 7000 -60 7000", "fillbiome 6992 -64 7024 7007 319 7039 minecraft:plains");
        class_1923 swampChunk = new class_1923(439, 437);
        class_1923 plainsChunk = new class_1923(437, 439);
        // Steps one tick at a time, up to 100, until the finalizer has processed both chunks.
        for (int i = 0; i < 100 && !(MudWorldgenConverter.isChunkProcessed(test.world(), swampChunk)
                && MudWorldgenConverter.isChunkProcessed(test.world(), plainsChunk)); i++) {
            test.run("tick step 1");
        }
        assertTrue(MUDDY_SURFACE.contains(test.block(7030, -61, 7000)), test.block(7030, -61, 7000));
        // The swamp chunk's surface at 7030 -61 7000 is muddy, and the dirt below it has turned to
        // mud.
        assertEquals("minecraft:mud", test.block(7030, -62, 7000));
        // In the plains chunk both layers stay dry.
        assertEquals("minecraft:grass_block", test.block(7000, -61, 7030));
        assertEquals("minecraft:dirt", test.block(7000, -62, 7030));
    }

    @Test
    void oceanFloorMudPartlyTurnsViscous() {
        // The layers are bedrock, three dirt from -63 to -61, then water at -60 and -59, so the
        // top dirt at -61 lies under water.
        TestGame test = new TestGame(dir, "minecraft:bedrock,3*minecraft:dirt,2*minecraft:water", "ocean");
        // Chunk (-438, -438), which no other test loads.
        test.run("tp -7000 -58 -7000");
        for (int i = 0; i < 100 && !MudWorldgenConverter.isChunkProcessed(test.world(), new class_1923(-438, -438)); i++) {
            test.run("tick step 1");
        }
        assertTrue(count(test, -61, "muddy_world:viscous_mud", -7008, -6993) > 0);
    }

    @Test
    void waterBesideOrAboveSoilConvertsItAtOnce() {
        TestGame test = new TestGame(dir, "plains");
        // The first water goes into the dirt layer under the grass; the second sits on top of the
        // grass.
        test.run("setblock 2 -62 2 minecraft:water", "setblock 6 -60 6 minecraft:water");
        // Dirt beside water turns to mud as soon as the water is set.
        assertEquals("minecraft:mud", test.block(1, -62, 2));
        // The grass right above that water stays grass.
        assertEquals("minecraft:grass_block", test.block(2, -61, 2));
        // Grass under water turns to muddy grass.
        assertEquals("muddy_world:muddy_grass", test.block(6, -61, 6));
    }

    @Test
    void lavaDriesMudWithSoundAndParticles() {
        TestGame test = new TestGame(dir, "desert");
        test.run("setblock 3 -61 3 minecraft:mud", "setblock 4 -61 3 minecraft:lava");
        // The test is in a desert, and mud beside lava is dirt as soon as the lava is set.
        assertEquals("minecraft:dirt", test.block(3, -61, 3));
        // Drying records an extinguish sound at the mud's position and at least one particle in
        // the world's events.
        assertTrue(test.world().events.contains("sound minecraft:block.fire.extinguish 3 -61 3"), test.world().events.toString());
        assertTrue(test.world().events.stream().anyMatch(e -> e.startsWith("particle ")), test.world().events.toString());
    }

    @Test
    void mudDriesAtOnceInTheNether() {
        TestGame test = new TestGame(dir, "plains");
        test.run("execute in minecraft:the_nether run setblock 3 3 3 minecraft:mud",
                "execute in minecraft:the_nether run setblock 5 3 3 muddy_world:viscous_mud");
        class_1937 nether = test.game.server.getWorld(class_1937.field_25180);
        assertEquals("minecraft:dirt", TestGame.block(nether, 3, 3, 3));
        // Both vanilla mud and viscous mud turn to dirt as soon as they are placed in the Nether.
        assertEquals("minecraft:dirt", TestGame.block(nether, 5, 3, 3));
    }

    @Test
    void mudDriesNaturallyUnlessWaterSwampOrRainKeepItWet() {
        TestGame test = new TestGame(dir, "plains");
        // The swamp patch covers x 8 to 11 and z 0 to 3, so the mud at 9 -61 1 is inside it.
        test.run("fillbiome 8 -64 0 11 -56 3 minecraft:swamp",
                "setblock 2 -61 2 minecraft:mud", "setblock 5 -61 2 minecraft:mud", "setblock 6 -61 2 minecraft:water",
                "setblock 9 -61 1 minecraft:mud", "tick step 400");
        // Bare mud in plains dries within 400 ticks; water beside it or a swamp biome keeps the
        // others wet.
        assertEquals("minecraft:dirt", test.block(2, -61, 2));
        assertEquals("minecraft:mud", test.block(5, -61, 2));
        assertEquals("minecraft:mud", test.block(9, -61, 1));

        test.run("weather rain", "setblock 2 -61 5 minecraft:mud", "tick step 400");
        // Rain keeps new mud wet through the same 400 ticks.
        assertEquals("minecraft:mud", test.block(2, -61, 5));
    }

    @Test
    void swampGrassAndDirtNearThePlayerWetOverTime() {
        TestGame test = new TestGame(dir, "plains");
        // The swamp is set only after 20 ticks; the square -8 to 7 then gets 100 ticks near the
        // player.
        test.run("tick step 20", "fillbiome -8 -64 -8 7 -56 7 minecraft:swamp", "tick step 100");
        // More than 8 of the 256 grass blocks must have changed, and more than 8 mud must show in
        // the dirt below.
        assertTrue(count(test, -61, "minecraft:grass_block", -8, 7) < 16 * 16 - 8);
        assertTrue(count(test, -62, "minecraft:mud", -8, 7) > 8);
        // The plains square from 8 to 23 next to it keeps all 256 grass blocks.
        assertEquals(16 * 16, count(test, -61, "minecraft:grass_block", 8, 23));
    }

    @Test
    void coveredMuddySurfacesDecayToMud() {
        TestGame test = new TestGame(dir, "plains");
        test.run("fill 16 -61 16 31 -61 31 muddy_world:muddy_grass", "fill 16 -60 16 31 -60 31 minecraft:stone",
                "setblock 2 -61 2 muddy_world:muddy_path", "setblock 2 -60 2 minecraft:stone");
        // Setting a surface covered by stone does not turn it to mud at once.
        assertEquals(0, count(test, -61, "minecraft:mud", 16, 31));
        assertEquals("muddy_world:muddy_path", test.block(2, -61, 2));
        test.run("tick step 100");
        assertTrue(count(test, -61, "minecraft:mud", 16, 31) > 0);
        // Within 100 ticks, some of the covered muddy grass and the covered muddy path decay to
        // mud.
        assertEquals("minecraft:mud", test.block(2, -61, 2));
    }

    @Test
    void mudFromCoarseDirtDriesBackToCoarseDirtAfterARestart() {
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 3 -61 3 minecraft:coarse_dirt", "setblock 3 -60 3 minecraft:water");
        // Water on top turns the coarse dirt to mud as soon as it is set.
        assertEquals("minecraft:mud", test.block(3, -61, 3));
        test.game.stop();

        // The same directory is reopened, so drying back to coarse dirt shows that the kind of
        // soil the mud came from was saved with the world.
        TestGame restarted = new TestGame(dir, "plains");
        restarted.run("setblock 3 -60 3 minecraft:air", "tick step 400");
        assertEquals("minecraft:coarse_dirt", restarted.block(3, -61, 3));
    }

    @Test
    void mushroomsKeepTheirSoilAndDroppedMushroomsAreCleanedUpInSwamps() {
        TestGame test = new TestGame(dir, "swamp");
        test.run("setblock 3 -61 3 minecraft:dirt", "setblock 3 -60 3 minecraft:brown_mushroom", "setblock 4 -61 3 minecraft:water");
        // In a swamp, beside water, the dirt under a mushroom stays dirt.
        assertEquals("minecraft:dirt", test.block(3, -61, 3));

        // A red mushroom loses its support and drops; then soil beside it is wetted by water.
        test.run("setblock 8 -60 8 minecraft:red_mushroom", "setblock 8 -61 8 minecraft:stone");
        // The mushroom drops as one item entity.
        assertEquals(1, test.world().getEntities().stream().filter(e -> e instanceof class_1542).count());
        test.run("setblock 9 -61 8 minecraft:dirt", "setblock 9 -60 8 minecraft:water", "tick step 100");
        // After the nearby soil is wetted and 100 ticks pass, the dropped mushroom item is gone.
        assertEquals(0, test.world().getEntities().stream().filter(e -> e instanceof class_1542).count());
    }

    @Test
    void rootedSoilsGetTheirMuddyVariantsWithRootedTreesLoaded() {
        TestGame test = new TestGame(dir, "plains");
        // The rooted grass block comes from the rootedtrees mod, which must be loaded in the test
        // game.
        test.run("setblock 2 -61 2 minecraft:rooted_dirt", "setblock 3 -61 2 minecraft:water",
                "setblock 6 -61 6 rootedtrees:rooted_grass_block", "setblock 6 -60 6 minecraft:water");
        assertEquals("muddy_world:rooted_mud", test.block(2, -61, 2));
        assertEquals("muddy_world:muddy_rooted_grass", test.block(6, -61, 6));

        class_5321<class_1761> natural = class_5321.method_29179(class_7924.field_44688, class_2960.parse("natural_blocks"));
        List<String> tab = new ArrayList<>();
        // The natural_blocks tab is built from a list starting with vanilla mud, and the ids of
        // the resulting stacks are collected.
        for (class_1799 stack : ItemGroupEvents.buildEntries(natural, List.of(new class_1799(class_2246.field_37576)))) {
            tab.add(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        }
        assertEquals("minecraft:mud", tab.get(0));
        // Mud stays first, and the mod's three rooted items end the tab in this order.
        assertEquals(List.of("muddy_world:rooted_mud", "muddy_world:muddy_rooted_grass", "muddy_world:muddy_rooted_podzol"), tab.subList(tab.size() - 3, tab.size()));
    }
}
