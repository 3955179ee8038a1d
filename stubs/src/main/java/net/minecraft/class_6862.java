// Stand-in for Minecraft 1.20.1 (intermediary names): TagKey. Membership is answered by TagLoader.
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** True when the entry with this id is in the tag. */
    public boolean contains(class_2960 entryId) {
        return TagLoader.contains(this, entryId);
    }
}
