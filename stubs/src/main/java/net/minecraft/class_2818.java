// Stand-in for Minecraft 1.20.1 (intermediary names): WorldChunk.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each section's blocks are written as a list of state strings plus one short index per block,
 * then its 64 biome cells as id strings plus byte indices, and read back the same way. Vanilla
 * WorldChunk has neither method; its chunks are stored as NBT through the chunk serializer in
 * region files.
 */
public class class_2818 extends class_2791 {
    public class_2818(class_1923 pos, int bottomY, int height, class_5321<class_1959> biome) {
        super(pos, bottomY, height, biome);
    }

    /** Writes the blocks and the biome cells of each section, both as strings through a palette. */
    public void write(DataOutput output) throws IOException {
        output.writeInt(pos.field_9181);
        output.writeInt(pos.field_9180);
        for (int s = 0; s < sections.length; s++) {
            output.writeBoolean(sections[s] != null);
            if (sections[s] != null) {
                Map<class_2680, Integer> palette = new HashMap<>();
                List<class_2680> order = new ArrayList<>();
                for (class_2680 state : sections[s]) {
                    if (palette.putIfAbsent(state, order.size()) == null) {
                        order.add(state);
                    }
                }
                output.writeInt(order.size());
                for (class_2680 state : order) {
                    output.writeUTF(BlockStateParser.toString(state));
                }
                for (class_2680 state : sections[s]) {
                    output.writeShort(palette.get(state));
                }
            }
            List<class_5321<class_1959>> biomeOrder = new ArrayList<>();
            for (class_5321<class_1959> biome : biomes[s]) {
                if (!biomeOrder.contains(biome)) {
                    biomeOrder.add(biome);
                }
            }
            output.writeByte(biomeOrder.size());
            for (class_5321<class_1959> biome : biomeOrder) {
                output.writeUTF(biome.method_29177().toString());
            }
            for (class_5321<class_1959> biome : biomes[s]) {
                output.writeByte(biomeOrder.indexOf(biome));
            }
        }
    }

    public static class_2818 read(DataInput input, int bottomY, int height) throws IOException {
        class_2818 chunk = new class_2818(new class_1923(input.readInt(), input.readInt()), bottomY, height, class_1972.PLAINS);
        for (int s = 0; s < chunk.sections.length; s++) {
            if (input.readBoolean()) {
                class_2680[] palette = new class_2680[input.readInt()];
                for (int i = 0; i < palette.length; i++) {
                    palette[i] = BlockStateParser.parse(input.readUTF());
                }
                chunk.sections[s] = new class_2680[4096];
                for (int i = 0; i < 4096; i++) {
                    chunk.sections[s][i] = palette[input.readShort()];
                }
            }
            List<class_5321<class_1959>> biomePalette = new ArrayList<>();
            for (int n = input.readUnsignedByte(); n > 0; n--) {
                biomePalette.add(class_5321.method_29179(class_7924.field_41236, class_2960.parse(input.readUTF())));
            }
            for (int i = 0; i < 64; i++) {
                chunk.biomes[s][i] = biomePalette.get(input.readUnsignedByte());
            }
        }
        return chunk;
    }
}
