// Stand-in for Minecraft 1.20.1 (intermediary names): PersistentState.
package net.minecraft;

/**
 * Lacks the game's markDirty and file save.
 */
public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
