// Stand-in for Minecraft 1.20.1 (intermediary names): Fluid, with one state (fluids do not flow here).
package net.minecraft;

import java.util.List;

public abstract class class_3611 {
    private final class_3610 defaultState;

    protected class_3611() {
        this.defaultState = new class_2689<class_3611, class_3610>(this, List.of(), class_3610::new).method_11664();
    }

    public class_3610 method_15785() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Fluid{" + class_7923.field_41173.method_10221(this) + "}";
    }
}
