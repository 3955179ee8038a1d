// Stand-in for Minecraft's mobs: a plain living entity of a given type.
package net.minecraft;

public class MobEntity extends class_1309 {
    public MobEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
