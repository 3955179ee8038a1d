// Stand-in for Minecraft 1.20.1 (intermediary names): EntityType, with its size.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> PLAYER = register("player", 0.6F, 1.8F);
    public static final class_1299<class_1542> ITEM = register("item", 0.25F, 0.25F);
    public static final class_1299<class_1540> FALLING_BLOCK = register("falling_block", 0.98F, 0.98F);
    public static final class_1299<MobEntity> PIG = register("pig", 0.9F, 0.9F);
    public static final class_1299<MobEntity> ZOMBIE = register("zombie", 0.6F, 1.95F);
    public static final class_1299<MobEntity> RABBIT = register("rabbit", 0.4F, 0.5F);

    /**
     * Vanilla EntityType keeps its size in an EntityDimensions, but here width and height are two
     * bare floats.
     */
    private final float width;
    private final float height;

    private class_1299(float width, float height) {
        this.width = width;
        this.height = height;
    }

    private static <T extends class_1297> class_1299<T> register(String path, float width, float height) {
        return class_2378.method_10230(class_7923.ENTITY_TYPE, class_2960.parse(path), new class_1299<>(width, height));
    }

    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return tag.contains(class_7923.ENTITY_TYPE.method_10221(this));
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "entity." + class_7923.ENTITY_TYPE.method_10221(this);
    }
}
