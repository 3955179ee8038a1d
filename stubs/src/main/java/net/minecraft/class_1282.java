// Stand-in for Minecraft 1.20.1 (intermediary names): DamageSource, reduced to its name.
package net.minecraft;

public class class_1282 {
    private final String name;

    public class_1282(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
