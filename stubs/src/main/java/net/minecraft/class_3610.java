// Stand-in for Minecraft 1.20.1 (intermediary names): FluidState.
package net.minecraft;

import java.util.Map;

public final class class_3610 extends class_2688<class_3611, class_3610> {
    public class_3610(class_3611 fluid, Map<class_2769<?>, Comparable<?>> entries) {
        super(fluid, entries);
    }

    public boolean method_15767(class_6862<class_3611> tag) {
        return tag.contains(class_7923.field_41173.method_10221(owner));
    }

    public boolean method_15769() {
        return owner == class_3612.field_15906;
    }

    public class_3611 method_15772() {
        return owner;
    }
}
