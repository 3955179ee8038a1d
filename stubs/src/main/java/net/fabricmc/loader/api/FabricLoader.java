// Stand-in for Fabric Loader: FabricLoader, answering which mods are on the class path.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.ModDiscovery;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return ModDiscovery.isModLoaded(id);
    }
}
