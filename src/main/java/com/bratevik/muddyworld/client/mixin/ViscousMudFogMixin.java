/*
 * Overrides world fog while the camera is inside viscous mud. Both hooks run at the end of their
 * target methods, so they replace values the target has just set. The applyFog hook narrows the
 * shader fog range for one fog mode and tests the client's current camera. The render hook
 * overwrites the three shadowed color fields and the clear color, and it tests the camera and
 * level that render was given.
 */
package com.bratevik.muddyworld.client.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.bratevik.muddyworld.client.MuddyworldClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public class ViscousMudFogMixin {
    /**
     * The fog range starts at the eye and ends 2.25 units out, so only a very short distance stays
     * visible.
     */
    private static final float VISCOUS_MUD_FOG_START = 0.0F;
    private static final float VISCOUS_MUD_FOG_END = 2.25F;
    /**
     * Fog color components in the 0–1 range, written into the shadowed fields in red, green, blue
     * order.
     */
    private static final float VISCOUS_MUD_FOG_RED = 0.34F;
    private static final float VISCOUS_MUD_FOG_GREEN = 0.22F;
    private static final float VISCOUS_MUD_FOG_BLUE = 0.12F;

    /**
     * Static fields of the target that the render hook below overwrites after render has set them.
     */
    @Shadow
    private static float field_4034;

    @Shadow
    private static float field_4033;

    @Shadow
    private static float field_4032;

    @Inject(method = "applyFog", at = @At("TAIL"))
    private static void muddyworld$applyViscousMudFog(
            class_4184 camera,
            class_758.class_4596 fogMode,
            float viewDistance,
            boolean thickFog,
            float tickDelta,
            CallbackInfo info
    ) {
        // Only the fog mode field_20946 is changed. Other modes keep the range the target set.
        if (fogMode != class_758.class_4596.field_20946 || !MuddyworldClient.isClientCameraInsideViscousMud()) {
            return;
        }

        RenderSystem.setShaderFogStart(VISCOUS_MUD_FOG_START);
        RenderSystem.setShaderFogEnd(VISCOUS_MUD_FOG_END);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private static void muddyworld$applyViscousMudFogColor(
            class_4184 camera,
            float tickDelta,
            class_638 level,
            int renderDistance,
            float darkness,
            CallbackInfo info
    ) {
        if (!MuddyworldClient.isCameraInsideViscousMud(camera, level)) {
            return;
        }

        // The fields are written so that later reads of them see the mud color. clearColor then
        // applies the same color as the screen clear color.
        field_4034 = VISCOUS_MUD_FOG_RED;
        field_4033 = VISCOUS_MUD_FOG_GREEN;
        field_4032 = VISCOUS_MUD_FOG_BLUE;
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
    }
}
