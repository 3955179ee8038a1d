// Stand-in for Minecraft 1.20.1 (intermediary names): PotionUtil, the potion held by a stack.
package net.minecraft;

public class class_1844 {
    public static class_1842 method_8063(class_1799 stack) {
        return stack.potion == null ? class_1847.field_8984 : stack.potion;
    }

    public static class_1799 method_8061(class_1799 stack, class_1842 potion) {
        stack.potion = potion;
        return stack;
    }
}
