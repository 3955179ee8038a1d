// Stand-in for Minecraft 1.20.1 (intermediary names): BlockSoundGroup.
package net.minecraft;

public class class_2498 {
    public static final class_2498 STONE = new class_2498("stone");
    public static final class_2498 GRAVEL = new class_2498("gravel");
    public static final class_2498 GRASS = new class_2498("grass");
    public static final class_2498 field_37640 = new class_2498("mud");
    /**
     * Minecraft's groups also hold sounds, volume and pitch.
     */
    private final String name;

    public class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
