// Stand-in for Minecraft 1.20.1 (intermediary names): SoundEvents.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15102 = of("block.fire.extinguish");
    public static final class_3414 field_27847 = of("item.bucket.empty_powder_snow");
    public static final class_3414 field_37332 = of("block.mud.place");
    public static final class_3414 ITEM_BUCKET_FILL = of("item.bucket.fill");
    public static final class_3414 ENTITY_GENERIC_SMALL_FALL = of("entity.generic.small_fall");
    public static final class_3414 ENTITY_GENERIC_BIG_FALL = of("entity.generic.big_fall");

    /**
     * Unlike vanilla, the sound event is not put into any registry.
     */
    private static class_3414 of(String path) {
        return new class_3414(class_2960.parse(path));
    }
}
