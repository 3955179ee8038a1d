// Stand-in for Minecraft 1.20.1 (intermediary names): MyceliumBlock.
package net.minecraft;

public class class_2418 extends class_2500 {
    public class_2418(class_4970.class_2251 settings) {
        super(settings);
    }
}
