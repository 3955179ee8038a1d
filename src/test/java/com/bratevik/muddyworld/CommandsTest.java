/*
 * Drives the /muddyworld subcommands from the console on flat worlds shaped with setblock, fill,
 * fillbiome and tp. Each check asserts both the command's integer result and its printed feedback.
 * The local run helpers clear the shared output list before each line and drop frame log lines, so
 * a Reply holds only that command's feedback. A tp to 0.5 -60 1 with a pitch of 45 aims the player
 * down at 0 -61 2, the position the targeted-block commands are asserted to act on.
 */
package com.bratevik.muddyworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratevik.muddyworld.block.ModBlocks;
import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.Game;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /muddyworld subcommands run as the player from the console, on worlds shaped with host commands. */
class CommandsTest {
    @TempDir
    Path dir;

    /**
     * A record, so a whole Reply can be compared with assertEquals, as the refused rescan does.
     */
    private record Reply(int result, String text) {
    }

    /** Runs one console line and returns its result and its printed feedback (frame lines left out). */
    private static Reply run(Game game, List<String> output, String line) {
        // Clearing first keeps lines from earlier commands out of this reply.
        output.clear();
        int result = game.run(line);
        // Feedback lines are joined with newlines; frame lines are dropped, since a frame may be
        // logged during any command.
        return new Reply(result, String.join("\n", output.stream().filter(s -> !s.startsWith("[frame]")).toList()));
    }

    private static Reply run(TestGame test, String line) {
        return run(test.game, test.output, line);
    }

    @Test
    void debugAndStatusAnswerWithTheQueueSize() { // J23
        TestGame test = new TestGame(dir, "plains");
        // A rescan of radius 1 fills the queue, so the sizes compared below are above zero.
        test.run("muddyworld rescan 1");
        Reply debug = run(test, "muddyworld debug");
        assertTrue(debug.result() > 0);
        // The debug command returns the queue size as its result and prints it as queue=.
        assertEquals(MudChunkConversionQueue.queueSize(), debug.result());
        assertTrue(debug.text().contains(", queue=" + debug.result() + ","), debug.text());
        Reply status = run(test, "muddyworld status");
        // status returns the same number and prints it as queueSize=, after the converter flag.
        assertEquals(debug.result(), status.result());
        assertTrue(status.text().startsWith("worldgenConverterEnabled=true") && status.text().contains(", queueSize=" + status.result() + ","), status.text());
    }

    @Test
    void checkInspectAndEnvironmentReportOnTheLookedAtGrass() { // J24
        TestGame test = new TestGame(dir, "plains");
        // Water three blocks over the grass is contact for the mod (its upward scan) but out of the placement hooks' reach.
        test.run("fill -1 -58 1 1 -58 3 minecraft:water", "tp 0.5 -60 1 0 45");
        String check = run(test, "muddyworld check").text();
        assertTrue(check.contains("pos=BlockPos{x=0, y=-61, z=2}, block=minecraft:grass_block,") && check.contains(", validWaterContact=true,")
                && check.contains(", wouldConvert=true, reason=ready,"), check);
        String inspect = run(test, "muddyworld inspect_targeted_block").text();
        assertTrue(inspect.startsWith("targetedPos=BlockPos{x=0, y=-61, z=2}, serverBlockId=minecraft:grass_block,"), inspect);
        String environment = run(test, "muddyworld test_environment_at_target").text();
        assertTrue(environment.startsWith("blockId=minecraft:grass_block,") && environment.contains(", hasValidWaterContact=true,")
                && environment.contains(", wouldLiveWaterConvert=true,"), environment);
        // None of the three reports may change the block they looked at.
        assertEquals("minecraft:grass_block", test.block(0, -61, 2));
    }

    @Test
    void liveWaterTestsConvertTheLookedAtDirtAndTheNeighboursTouchingWater() { // J25
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 0 -61 2 minecraft:dirt", "fill -1 -58 1 1 -58 3 minecraft:water", "tp 0.5 -60 1 0 45");
        assertEquals("minecraft:dirt", test.block(0, -61, 2));
        Reply live = run(test, "muddyworld test_live_water_at_target");
        // The targeted dirt touches the water three blocks up and is converted in this one call,
        // so the result is 1.
        assertEquals(1, live.result(), live.text());
        assertEquals("minecraft:mud", test.block(0, -61, 2));
        Reply neighbours = run(test, "muddyworld force_live_water_check_neighbors");
        // Four neighbours are converted, the ones on each side of the target, which become muddy
        // grass.
        assertEquals(4, neighbours.result(), neighbours.text());
        for (int[] side : new int[][] {{1, 2}, {-1, 2}, {0, 1}, {0, 3}}) {
            assertEquals("muddy_world:muddy_grass", test.block(side[0], -61, side[1]));
        }
        // The dirt under the target is not a neighbour here and stays dirt.
        assertEquals("minecraft:dirt", test.block(0, -62, 2));
    }

    @Test
    void dryingTestsDryMudBesideLavaAndScheduleNaturalDrying() { // J26
        TestGame test = new TestGame(dir, "plains");
        // In a swamp mud keeps beside lava; the biome turned back to plains, nothing has checked it since.
        test.run("fillbiome -4 -64 0 3 -56 7 minecraft:swamp", "setblock 0 -61 2 minecraft:mud", "setblock 1 -61 2 minecraft:lava",
                "fillbiome -4 -64 0 3 -56 7 minecraft:plains", "tp 0.5 -60 1 0 45");
        assertEquals("minecraft:mud", test.block(0, -61, 2));
        Reply lava = run(test, "muddyworld test_lava_drying_at_target");
        // The mud beside the lava dries at once to dirt, with result 1.
        assertEquals(1, lava.result(), lava.text());
        assertEquals("minecraft:dirt", test.block(0, -61, 2));

        // Fresh mud at 0 -61 5, aimed at from z 4 as before.
        test.run("setblock 0 -61 5 minecraft:mud", "tp 0.5 -60 4 0 45");
        Reply natural = run(test, "muddyworld test_natural_drying_at_target");
        // The new mud would dry naturally, but the grace period after placing it stops it for now.
        assertTrue(natural.text().contains(", wouldNaturallyDry=true,") && natural.text().endsWith("success=false, reason=placement grace active"), natural.text());
        Reply schedule = run(test, "muddyworld schedule_drying_target");
        assertEquals(1, schedule.result(), schedule.text());
        // The delay is parsed from the feedback, must lie between 160 and 400 ticks, and stepping
        // delay + 1 ticks must dry it; for a delay of 200, 201 ticks.
        long delay = TestGame.counter(schedule.text(), "scheduledDryingDelayTicks");
        assertTrue(delay >= 160 && delay <= 400, schedule.text());
        test.game.tick((int) delay + 1);
        assertEquals("minecraft:dirt", test.block(0, -61, 5));
    }

    @Test
    void convertTestsFollowTheColumnBiome() { // J27
        TestGame test = new TestGame(dir, "swamp");
        // The plains patch covers z 4 to 7, so the target at z 2 stays swamp and the one at z 4 is
        // plains.
        test.run("fillbiome 0 -64 4 3 -56 7 minecraft:plains", "tp 0.5 -60 1 0 45");
        Reply swamp = run(test, "muddyworld test_convert_targeted_block");
        assertEquals(1, swamp.result(), swamp.text());
        assertEquals("muddy_world:muddy_grass", test.block(0, -61, 2));
        test.run("tp 0.5 -60 3 0 45");
        Reply plains = run(test, "muddyworld test_convert_targeted_block");
        // In plains the column is not wet, so the plain test refuses with result 0 and leaves the
        // grass.
        assertTrue(plains.result() == 0 && plains.text().startsWith("success=false, reason=column is not wet,"), plains.text());
        assertEquals("minecraft:grass_block", test.block(0, -61, 4));
        // The force variant converts the same plains block anyway; test.run returns the result of
        // the last line.
        assertEquals(1, test.run("muddyworld force_convert_targeted_block"));
        assertEquals("muddy_world:muddy_grass", test.block(0, -61, 4));
    }

    @Test
    void rescanSelectsTheChunksAroundAndRefusesARadiusOverEight() { // J28
        TestGame test = new TestGame(dir, "plains");
        Reply rescan = run(test, "muddyworld rescan 1");
        // Radius 1 selects the 3 by 3 chunks around the player, so 9.
        assertTrue(rescan.text().startsWith("Selected 9 chunks, enqueued "), rescan.text());
        Reply refused = run(test, "muddyworld rescan 9");
        // Radius 9 is refused while the argument is parsed, with result 0 and a bound of 8.
        assertEquals(new Reply(0, "Integer must not be more than 8, found 9"), refused);
    }

    @Test
    void areaChecksCountSoilUnderWaterAndCleanNearbyConvertsIt() { // J29
        // A new flat world under a layer of water (the launcher's preset): its soil touches water and no tick has run.
        List<String> output = new ArrayList<>();
        // Game.start is called directly to put a water layer on top, which TestGame's fixed layers
        // lack.
        Game game = Game.start(dir, "minecraft:bedrock,2*minecraft:dirt,minecraft:grass_block,minecraft:water;minecraft:plains", output::add);
        class_2338 grass = new class_2338(5, -61, 5);
        Reply check = run(game, output, "muddyworld check_area 1");
        // The result is the count of convertible blocks touching water, and it must be above zero.
        assertTrue(check.result() > 0 && check.text().startsWith("chunks selected=9, convertible blocks touching water=" + check.result()), check.text());
        // The check only counts; the grass is still the block it was.
        assertEquals(class_2246.field_10219, game.server.getOverworld().method_8320(grass).method_26204());
        Reply clean = run(game, output, "muddyworld clean_nearby 1");
        // Over 9 chunks of 256 columns, at least one block per column must convert: 9 * 256 =
        // 2304.
        assertTrue(clean.result() >= 9 * 256, clean.text());
        assertEquals(ModBlocks.MUDDY_GRASS, game.server.getOverworld().method_8320(grass).method_26204());
        Reply stuck = run(game, output, "muddyworld clean_stuck 1");
        // After cleaning, the stuck scan finds no ready candidates and converts nothing.
        assertTrue(stuck.text().startsWith("chunks selected=9, ready candidates found=0, converted=0,"), stuck.text());
    }

    @Test
    void finalizerCommandsReportOnAndFinalizeThePlayersSwampChunk() { // J30
        TestGame test = new TestGame(dir, "swamp");
        // Far from the chunks other tests finalize (the mod keeps its processed marks per dimension, across worlds).
        test.run("tp 10000.5 -60 10000.5");
        Reply check = run(test, "muddyworld worldgen_check_chunk");
        // 10000 / 16 = 625, so the player stands in chunk [625, 625], loaded and not yet
        // processed.
        assertTrue(check.result() > 0 && check.text().startsWith("chunk=[625, 625],") && check.text().contains(", loaded=true, processed=false,"), check.text());
        Reply boundary = run(test, "muddyworld finalizer_boundary_check");
        // The boundary and timing commands only report: result 0 and nothing mutated, so the grass
        // below is checked unchanged.
        assertTrue(boundary.result() == 0 && boundary.text().contains(", boundaryCheck=true, mutated=false,"), boundary.text());
        Reply timing = run(test, "muddyworld finalizer_timing_debug");
        assertTrue(timing.result() == 0 && timing.text().startsWith("chunk=[625, 625], processed=false,"), timing.text());
        assertEquals("minecraft:grass_block", test.block(10005, -61, 10005));

        Reply finalize = run(test, "muddyworld finalize_current_chunk");
        // Each of the 256 columns converts its three soil layers, grass and two dirt: 16 * 16 * 3
        // = 768.
        assertEquals(16 * 16 * 3, finalize.result(), finalize.text());
        assertTrue(MudEnvironmentHandler.isMuddy(test.state(10005, -61, 10005)));
        // The surface turns muddy and the dirt below it becomes vanilla mud.
        assertEquals("minecraft:mud", test.block(10005, -62, 10005));
        Reply auto = run(test, "muddyworld finalizer_auto_test_current_chunk");
        // Its counts are the finalizer's over one whole tick, so they may hold other queued chunks.
        assertTrue(auto.text().startsWith("chunk=[625, 625], queued=true, processed=true, wetChunk=true, wetColumns=256,"), auto.text());
    }
}
