// Stand-in for Minecraft 1.20.1 (intermediary names): BiomeKeys, with the biomes the stand-in world knows.
package net.minecraft;

/**
 * Only eleven biomes exist here, and each key is also registered with a biome holding a fixed rain
 * flag and grass colour, which the game's key list never does.
 */
public abstract class class_1972 {
    public static final class_5321<class_1959> field_9471 = register("swamp", true, 0x6A7039);
    public static final class_5321<class_1959> field_38748 = register("mangrove_swamp", true, 0x6A7039);
    public static final class_5321<class_1959> field_9417 = register("jungle", true, 0x59C93C);
    public static final class_5321<class_1959> field_9440 = register("bamboo_jungle", true, 0x59C93C);
    public static final class_5321<class_1959> field_35118 = register("sparse_jungle", true, 0x64C73F);
    public static final class_5321<class_1959> field_9438 = register("river", true, 0x8EB971);
    public static final class_5321<class_1959> PLAINS = register("plains", true, 0x91BD59);
    public static final class_5321<class_1959> DESERT = register("desert", false, 0xBFB755);
    public static final class_5321<class_1959> OCEAN = register("ocean", true, 0x8EB971);
    public static final class_5321<class_1959> DEEP_OCEAN = register("deep_ocean", true, 0x8EB971);
    public static final class_5321<class_1959> NETHER_WASTES = register("nether_wastes", false, 0xBFB755);

    private static class_5321<class_1959> register(String path, boolean precipitation, int grassColor) {
        class_5321<class_1959> key = class_5321.method_29179(class_7924.field_41236, class_2960.parse(path));
        class_2378.method_10230(class_7923.BIOME, key.method_29177(), new class_1959(precipitation, grassColor));
        return key;
    }

    public static class_6880<class_1959> entry(class_2960 id) {
        class_5321<class_1959> key = class_5321.method_29179(class_7924.field_41236, id);
        return new class_6880.Reference<>(key, class_7923.BIOME.method_10223(id));
    }
}
