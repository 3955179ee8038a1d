// Stand-in for Minecraft's sugar cane and bamboo: plants that need the block below (dirt-tagged soil, or the
// same plant; sugar cane also needs water beside its soil).
package net.minecraft;

public class SupportedPlantBlock extends class_2261 {
    private final boolean needsWater;

    public SupportedPlantBlock(boolean needsWater, class_4970.class_2251 settings) {
        super(settings);
        this.needsWater = needsWater;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 below = pos.method_10074();
        class_2680 floor = world.method_8320(below);
        if (floor.method_27852(this)) {
            return true;
        }
        if (!floor.method_26164(class_3481.DIRT)) {
            return false;
        }
        if (!needsWater) {
            return true;
        }
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            if (world.method_8316(below.method_10093(direction)).method_15767(class_3486.field_15517)) {
                return true;
            }
        }
        return false;
    }
}
