// Stand-in for Fabric API: FabricItemGroupEntries, a tab's list of stacks with insertion after an item.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1935;

public class FabricItemGroupEntries {
    /**
     * This stub keeps a single list, whereas Fabric's entries keep separate parent-tab and
     * search-tab stacks and take a visibility for each add.
     */
    private final List<class_1799> stacks;

    public FabricItemGroupEntries(List<class_1799> stacks) {
        this.stacks = stacks;
    }

    public List<class_1799> getStacks() {
        return stacks;
    }

    public void addAfter(class_1935 afterLast, Collection<class_1799> newStacks) {
        int index = stacks.size();
        for (int i = stacks.size() - 1; i >= 0; i--) {
            if (stacks.get(i).method_31574(afterLast.method_8389())) {
                index = i + 1;
                break;
            }
        }
        stacks.addAll(index, newStacks);
    }

    public void addAfter(class_1935 afterLast, class_1935... newItems) {
        List<class_1799> newStacks = new ArrayList<>();
        for (class_1935 item : newItems) {
            newStacks.add(new class_1799(item));
        }
        addAfter(afterLast, newStacks);
    }
}
