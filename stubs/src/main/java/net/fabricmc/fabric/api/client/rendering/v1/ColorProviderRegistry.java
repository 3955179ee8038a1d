// Stand-in for Fabric API: ColorProviderRegistry, keeping the tint providers of blocks and items.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_322;
import net.minecraft.class_326;

public final class ColorProviderRegistry<T, P> {
    public static final ColorProviderRegistry<class_2248, class_322> BLOCK = new ColorProviderRegistry<>();
    public static final ColorProviderRegistry<class_1935, class_326> ITEM = new ColorProviderRegistry<>();
    private final Map<Object, P> providers = new IdentityHashMap<>();

    @SafeVarargs
    public final void register(P provider, T... objects) {
        for (T object : objects) {
            providers.put(object instanceof class_1935 item && this == ITEM ? item.method_8389() : object, provider);
        }
    }

    /**
     * This takes any Object, whereas Fabric's get takes a T; a key that was never registered gives
     * null.
     */
    public P get(Object object) {
        return providers.get(object);
    }
}
