// Stand-in for Minecraft 1.20.1 (intermediary names): BlockPos and BlockPos.Mutable.
package net.minecraft;

public class class_2338 extends class_2382 {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** Packs x (26 bits), z (26 bits) and y (12 bits) into one long. */
    public static long asLong(int x, int y, int z) {
        long mask = (1L << XZ_BITS) - 1;
        return ((x & mask) << (XZ_BITS + Y_BITS)) | ((z & mask) << Y_BITS) | (y & ((1L << Y_BITS) - 1));
    }

    public static class_2338 method_10092(long packed) {
        int x = (int) (packed >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << XZ_BITS >> (XZ_BITS + Y_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new class_2338(x, y, z);
    }

    public static class_2338 method_49638(class_2374 pos) {
        return new class_2338((int) Math.floor(pos.method_10216()), (int) Math.floor(pos.method_10214()), (int) Math.floor(pos.method_10215()));
    }

    public long method_10063() {
        return asLong(x, y, z);
    }

    public class_2338 method_10062() {
        return this;
    }

    public class_2338 add(int dx, int dy, int dz) {
        // Always builds a new position here, even for a zero offset, where the game returns the
        // same instance.
        return new class_2338(x + dx, y + dy, z + dz);
    }

    public class_2338 method_10084() {
        return add(0, 1, 0);
    }

    public class_2338 method_10086(int n) {
        return add(0, n, 0);
    }

    public class_2338 method_10074() {
        return add(0, -1, 0);
    }

    public class_2338 method_10087(int n) {
        return add(0, -n, 0);
    }

    public class_2338 method_10093(class_2350 direction) {
        return add(direction.offsetX, direction.offsetY, direction.offsetZ);
    }

    public class_2338 method_10095() {
        return add(0, 0, -1);
    }

    public class_2338 method_10072() {
        return add(0, 0, 1);
    }

    public class_2338 method_10078() {
        return add(1, 0, 0);
    }

    public class_2338 method_10067() {
        return add(-1, 0, 0);
    }

    public class_243 toCenterPos() {
        return new class_243(x + 0.5D, y + 0.5D, z + 0.5D);
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public class_2339 method_25505(class_2382 pos, class_2350 direction) {
            return method_10103(pos.x + direction.offsetX, pos.y + direction.offsetY, pos.z + direction.offsetZ);
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(x, y, z);
        }
    }
}
