// Stand-in for Minecraft 1.20.1 (intermediary names): NbtLongArray.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2501 implements class_2520 {
    private final long[] values;

    public class_2501(long[] values) {
        this.values = values;
    }

    public long[] getLongArray() {
        return values;
    }

    @Override
    public byte getType() {
        return 12;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (long value : values) {
            output.writeLong(value);
        }
    }
}
