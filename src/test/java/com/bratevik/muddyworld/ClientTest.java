/*
 * Checks the client side of the mod after a TestGame start: the colour providers and render layer
 * for the two muddy grass blocks, the HUD hook, and what a frame shows while the camera's eye is
 * inside viscous mud. Frames are drawn on demand with test.game.frame(). The tests read its drawn
 * list, the fog and clear colour it leaves in RenderSystem, and the frame line it writes to the
 * output.
 */
package com.bratevik.muddyworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratevik.muddyworld.block.ModBlocks;
import com.bratevik.muddyworld.client.MuddyworldClient;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1933;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    private static final String OUTLINE = "muddy_world:textures/misc/viscous_mud_outline.png";

    @TempDir
    Path dir;

    @Test
    void clientStartRegistersGrassTintsLayerAndHudHook() {
        new TestGame(dir, "plains");
        // Both grass blocks need a block colour provider and an item colour provider, and must sit
        // in the layer from class_1921.method_23579().
        for (class_2248 block : List.of(ModBlocks.MUDDY_GRASS, ModBlocks.MUDDY_ROOTED_GRASS)) {
            assertNotNull(ColorProviderRegistry.BLOCK.get(block));
            assertNotNull(ColorProviderRegistry.ITEM.get(block.method_8389()));
            assertEquals(class_1921.method_23579(), BlockRenderLayerMap.INSTANCE.getLayer(block));
        }
        // The hook is matched by class name prefix, so a lambda or nested class of
        // MuddyworldClient counts.
        assertTrue(HudRenderCallback.EVENT.listeners().stream()
                .anyMatch(hook -> hook.getClass().getName().startsWith(MuddyworldClient.class.getName())));
    }

    @Test
    void fogAndClearColourInsideViscousMudAndDefaultsInAir() {
        TestGame test = new TestGame(dir, "plains");
        // The player stands at 0.5 -60 0.5, so its eye (-58.38) is in block 0 -59 0.
        test.run("setblock 0 -59 0 muddy_world:viscous_mud");
        test.game.frame();
        // Inside the mud the fog closes in, from 0 to 2.25, and the clear colour turns brown.
        assertEquals(List.of(0.0F, 2.25F), List.of(RenderSystem.fogStart, RenderSystem.fogEnd));
        assertEquals(List.of(0.34F, 0.22F, 0.12F), List.of(RenderSystem.clearColor[0], RenderSystem.clearColor[1], RenderSystem.clearColor[2]));

        test.run("setblock 0 -59 0 minecraft:air");
        // With the mud gone, the last output line, a frame log line, shows the far ordinary fog, a
        // sky-blue clear colour and no overlay.
        assertEquals("[frame] fog 172.80-192.00, clear colour 0.47/0.65/1.00, overlay none", test.output.get(test.output.size() - 1));
    }

    @Test
    void hudOverlayOnlyWithTheCameraInsideViscousMud() {
        TestGame test = new TestGame(dir, "plains");
        // In air at the start the frame draws nothing extra.
        assertEquals(List.of(), test.game.frame().drawn);
        test.run("setblock 0 -59 0 muddy_world:viscous_mud");
        // The outline texture is drawn from 0 0 across the whole 854 by 480 screen.
        assertEquals(List.of(OUTLINE + " 0 0 854 480"), test.game.frame().drawn);
        // The drawn path must also exist as a resource on the classpath.
        assertNotNull(getClass().getResource("/assets/muddy_world/textures/misc/viscous_mud_outline.png"));

        // An eye 0.005 from the block's west face is not inside.
        test.run("tp 0.005 -60 0.5");
        assertEquals(List.of(), test.game.frame().drawn);
    }

    @Test
    void muddyGrassTakesTheBiomeGrassColourAtItsPositionAndItsItemTheDefault() {
        // The world is swamp, with a plains patch from x and z 16 to 31 that holds the block at 20
        // -61 20.
        TestGame test = new TestGame(dir, "swamp");
        test.run("fillbiome 16 -64 16 31 -50 31 minecraft:plains",
                "setblock 2 -61 2 muddy_world:muddy_grass", "setblock 20 -61 20 muddy_world:muddy_rooted_grass");
        class_310 client = class_310.method_1551();
        class_2338 swamp = new class_2338(2, -61, 2);
        class_2338 plains = new class_2338(20, -61, 20);
        // Each block's colour must be its own biome's grass colour.
        assertEquals(grassColour(test, swamp), client.blockColorAt(swamp));
        assertEquals(grassColour(test, plains), client.blockColorAt(plains));
        // The two biome colours must differ, or the two checks above would prove nothing.
        assertNotEquals(grassColour(test, swamp), grassColour(test, plains));

        class_2680 grass = ModBlocks.MUDDY_GRASS.method_9564();
        // With no world, or with no position, the block colour falls back to plain white 0xFFFFFF.
        assertEquals(0xFFFFFF, client.blockColor(grass, null, swamp));
        assertEquals(0xFFFFFF, client.blockColor(grass, client.field_1687, null));
        // The item colour is always the default from class_1933.method_49724(), whatever biome the
        // player is in.
        assertEquals(class_1933.method_49724(), client.itemColor(new class_1799(ModBlocks.MUDDY_GRASS)));
    }

    /**
     * Reads the grass colour of the biome at that position in the server world.
     */
    private static int grassColour(TestGame test, class_2338 pos) {
        return test.world().method_23753(pos).comp_349().getGrassColor();
    }
}
