// Stand-in for Minecraft 1.20.1 (intermediary names): IntProperty.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2758 extends class_2769<Integer> {
    private class_2758(String name, List<Integer> values) {
        super(name, values);
    }

    public static class_2758 of(String name, int min, int max) {
        // Minecraft throws for a negative min or a max not above min.
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        return new class_2758(name, values);
    }
}
