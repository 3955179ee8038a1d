// Stand-in for Minecraft 1.20.1 (intermediary names): MinecraftClient: the client's world view and the game
// renderer whose camera stands at the player's eye. Each frame calls BackgroundRenderer.render and applyFog,
// then the HUD callbacks. Block and item tints come from the colour providers, as the renderers ask them.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    public int viewDistance = 12;
    private class_3218 followedWorld;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Points the client at the player's world and puts the camera at its eye. */
    public void follow(class_3222 player) {
        class_3218 world = (class_3218) player.method_37908();
        if (world != followedWorld) {
            field_1687 = new class_638(world);
            followedWorld = world;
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

    /** The tint of the client world's block at a position (tint index 0). */
    public int blockColorAt(class_2338 pos) {
        return blockColor(field_1687.method_8320(pos), field_1687, pos);
    }

    /** The tint of a block state from its colour provider, or white (-1) without one; world and pos may be null. */
    public int blockColor(class_2680 state, class_1920 world, class_2338 pos) {
        class_322 provider = ColorProviderRegistry.BLOCK.get(state.method_26204());
        return provider == null ? -1 : provider.getColor(state, world, pos, 0);
    }

    /** The tint of an item stack from its colour provider (tint index 0), or white (-1) without one. */
    public int itemColor(class_1799 stack) {
        class_326 provider = ColorProviderRegistry.ITEM.get(stack.method_7909());
        return provider == null ? -1 : provider.getColor(stack, 0);
    }
}
