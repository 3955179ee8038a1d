// Stand-in for Fabric API: FlattenableBlockRegistry, feeding the stand-in shovel's path states.
package net.fabricmc.fabric.api.registry;

import net.minecraft.ShovelItem;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

public final class FlattenableBlockRegistry {
    private FlattenableBlockRegistry() {
    }

    public static void register(class_2248 input, class_2680 flattened) {
        ShovelItem.PATH_STATES.put(input, flattened);
    }
}
