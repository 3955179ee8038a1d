/*
 * Each test starts a fresh TestGame in its own temporary directory and shapes blocks around the
 * grass surface at y -61 with console commands. It then drives the game by ticks, right clicks or
 * direct calls, and reads back blocks, states, the held stack or the player's stats. Spawn
 * refusals are read from the counter in MudEnvironmentHandler's static status summary, before and
 * after, so only this test's change is checked.
 */
package com.bratevik.muddyworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import java.nio.file.Path;

import net.minecraft.BlockStateParser;
import net.minecraft.MobEntity;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1317;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlocksAndItemsTest {
    @TempDir
    Path dir;

    @Test
    void mushroomSurvivesOnMuddySupportInTheDark() {
        TestGame test = new TestGame(dir, "plains");
        // The stone at -59 caps the mushroom at -60, so it sits in the dark between its support
        // and the stone.
        test.run("setblock 2 -61 2 muddy_world:muddy_grass", "setblock 2 -59 2 minecraft:stone", "setblock 2 -60 2 minecraft:red_mushroom");
        // Muddy path is no full block, so only the mod's rule keeps the mushroom.
        test.run("setblock 2 -61 2 muddy_world:muddy_path");
        assertEquals("minecraft:red_mushroom", test.block(2, -60, 2));
        // Vanilla dirt path is the control: with no mod rule for it, the same mushroom drops and
        // leaves air.
        test.run("setblock 2 -61 2 minecraft:dirt_path");
        assertEquals("minecraft:air", test.block(2, -60, 2));
    }

    @Test
    void naturalSpawnsAreRefusedInAndOnViscousMud() {
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 2 -61 2 muddy_world:viscous_mud");
        class_3218 world = test.world();
        // The summary is static, so earlier games may already have counted refusals; only the
        // difference from this reading is asserted.
        long before = TestGame.counter(MudEnvironmentHandler.environmentStatusSummary(), "viscousMudSpawnPrevented");
        // Both on top of the mud (-60) and inside it (-61) the spawn check fails.
        assertFalse(class_1317.method_20638(class_1299.ZOMBIE, world, class_3730.field_16459, new class_2338(2, -60, 2), world.method_8409()));
        assertFalse(class_1317.method_20638(class_1299.ZOMBIE, world, class_3730.field_16472, new class_2338(2, -61, 2), world.method_8409()));
        // Over plain grass at 4 -60 4 the same check passes, so the refusals above come from the
        // mud.
        assertTrue(class_1317.method_20638(class_1299.ZOMBIE, world, class_3730.field_16459, new class_2338(4, -60, 4), world.method_8409()));
        // A spawn for a command is left to the host's own check.
        class_1317.method_20638(class_1299.ZOMBIE, world, class_3730.field_16462, new class_2338(2, -60, 2), world.method_8409());
        // Exactly two refusals are counted: the passing spawn and the command spawn add nothing,
        // whatever the latter returns.
        assertEquals(before + 2, TestGame.counter(MudEnvironmentHandler.environmentStatusSummary(), "viscousMudSpawnPrevented"));
    }

    @Test
    void muddyFarmlandStaysMoistAndIsTrampledToMud() {
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 2 -61 2 muddy_world:muddy_farmland[moisture=3]", "setblock 4 -61 4 muddy_world:muddy_farmland",
                "setblock 4 -60 4 minecraft:red_mushroom");
        class_2338 pos = new class_2338(2, -61, 2);
        // A random tick is called directly rather than waited for; it must raise the moisture from
        // 3 to 7 in one call.
        test.state(2, -61, 2).randomTick(test.world(), pos, test.world().method_8409());
        assertEquals(7, test.state(2, -61, 2).method_11654(class_2344.field_11009));

        // The player drops from -57 onto the farmland top at -60 and tramples it to vanilla mud
        // within 20 ticks.
        test.run("tp 2.5 -57 2.5", "tick step 20");
        assertEquals("minecraft:mud", test.block(2, -61, 2));
        // The same drop onto the farmland that carries a red mushroom leaves it as muddy farmland.
        test.run("tp 4.5 -57 4.5", "tick step 20");
        assertEquals("muddy_world:muddy_farmland", test.block(4, -61, 4));

        // A dropped item, and a pig with mob griefing off, fall on it and leave it as it is.
        test.run("setblock 6 -61 6 muddy_world:muddy_farmland", "setblock 8 -61 8 muddy_world:muddy_farmland", "gamerule mobGriefing false");
        test.world().spawnEntity(new class_1542(test.world(), 6.5D, -55.0D, 6.5D, new class_1799(class_1802.field_8550)));
        MobEntity pig = new MobEntity(class_1299.PIG, test.world());
        pig.setPosition(8.5D, -55.0D, 8.5D);
        test.world().spawnEntity(pig);
        // Neither the item nor the pig landing in these 20 ticks may turn the farmland to mud.
        test.run("tick step 20");
        assertEquals("muddy_world:muddy_farmland", test.block(6, -61, 6));
        assertEquals("muddy_world:muddy_farmland", test.block(8, -61, 8));
    }

    @Test
    void viscousMudSinksSlowsCushionsAndHoldsBootedPlayers() {
        TestGame test = new TestGame(dir, "plains");
        class_3222 player = test.game.player;
        // The pool is 3 by 3 and three blocks deep (-63 to -61); standing on its top at -60, the
        // player must sink below -61 within 10 ticks.
        test.run("fill 4 -63 4 6 -61 6 muddy_world:viscous_mud", "tp 5.5 -60 5.5", "tick step 10");
        assertTrue(player.getY() < -61.0D, "sank to " + player.getY());

        // A push of 0.2 on the first axis, read back through field_1352, must fall below 0.1 after
        // a single tick.
        player.method_18800(0.2D, 0.0D, 0.0D);
        test.run("tick step 1");
        assertTrue(player.method_18798().field_1352 < 0.1D, "kept " + player.method_18798());

        // A fall from 10 blocks up lands on the mud without damage (bedrock below would hurt).
        test.run("tp 5.5 -50 5.5", "tick step 30");
        // 20.0F is full health, so the ten-block fall cost nothing.
        assertEquals(20.0F, player.getHealth());

        test.run("item replace entity @s armor.feet with minecraft:leather_boots", "tp 5.5 -60 5.5", "tick step 10");
        // With boots the player stays at -60, the top of the mud, to within 1e-6 instead of
        // sinking.
        assertEquals(-60.0D, player.getY(), 1.0E-6D);
    }

    @Test
    void headInViscousMudDrainsAirThenDrowns() {
        TestGame test = new TestGame(dir, "plains");
        class_3222 player = test.game.player;
        // The eye is buried in the mud, but in creative the value read by method_5669 stays at 300
        // over 40 ticks.
        test.run("fill 4 -63 4 6 -61 6 muddy_world:viscous_mud", "gamemode creative", "tp 5.5 -63 5.5", "tick step 40");
        assertEquals(300, player.method_5669());

        test.run("gamemode survival", "tick step 320");
        // 320 survival ticks take it from 300 to -20, one per tick.
        assertEquals(-20, player.method_5669());
        float health = player.getHealth();
        test.run("tick step 20");
        // At -20, 20 more ticks cost 2.0 health.
        assertEquals(health - 2.0F, player.getHealth());

        test.run("tp 0.5 -60 0.5", "tick step 1");
        // One tick on open ground brings the value from -20 to 0, not back to 300.
        assertEquals(0, player.method_5669());
    }

    @Test
    void bucketsScoopAndPlaceViscousMud() {
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 2 -61 2 muddy_world:viscous_mud", "setblock 4 -61 4 muddy_world:viscous_mud",
                "setblock 4 -60 4 minecraft:red_mushroom", "give minecraft:bucket");
        // With a red mushroom on top, the bucket gets field_5814, the same result the water bottle
        // handler gives a protected mushroom support, and the mud stays.
        assertEquals(class_1269.field_5814, test.use(4, -61, 4));
        assertEquals("muddy_world:viscous_mud", test.block(4, -61, 4));

        // The bare mud is scooped, leaving air and one viscous mud bucket in hand.
        assertEquals(class_1269.field_21466, test.use(2, -61, 2));
        assertEquals("minecraft:air", test.block(2, -61, 2));
        assertEquals("1 muddy_world:viscous_mud_bucket", test.held());

        // The click is on the top face of the dirt at -62, so the mud goes back into the empty
        // space at -61 and the empty bucket returns.
        assertEquals(class_1269.field_21466, test.use(2, -62, 2));
        assertEquals("muddy_world:viscous_mud", test.block(2, -61, 2));
        assertEquals("1 minecraft:bucket", test.held());
    }

    @Test
    void hoeTillsMudAndShovelFlattensMuddyGrass() {
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 2 -61 2 minecraft:mud", "setblock 4 -61 4 minecraft:mud", "setblock 4 -60 4 minecraft:stone",
                "setblock 6 -61 6 muddy_world:muddy_grass", "give minecraft:wooden_hoe");
        assertEquals(class_1269.field_21466, test.use(2, -61, 2));
        // Tilling turns vanilla mud straight into muddy farmland at the highest moisture, 7.
        assertEquals("muddy_world:muddy_farmland[moisture=7]", BlockStateParser.toString(test.state(2, -61, 2)));
        // Stone right above the second mud blocks tilling; the result is field_5811, the pass
        // result the bottle handler also uses, and the mud is left as it was.
        assertEquals(class_1269.field_5811, test.use(4, -61, 4));
        assertEquals("minecraft:mud", test.block(4, -61, 4));

        test.run("give minecraft:wooden_shovel");
        // The shovel flattens muddy grass into muddy path, not vanilla dirt path.
        assertEquals(class_1269.field_21466, test.use(6, -61, 6));
        assertEquals("muddy_world:muddy_path", test.block(6, -61, 6));
    }
}
