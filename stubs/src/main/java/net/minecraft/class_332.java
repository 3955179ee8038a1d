// Stand-in for Minecraft 1.20.1 (intermediary names): DrawContext; it keeps the window size, the shader colour
// and the textures drawn, as lines like "muddy_world:textures/misc/x.png 0 0 854 480".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width;
    private final int height;
    public final List<String> drawn = new ArrayList<>();
    public float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight) {
        drawn.add(texture + " " + x + " " + y + " " + w + " " + h);
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }
}
