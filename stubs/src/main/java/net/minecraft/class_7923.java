// Stand-in for Minecraft 1.20.1 (intermediary names): Registries, the static registries the code reads.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = class_7922.create(class_7924.field_41254, "air");
    public static final class_7922<class_1792> field_41178 = class_7922.create(class_7924.field_41197, "air");
    public static final class_7922<class_3611> field_41173 = class_7922.create(class_7924.FLUID, "empty");
    public static final class_7922<class_1299<?>> ENTITY_TYPE = class_7922.create(class_7924.ENTITY_TYPE, "pig");
    /**
     * The game loads biomes into a data-driven registry; this stub makes a static one.
     */
    public static final class_7922<class_1959> BIOME = class_7922.create(class_7924.field_41236, "plains");

    private class_7923() {
    }
}
