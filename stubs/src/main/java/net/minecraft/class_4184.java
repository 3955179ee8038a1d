// Stand-in for Minecraft 1.20.1 (intermediary names): Camera.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.ZERO;
    private boolean ready;

    public void update(class_243 pos) {
        this.pos = pos;
        this.ready = true;
    }

    public class_243 method_19326() {
        return pos;
    }

    public boolean method_19332() {
        return ready;
    }
}
