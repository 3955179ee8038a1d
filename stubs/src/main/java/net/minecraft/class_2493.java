// Stand-in for Minecraft 1.20.1 (intermediary names): SnowyBlock, snowy while snow lies on top.
package net.minecraft;

import java.util.List;

public class class_2493 extends class_2248 {
    public static final class_2746 field_11522 = class_2741.SNOWY;

    public class_2493(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void appendProperties(List<class_2769<?>> properties) {
        properties.add(field_11522);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        if (direction != class_2350.field_11036) {
            return state;
        }
        // Minecraft tests the snow block tag instead, so powder snow also counts there.
        return state.method_11657(field_11522, neighborState.method_27852(class_2246.field_10477) || neighborState.method_27852(class_2246.field_10491));
    }
}
