// Stand-in for Minecraft 1.20.1 (intermediary names): GrassColors.
package net.minecraft;

public class class_1933 {
    public static int method_49724() {
        return 0x48B518;
    }
}
