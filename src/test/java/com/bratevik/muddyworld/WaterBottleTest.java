/*
 * Exercises WaterBottleMudHandler through right clicks with a water bottle. A fresh bottle is
 * given before each use, and the tests check the result, the block, the stack left in hand and,
 * after ticking, that the mud made this way never dries.
 */
package com.bratevik.muddyworld;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.class_1269;
import net.minecraft.class_1937;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaterBottleTest {
    @TempDir
    Path dir;

    private class_1269 useBottle(TestGame test, int x, int y, int z) {
        // A bottle is given each time because a use that succeeds leaves a glass bottle in hand.
        test.run("give minecraft:potion{Potion:\"minecraft:water\"}");
        return test.use(x, y, z);
    }

    @Test
    void waterBottleMakesDecorativeMudThatNeverDries() {
        TestGame test = new TestGame(dir, "plains");
        test.run("setblock 2 -61 2 minecraft:dirt", "setblock 4 -61 4 minecraft:mud", "setblock 6 -61 6 minecraft:stone",
                "setblock 8 -61 8 minecraft:dirt", "setblock 8 -60 8 minecraft:brown_mushroom");

        // Dirt becomes vanilla mud and the water bottle is swapped for one glass bottle.
        assertEquals(class_1269.field_21466, useBottle(test, 2, -61, 2));
        assertEquals("minecraft:mud", test.block(2, -61, 2));
        assertEquals("1 minecraft:glass_bottle", test.held());
        // Stone cannot become muddy, so the handler passes with field_5811 and nothing changes.
        assertEquals(class_1269.field_5811, useBottle(test, 6, -61, 6));
        assertEquals("minecraft:stone", test.block(6, -61, 6));
        // The dirt carries a mushroom, so the use fails with field_5814 and the dirt stays.
        assertEquals(class_1269.field_5814, useBottle(test, 8, -61, 8));
        assertEquals("minecraft:dirt", test.block(8, -61, 8));

        test.run("tick step 600");
        assertEquals("minecraft:mud", test.block(2, -61, 2));
        // After 600 ticks the bottle's mud is still mud, while the plain mud placed at 4 -61 4 has
        // dried to dirt.
        assertEquals("minecraft:dirt", test.block(4, -61, 4));
    }

    @Test
    void waterBottleMudDoesNotDryInTheNether() {
        TestGame test = new TestGame(dir, "plains");
        test.run("execute in minecraft:the_nether run tp 0.5 4 0.5", "execute in minecraft:the_nether run setblock 2 3 2 minecraft:dirt");
        useBottle(test, 2, 3, 2);
        test.run("tick step 100");
        class_1937 nether = test.game.server.getWorld(class_1937.field_25180);
        // The Nether dries plain mud as soon as it is placed, yet the bottle's mud stays mud after
        // 100 ticks.
        assertEquals("minecraft:mud", TestGame.block(nether, 2, 3, 2));
    }
}
