// Stand-in for Minecraft 1.20.1 (intermediary names): FallingBlockEntity.
package net.minecraft;

public class class_1540 extends class_1297 {
    public class_1540(class_1937 world, double x, double y, double z) {
        super(class_1299.FALLING_BLOCK, world);
        setPosition(x, y, z);
    }
}
