// Stand-in for Fabric API: ItemGroupEvents; buildEntries gives a tab's list after its listeners ran.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {
    }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        return EVENTS.computeIfAbsent(key, k -> new Event<>());
    }

    /**
     * Fabric has no such method; here listeners run in registration order on a copy, so the list
     * passed in stays unchanged.
     */
    public static List<class_1799> buildEntries(class_5321<class_1761> key, List<class_1799> vanilla) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries(new ArrayList<>(vanilla));
        for (ModifyEntries listener : modifyEntriesEvent(key).listeners()) {
            listener.modifyEntries(entries);
        }
        return entries.getStacks();
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
