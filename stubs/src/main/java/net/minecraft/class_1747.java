// Stand-in for Minecraft 1.20.1 (intermediary names): BlockItem; it places its block where the placement
// context points, when the block can stand there.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_1747 extends class_1792 {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    public class_2248 getBlock() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        class_1937 world = context.method_8045();
        class_2338 pos = placement.method_8037();
        // Always the default state, where Minecraft asks the block for its placement state, such
        // as facing or axis.
        class_2680 state = block.method_9564();
        if (!placement.canPlace() || !state.method_26184(world, pos) || !world.method_8652(pos, state, 11)) {
            return class_1269.field_5814;
        }
        world.method_8396(null, pos, placeSound(), class_3419.field_15245, 1.0F, 1.0F);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_7337()) {
            context.method_8041().decrement(1);
        }
        return class_1269.method_29236(world.method_8608());
    }

    protected class_3414 placeSound() {
        return new class_3414(class_2960.parse("block." + class_7923.field_41175.method_10221(block).getPath() + ".place"));
    }
}
