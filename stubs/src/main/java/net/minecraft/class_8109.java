// Stand-in for Minecraft 1.20.1 (intermediary names): DamageSources.
package net.minecraft;

public class class_8109 {
    private final class_1282 drown = new class_1282("drown");
    private final class_1282 fall = new class_1282("fall");

    public class_1282 method_48824() {
        return drown;
    }

    public class_1282 method_48827() {
        return fall;
    }
}
