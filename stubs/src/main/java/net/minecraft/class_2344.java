// Stand-in for Minecraft 1.20.1 (intermediary names): FarmlandBlock; covered, it schedules a tick that turns it to dirt.
package net.minecraft;

import java.util.List;

public class class_2344 extends class_2248 {
    public static final class_2758 field_11009 = class_2741.MOISTURE;

    public class_2344(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void appendProperties(List<class_2769<?>> properties) {
        properties.add(field_11009);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Minecraft also keeps farmland under fence gates and moving pistons; here only a solid
        // block above matters.
        return !world.method_8320(pos.method_10084()).method_51366();
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        if (direction == class_2350.field_11036 && !state.method_26184(world, pos)) {
            world.scheduleBlockTick(pos, this, 1);
        }
        return state;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (!state.method_26184(world, pos)) {
            world.method_8652(pos, class_2246.field_10566.method_9564(), 3);
        }
    }
}
