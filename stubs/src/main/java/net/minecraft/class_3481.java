// Stand-in for Minecraft 1.20.1 (intermediary names): BlockTags.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_15503 = of("leaves");
    public static final class_6862<class_2248> field_25739 = of("mushroom_grow_block");
    public static final class_6862<class_2248> DIRT = of("dirt");

    private class_3481() {
    }

    private static class_6862<class_2248> of(String path) {
        return class_6862.method_40092(class_7924.field_41254, class_2960.parse(path));
    }
}
