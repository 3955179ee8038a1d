// Stand-in for Blaze3D's RenderSystem: it keeps the state that is set (fog, clear colour, blend, depth).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static float fogStart;
    public static float fogEnd;
    public static float[] clearColor = {0.0F, 0.0F, 0.0F, 0.0F};
    public static boolean blend;
    public static boolean depthTest;
    public static boolean depthMask = true;
    public static int depthFunc = 515;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    /**
     * This body is empty and records nothing in this stub, whereas Blaze3D's defaultBlendFunc sets
     * the standard alpha blend function.
     */
    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void depthFunc(int func) {
        depthFunc = func;
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
        clearColor = new float[] {red, green, blue, alpha};
    }
}
