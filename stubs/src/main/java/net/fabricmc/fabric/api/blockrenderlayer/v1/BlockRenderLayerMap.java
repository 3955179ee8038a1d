// Stand-in for Fabric API: BlockRenderLayerMap, keeping each block's render layer.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
    private final Map<class_2248, class_1921> layers = new IdentityHashMap<>();

    public void putBlocks(class_1921 renderLayer, class_2248... blocks) {
        for (class_2248 block : blocks) {
            layers.put(block, renderLayer);
        }
    }

    /**
     * Fabric's map has no such getter; here a block that was never put gives null.
     */
    public class_1921 getLayer(class_2248 block) {
        return layers.get(block);
    }
}
