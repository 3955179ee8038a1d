// Stand-in for Minecraft 1.20.1 (intermediary names): EntityShapeContext.
package net.minecraft;

public class class_3727 implements class_3726 {
    private final class_1297 entity;

    public class_3727(class_1297 entity) {
        this.entity = entity;
    }

    public class_1297 method_32480() {
        return entity;
    }

    /** The entity's feet are at or above the shape's top (with vanilla's small tolerance). */
    @Override
    public boolean method_16192(class_265 shape, class_2338 pos, boolean defaultValue) {
        return entity == null ? defaultValue : entity.getY() > pos.method_10264() + shape.getMaxY() - 1.0E-5F;
    }

    @Override
    public boolean method_16193() {
        return entity != null && entity.isDescending();
    }
}
