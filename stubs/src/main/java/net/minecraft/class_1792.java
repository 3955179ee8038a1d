// Stand-in for Minecraft 1.20.1 (intermediary names): Item and Item.Settings.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;

    /**
     * Only the stack size is kept; vanilla Item also reads durability, rarity and more from its
     * settings.
     */
    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
