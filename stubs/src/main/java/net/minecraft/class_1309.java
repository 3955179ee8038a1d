// Stand-in for Minecraft 1.20.1 (intermediary names): LivingEntity, with health, equipment and fall sounds.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health = 20.0F;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_6823 method_39760() {
        return new class_6823(class_3417.ENTITY_GENERIC_SMALL_FALL, class_3417.ENTITY_GENERIC_BIG_FALL);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        equipStack(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public boolean method_6094() {
        return false;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    protected boolean isInvulnerableTo(class_1282 source) {
        return false;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Subtracts the full amount with no armour, effects or hurt cooldown, unlike Minecraft.
        if (isInvulnerableTo(source) || !method_5805()) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        return true;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    public record class_6823(class_3414 comp_301, class_3414 comp_302) {
    }
}
