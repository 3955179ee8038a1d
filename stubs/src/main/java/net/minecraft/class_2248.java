// Stand-in for Minecraft 1.20.1 (intermediary names): Block.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 extends class_4970 implements class_1935 {
    private static final Map<class_2680, Integer> RAW_IDS = new IdentityHashMap<>();
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        List<class_2769<?>> properties = new ArrayList<>();
        appendProperties(properties);
        this.field_10647 = new class_2689<>(this, properties, class_2680::new);
        for (class_2680 state : field_10647.getStates()) {
            synchronized (RAW_IDS) {
                RAW_IDS.put(state, RAW_IDS.size());
            }
        }
        this.defaultState = field_10647.method_11664();
    }

    /**
     * Gathers properties into a plain list here; the game passes a state manager builder.
     */
    protected void appendProperties(List<class_2769<?>> properties) {
    }

    public static int method_9507(class_2680 state) {
        synchronized (RAW_IDS) {
            Integer id = RAW_IDS.get(state);
            return id == null ? 0 : id;
        }
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) {
        entity.method_5747(fallDistance, 1.0F, world.method_48963().method_48827());
    }

    @Override
    public class_1792 method_8389() {
        return class_1802.forBlock(this);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
