// Stand-in for Minecraft 1.20.1 (intermediary names): BiomeColors: the grass colour of the biome at a position.
package net.minecraft;

public class class_1163 {
    public static int method_4962(class_1920 world, class_2338 pos) {
        return world instanceof class_4538 view ? view.method_23753(pos).comp_349().getGrassColor() : class_1933.method_49724();
    }
}
