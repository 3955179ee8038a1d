// Stand-in for Minecraft 1.20.1 (intermediary names): NbtElement, with a plain binary form for saving.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte getType();

    void write(DataOutput output) throws IOException;

    static class_2520 read(byte type, DataInput input) throws IOException {
        switch (type) {
            case 10:
                return class_2487.readCompound(input);
            case 12:
                long[] values = new long[input.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = input.readLong();
                }
                return new class_2501(values);
            // Only compound and long-array tags load; Minecraft's other tag types throw here.
            default:
                throw new IOException("Unknown NBT type " + type);
        }
    }
}
