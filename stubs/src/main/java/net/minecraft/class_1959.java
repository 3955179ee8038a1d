// Stand-in for Minecraft 1.20.1 (intermediary names): Biome, reduced to rain and grass colour.
package net.minecraft;

public class class_1959 {
    private final boolean precipitation;
    private final int grassColor;

    public class_1959(boolean precipitation, int grassColor) {
        this.precipitation = precipitation;
        this.grassColor = grassColor;
    }

    public boolean hasPrecipitation() {
        return precipitation;
    }

    public int getGrassColor() {
        return grassColor;
    }
}
