// Stand-in for Minecraft's ShovelItem: flattening into a path through the states that FlattenableBlockRegistry
// registers.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class ShovelItem extends class_1792 {
    public static final Map<class_2248, class_2680> PATH_STATES = new HashMap<>();

    public ShovelItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 flattened = PATH_STATES.get(world.method_8320(pos).method_26204());
        if (context.getSide() == class_2350.field_11033 || flattened == null || !world.method_8320(pos.method_10084()).method_26215()) {
            return class_1269.field_5811;
        }
        // Unlike Minecraft, this neither damages the shovel nor plays the flatten sound.
        world.method_8652(pos, flattened, 11);
        return class_1269.method_29236(world.method_8608());
    }
}
