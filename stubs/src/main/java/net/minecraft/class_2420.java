// Stand-in for Minecraft 1.20.1 (intermediary names): MushroomPlantBlock, with vanilla's survival rule:
// a mushroom_grow_block below, or light under 13 on a solid block.
package net.minecraft;

public class class_2420 extends class_2261 {
    public class_2420(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected boolean canPlantOnTop(class_2680 floor, class_1922 world, class_2338 pos) {
        return floor.method_26212(world, pos);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 below = pos.method_10074();
        class_2680 floor = world.method_8320(below);
        if (floor.method_26164(class_3481.field_25739)) {
            return true;
        }
        return world.method_22346(pos, 0) < 13 && canPlantOnTop(floor, world, below);
    }
}
