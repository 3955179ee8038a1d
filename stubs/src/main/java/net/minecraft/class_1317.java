// Stand-in for Minecraft 1.20.1 (intermediary names): SpawnRestriction, with a plain vanilla-like default:
// ground below whose top face is solid and allows the type, and free space at the position.
package net.minecraft;

public class class_1317 {
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {
        class_2338 below = pos.method_10074();
        class_2680 ground = world.method_8320(below);
        return ground.method_26206(world, below, class_2350.field_11036)
                && ground.allowsSpawning(world, below, type)
                && !world.method_8320(pos).method_51366()
                && !world.method_8320(pos.method_10084()).method_51366();
    }
}
