// Stand-in for Minecraft 1.20.1 (intermediary names): VoxelShapes.
package net.minecraft;

import java.util.List;

public final class class_259 {
    private static final class_265 FULL = new class_265.Boxes(List.of(new class_238(0, 0, 0, 1, 1, 1)));
    private static final class_265 EMPTY = new class_265.Boxes(List.of());

    private class_259() {
    }

    public static class_265 method_1077() {
        return FULL;
    }

    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Minecraft rejects a min above its max; this box swaps them.
        return new class_265.Boxes(List.of(new class_238(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static class_265 method_1073() {
        return EMPTY;
    }
}
