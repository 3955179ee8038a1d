// Stand-in for Minecraft 1.20.1 (intermediary names): DirtPathBlock; covered, it schedules a tick that turns it to dirt.
package net.minecraft;

public class class_2369 extends class_2248 {
    protected class_2369(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Minecraft also keeps a path under a fence gate; here only a solid block above matters.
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
        world.method_8652(pos, class_2246.field_10566.method_9564(), 3);
    }
}
