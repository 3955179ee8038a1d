/*
 * Sets up client-side rendering for the mud blocks and decides whether the camera sits inside
 * viscous mud. At client start-up, onInitializeClient registers a block tint and an item tint for
 * the two muddy grass blocks and puts both blocks on the render layer from
 * class_1921.method_23579. It also adds a HUD callback that draws a full-screen texture whenever
 * the camera check passes. The camera check is public and static so the fog mixin can reuse it. It
 * reads the current client's world and camera on each call and keeps no state.
 */
package com.bratevik.muddyworld.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.bratevik.muddyworld.Muddyworld;
import com.bratevik.muddyworld.block.ModBlocks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1163;
import net.minecraft.class_1921;
import net.minecraft.class_1933;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class MuddyworldClient implements ClientModInitializer {
    /**
     * Inset from each face of the block, in block units, that the camera point must clear. With
     * 0.01, a local coordinate of 0.005 counts as outside and 0.02 counts as inside.
     */
    private static final double VISCOUS_MUD_CAMERA_MARGIN = 0.01D;
    /**
     * The HUD callback stretches this texture over the whole screen.
     */
    public static final class_2960 VISCOUS_MUD_OUTLINE = Muddyworld.id("textures/misc/viscous_mud_outline.png");

    @Override
    public void onInitializeClient() {
        // The world tint needs both a level and a position. If either is null, it returns
        // 0xFFFFFF, which is white and leaves the texture untinted.
        ColorProviderRegistry.BLOCK.register(
                (state, level, pos, tintIndex) -> level != null && pos != null
                        ? class_1163.method_4962(level, pos)
                        : 0xFFFFFF,
                ModBlocks.MUDDY_GRASS,
                ModBlocks.MUDDY_ROOTED_GRASS
        );
        // Items have no world position, so they take the fixed color from class_1933.method_49724.
        ColorProviderRegistry.ITEM.register(
                (stack, tintIndex) -> class_1933.method_49724(),
                ModBlocks.MUDDY_GRASS,
                ModBlocks.MUDDY_ROOTED_GRASS
        );
        BlockRenderLayerMap.INSTANCE.putBlocks(
                class_1921.method_23579(),
                ModBlocks.MUDDY_GRASS,
                ModBlocks.MUDDY_ROOTED_GRASS
        );
        // Runs on every HUD render and does nothing unless the camera is inside viscous mud.
        HudRenderCallback.EVENT.register((graphics, deltaTracker) -> {
            if (!isClientCameraInsideViscousMud()) {
                return;
            }

            // Blending is switched on so the texture's alpha lets the world show through.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            // Source size and destination size are both the scaled screen size, so the texture
            // maps exactly once onto the whole screen.
            graphics.method_25290(
                    VISCOUS_MUD_OUTLINE,
                    0,
                    0,
                    0.0F,
                    0.0F,
                    graphics.method_51421(),
                    graphics.method_51443(),
                    graphics.method_51421(),
                    graphics.method_51443()
            );
            // After drawing, the color is reset to white, blending is turned off, and depth test
            // and depth writes are turned back on with depth function 515. Later drawing then does
            // not inherit the state of this draw.
            graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.depthFunc(515);
        });
    }

    public static boolean isClientCameraInsideViscousMud() {
        class_310 minecraft = class_310.method_1551();
        // Without a loaded world there is nothing to test, and the camera lookup below is skipped.
        if (minecraft.field_1687 == null) {
            return false;
        }
        return isCameraInsideViscousMud(minecraft.field_1773.method_19418(), minecraft.field_1687);
    }

    /**
     * Returns true only when the camera passes method_19332, its block is viscous mud, and its
     * point lies strictly inside that block by more than the margin on all three axes. Example: a
     * camera at (10.5, 64.995, -3.2) in block (10, 64, -4) has local offsets 0.5, 0.995 and 0.8.
     * The offset 0.995 fails the upper bound of 0.99, so the result is false.
     */
    public static boolean isCameraInsideViscousMud(class_4184 camera, class_638 level) {
        if (camera == null || level == null || !camera.method_19332()) {
            return false;
        }

        class_243 position = camera.method_19326();
        class_2338 cameraPos = class_2338.method_49638(position);
        // Only the block type is compared, so every state of viscous mud matches.
        if (level.method_8320(cameraPos).method_26204() != ModBlocks.VISCOUS_MUD) {
            return false;
        }

        // Offsets are measured from the block's minimum corner, so a point inside the block gives
        // values between 0 and 1.
        double localX = position.field_1352 - cameraPos.method_10263();
        double localY = position.field_1351 - cameraPos.method_10264();
        double localZ = position.field_1350 - cameraPos.method_10260();
        return localX > VISCOUS_MUD_CAMERA_MARGIN && localX < 1.0D - VISCOUS_MUD_CAMERA_MARGIN
                && localY > VISCOUS_MUD_CAMERA_MARGIN && localY < 1.0D - VISCOUS_MUD_CAMERA_MARGIN
                && localZ > VISCOUS_MUD_CAMERA_MARGIN && localZ < 1.0D - VISCOUS_MUD_CAMERA_MARGIN;
    }
}
