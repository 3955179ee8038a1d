// Stand-in for Minecraft's FluidBlock: a water or lava block with a level; its fluid is the fluid state.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class FluidBlock extends class_2248 implements class_2263 {
    public static final class_2758 LEVEL = class_2741.LEVEL_15;
    private final class_3611 fluid;

    public FluidBlock(class_3611 fluid, class_4970.class_2251 settings) {
        super(settings);
        this.fluid = fluid;
    }

    @Override
    protected void appendProperties(List<class_2769<?>> properties) {
        properties.add(LEVEL);
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return fluid.method_15785();
    }

    @Override
    public class_1799 method_9700(class_1936 world, class_2338 pos, class_2680 state) {
        if (state.method_11654(LEVEL) != 0) {
            return class_1799.field_8037;
        }
        world.method_8652(pos, class_2246.field_10124.method_9564(), 11);
        return new class_1799(fluid == class_3612.WATER ? class_1802.WATER_BUCKET : class_1802.LAVA_BUCKET);
    }

    @Override
    public Optional<class_3414> method_32351() {
        // Always empty in this stub, unlike Minecraft, which gives the fluid's bucket fill sound.
        return Optional.empty();
    }
}
