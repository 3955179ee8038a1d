// Stand-in for Minecraft's empty bucket: on a FluidDrainable block it drains it, and one bucket is exchanged for the
// filled item (creative players keep the bucket).
package net.minecraft;

public class BucketItem extends class_1792 {
    public BucketItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof class_2263 drainable)) {
            return class_1269.field_5811;
        }
        class_1799 filled = drainable.method_9700(world, pos, state);
        if (filled.isEmpty()) {
            return class_1269.field_5814;
        }
        world.method_8396(null, pos, drainable.method_32351().orElse(class_3417.ITEM_BUCKET_FILL), class_3419.field_15245, 1.0F, 1.0F);
        class_1657 player = context.method_8036();
        if (player != null) {
            player.method_6122(context.method_20287(), class_5328.method_30012(context.method_8041(), player, filled));
        }
        return class_1269.method_29236(world.method_8608());
    }
}
