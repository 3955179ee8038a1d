// Stand-in for Fabric API: TillableBlockRegistry, feeding the stand-in hoe's tilling actions.
package net.fabricmc.fabric.api.registry;

import java.util.function.Predicate;

import net.minecraft.class_1794;
import net.minecraft.class_1838;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

public final class TillableBlockRegistry {
    private TillableBlockRegistry() {
    }

    public static void register(class_2248 input, Predicate<class_1838> usagePredicate, class_2680 tilled) {
        class_1794.TILLING_ACTIONS.put(input, new class_1794.Tilling(usagePredicate, tilled));
    }
}
