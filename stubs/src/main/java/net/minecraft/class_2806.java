// Stand-in for Minecraft 1.20.1 (intermediary names): ChunkStatus; only fully loaded chunks exist here.
package net.minecraft;

public class class_2806 {
    public static final class_2806 field_12803 = new class_2806();
}
