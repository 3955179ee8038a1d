// Stand-in for Minecraft 1.20.1 (intermediary names): StructureWorldAccess.
package net.minecraft;

public interface class_5281 extends class_5425 {
    long method_8412();
}
