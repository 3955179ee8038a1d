// Stand-in for Minecraft 1.20.1 (intermediary names): MinecraftClient: the client's world view and the game
// renderer whose camera stands at the player's eye. Each frame calls BackgroundRenderer.render and applyFog,
// then the HUD callbacks.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    public int viewDistance = 12;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Points the client at the player's world and puts the camera at its eye. */
    public void follow(class_3222 player) {
        class_3218 world = (class_3218) player.method_37908();
        if (field_1687 == null || field_1687.method_27983() != world.method_27983()) {
            field_1687 = new class_638(world);
        }
        field_1773.method_19418().update(player.method_33571());
    }

    /** Renders one frame's fog, clear colour and HUD and returns what was drawn. */
    public class_332 renderFrame(int width, int height) {
        class_4184 camera = field_1773.method_19418();
        class_758.method_3210(camera, 1.0F, field_1687, viewDistance, 0.0F);
        class_758.method_3211(camera, class_758.class_4596.field_20946, viewDistance * 16.0F, false, 1.0F);
        class_332 context = new class_332(width, height);
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners()) {
            callback.onHudRender(context, 1.0F);
        }
        return context;
    }
}
