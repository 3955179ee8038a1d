// Stand-in for Minecraft 1.20.1 (intermediary names): Properties.
package net.minecraft;

public class class_2741 {
    public static final class_2746 field_12508 = class_2746.of("waterlogged");
    public static final class_2746 SNOWY = class_2746.of("snowy");
    public static final class_2758 MOISTURE = class_2758.of("moisture", 0, 7);
    public static final class_2758 LEVEL_15 = class_2758.of("level", 0, 15);
}
