// Stand-in for Minecraft 1.20.1 (intermediary names): PowderSnowBucketItem; it places its block and, outside
// creative mode, leaves an empty bucket.
package net.minecraft;

public class class_5634 extends class_1747 {
    private final class_3414 placeSound;

    public class_5634(class_2248 block, class_3414 placeSound, class_1792.class_1793 settings) {
        super(block, settings);
        this.placeSound = placeSound;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1269 result = super.method_7884(context);
        class_1657 player = context.method_8036();
        if (result.method_23665() && player != null && !player.method_7337()) {
            player.method_6122(context.method_20287(), new class_1799(class_1802.field_8550));
        }
        return result;
    }

    @Override
    protected class_3414 placeSound() {
        return placeSound;
    }
}
