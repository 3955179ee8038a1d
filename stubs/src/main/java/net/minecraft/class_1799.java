// Stand-in for Minecraft 1.20.1 (intermediary names): ItemStack (item, count and, for potions, the potion).
package net.minecraft;

/**
 * Unlike the game's stack, this keeps no NBT, damage or other tags; a potion is held in a plain
 * field instead.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null);
    private final class_1792 item;
    private int count;
    class_1842 potion;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = item == null ? 0 : count;
    }

    public boolean isEmpty() {
        return item == null || item == class_1802.AIR || count <= 0;
    }

    public class_1792 method_7909() {
        return isEmpty() ? class_1802.AIR : item;
    }

    public int method_7947() {
        return isEmpty() ? 0 : count;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public void decrement(int amount) {
        if (this != field_8037) {
            count -= amount;
        }
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
