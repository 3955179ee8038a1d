// Stand-in for Minecraft 1.20.1 (intermediary names): ItemPlacementContext: the clicked block when it can be
// replaced, else the block beside the clicked face.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final boolean replacesClicked;

    public class_1750(class_1838 context) {
        super(context);
        this.replacesClicked = context.method_8045().method_8320(context.method_8037()).method_26204().method_9616(context.method_8045().method_8320(context.method_8037()), this);
    }

    @Override
    public class_2338 method_8037() {
        return replacesClicked ? super.method_8037() : super.method_8037().method_10093(getSide());
    }

    public boolean canPlace() {
        class_2680 state = method_8045().method_8320(method_8037());
        return replacesClicked || state.method_26204().method_9616(state, this);
    }
}
