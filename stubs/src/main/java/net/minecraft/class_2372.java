// Stand-in for Minecraft 1.20.1 (intermediary names): GrassBlock.
package net.minecraft;

public class class_2372 extends class_2500 {
    public class_2372(class_4970.class_2251 settings) {
        super(settings);
    }
}
