// Stand-in for Minecraft 1.20.1 (intermediary names): EntityTypeTags.
package net.minecraft;

public final class class_3483 {
    public static final class_6862<class_1299<?>> field_27855 = class_6862.method_40092(class_7924.ENTITY_TYPE, class_2960.parse("powder_snow_walkable_mobs"));

    private class_3483() {
    }
}
