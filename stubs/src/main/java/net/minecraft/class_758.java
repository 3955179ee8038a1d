// Stand-in for Minecraft 1.20.1 (intermediary names): BackgroundRenderer with plain defaults: the clear colour
// is the sky colour, and terrain fog runs from 90% of the view distance to the view distance.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
    private static float field_4034;
    private static float field_4033;
    private static float field_4032;

    public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
        field_4034 = 0.47F;
        field_4033 = 0.65F;
        field_4032 = 1.0F;
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
    }

    public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        RenderSystem.setShaderFogStart(fogType == class_4596.field_20945 ? 0.0F : viewDistance * 0.9F);
        RenderSystem.setShaderFogEnd(viewDistance);
    }

    public enum class_4596 {
        field_20945,
        field_20946
    }
}
