// Stand-in for Minecraft 1.20.1 (intermediary names): HeightLimitView.
package net.minecraft;

public interface class_5539 {
    int method_31605();

    int method_31607();

    default boolean isOutOfHeightLimit(int y) {
        return y < method_31607() || y >= method_31607() + method_31605();
    }
}
