// Stand-in for Minecraft's flat world preset: layers from the bottom up and one biome, written as vanilla's
// preset string, e.g. "minecraft:bedrock,2*minecraft:dirt,minecraft:grass_block;minecraft:swamp".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record FlatWorldSettings(List<class_2680> layers, class_5321<class_1959> biome) {
    public static final String DEFAULT = "minecraft:bedrock,2*minecraft:dirt,minecraft:grass_block;minecraft:plains";
    public static final String NETHER = "minecraft:bedrock,3*minecraft:netherrack;minecraft:nether_wastes";

    public static FlatWorldSettings parse(String preset) {
        String[] parts = preset.split(";");
        List<class_2680> layers = new ArrayList<>();
        for (String layer : parts[0].split(",")) {
            int star = layer.indexOf('*');
            int count = star < 0 ? 1 : Integer.parseInt(layer.substring(0, star).trim());
            class_2680 state = BlockStateParser.parse(layer.substring(star + 1).trim());
            for (int i = 0; i < count; i++) {
                layers.add(state);
            }
        }
        String biome = parts.length > 1 ? parts[1].trim() : "minecraft:plains";
        return new FlatWorldSettings(layers, class_5321.method_29179(class_7924.field_41236, class_2960.parse(biome)));
    }

    public class_2818 generate(class_1923 pos, int bottomY, int height) {
        class_2818 chunk = new class_2818(pos, bottomY, height, biome);
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).method_26215()) {
                continue;
            }
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    chunk.setBlockState(new class_2338(pos.method_8326() + x, bottomY + i, pos.method_8328() + z), layers.get(i));
                }
            }
        }
        return chunk;
    }
}
