// Stand-in for Minecraft 1.20.1 (intermediary names): ShapeContext.
package net.minecraft;

public interface class_3726 {
    boolean method_16192(class_265 shape, class_2338 pos, boolean defaultValue);

    boolean method_16193();

    /**
     * Each call makes a new context here, while Minecraft returns one shared absent context.
     */
    static class_3726 absent() {
        return new class_3727(null);
    }

    static class_3726 of(class_1297 entity) {
        return new class_3727(entity);
    }
}
