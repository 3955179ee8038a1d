/*
 * Checks what a single game start registers: each mod block id both as a block and as an item, the
 * bucket item, the placement hook, and the status command.
 */
package com.bratevik.muddyworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void mainStartRegistersBlocksItemsHooksAndCommands() {
        TestGame test = new TestGame(dir, "plains");
        for (String path : List.of("viscous_mud", "muddy_grass", "muddy_mycelium", "muddy_podzol", "muddy_path",
                "muddy_farmland", "rooted_mud", "muddy_rooted_grass", "muddy_rooted_podzol")) {
            // Each id must be present both in field_41175 and in field_41178.
            assertTrue(class_7923.field_41175.containsId(Muddyworld.id(path)), path);
            assertTrue(class_7923.field_41178.containsId(Muddyworld.id(path)), path);
        }
        // The bucket is checked only in field_41178, the registry it is meant to be in.
        assertTrue(class_7923.field_41178.containsId(Muddyworld.id("viscous_mud_bucket")));

        // MudContactMixin's onBlockAdded hook sees a block set in the world.
        long before = TestGame.counter(MudEnvironmentHandler.environmentStatusSummary(), "dirtPlacementHookCalled");
        test.run("setblock 2 -60 2 minecraft:dirt");
        assertEquals(before + 1, TestGame.counter(MudEnvironmentHandler.environmentStatusSummary(), "dirtPlacementHookCalled"));

        test.output.clear();
        // status returns the queue size and prints the converter flag first.
        assertEquals(MudChunkConversionQueue.queueSize(), test.run("muddyworld status"));
        assertTrue(test.output.get(0).startsWith("worldgenConverterEnabled=true"), test.output.get(0));
    }
}
