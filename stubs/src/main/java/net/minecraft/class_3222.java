// Stand-in for Minecraft 1.20.1 (intermediary names): ServerPlayerEntity.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world) {
        super(world);
    }

    /**
     * Uses the stack in the hand on the hit block as the host does: Fabric's UseBlockCallback first, then the
     * block's use, then the item's useOnBlock.
     */
    public class_1269 interactBlock(class_1268 hand, class_3965 hit) {
        for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners()) {
            class_1269 result = callback.interact(this, world, hand, hit);
            if (result != class_1269.field_5811) {
                return result;
            }
        }
        class_2680 state = world.method_8320(hit.method_17777());
        class_1269 result = state.method_26204().onUse(state, world, hit.method_17777(), this, hand, hit);
        if (result.method_23665()) {
            return result;
        }
        class_1799 stack = method_5998(hand);
        return stack.isEmpty() ? class_1269.field_5811 : stack.method_7909().method_7884(new class_1838(world, this, hand, stack, hit));
    }

    public class_3218 getServerWorld() {
        return (class_3218) world;
    }
}
