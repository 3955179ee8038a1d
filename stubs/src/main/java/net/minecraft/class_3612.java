// Stand-in for Minecraft 1.20.1 (intermediary names): Fluids.
package net.minecraft;

public class class_3612 {
    /**
     * No flowing water or lava exists here, unlike vanilla Fluids.
     */
    public static final class_3611 field_15906 = register("empty");
    public static final class_3611 WATER = register("water");
    public static final class_3611 LAVA = register("lava");

    private static class_3611 register(String path) {
        return class_2378.method_10230(class_7923.field_41173, class_2960.parse(path), new class_3611() {
        });
    }
}
