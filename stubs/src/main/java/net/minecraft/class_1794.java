// Stand-in for Minecraft 1.20.1 (intermediary names): HoeItem, tilling through the actions that
// TillableBlockRegistry registers.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class class_1794 extends class_1792 {
    public static final Map<class_2248, Tilling> TILLING_ACTIONS = new HashMap<>();

    public class_1794(class_1792.class_1793 settings) {
        super(settings);
    }

    public static boolean method_36987(class_1838 context) {
        return context.getSide() != class_2350.field_11033 && context.method_8045().method_8320(context.method_8037().method_10084()).method_26215();
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        Tilling tilling = TILLING_ACTIONS.get(world.method_8320(pos).method_26204());
        if (tilling == null || !tilling.predicate().test(context)) {
            return class_1269.field_5811;
        }
        // Unlike the game's hoe, this sets the tilled state on the client too, and plays no till
        // sound and does not damage the stack.
        world.method_8652(pos, tilling.tilled(), 11);
        return class_1269.method_29236(world.method_8608());
    }

    public record Tilling(Predicate<class_1838> predicate, class_2680 tilled) {
    }
}
