// Stand-in for Minecraft 1.20.1 (intermediary names): VoxelShape, here a list of boxes in block-local units.
package net.minecraft;

import java.util.List;

public abstract class class_265 {
    private final List<class_238> boxes;

    protected class_265(List<class_238> boxes) {
        this.boxes = boxes;
    }

    public List<class_238> getBoxes() {
        return boxes;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public double getMaxY() {
        // An empty shape gives 0 here; Minecraft gives negative infinity.
        return boxes.stream().mapToDouble(b -> b.maxY).max().orElse(0.0D);
    }

    /** True when one box covers the whole face on the given side. */
    public boolean coversFace(class_2350 side) {
        // Minecraft tests the union of all boxes; here a face split across boxes counts as
        // uncovered.
        for (class_238 b : boxes) {
            boolean x = b.minX <= 0 && b.maxX >= 1;
            boolean y = b.minY <= 0 && b.maxY >= 1;
            boolean z = b.minZ <= 0 && b.maxZ >= 1;
            boolean covered = switch (side) {
                case field_11033 -> x && z && b.minY <= 0;
                case field_11036 -> x && z && b.maxY >= 1;
                case field_11043 -> x && y && b.minZ <= 0;
                case field_11035 -> x && y && b.maxZ >= 1;
                case field_11039 -> y && z && b.minX <= 0;
                case field_11034 -> y && z && b.maxX >= 1;
            };
            if (covered) {
                return true;
            }
        }
        return false;
    }

    public boolean isFullCube() {
        for (class_2350 side : class_2350.values()) {
            if (!coversFace(side)) {
                return false;
            }
        }
        return true;
    }

    static final class Boxes extends class_265 {
        Boxes(List<class_238> boxes) {
            super(boxes);
        }
    }
}
