// Stand-in for Minecraft 1.20.1 (intermediary names): NbtCompound.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        // Minecraft also lets type 99 match any numeric tag; this stub only matches the exact
        // type.
        return element != null && element.getType() == type;
    }

    public long[] method_10565(String key) {
        return entries.get(key) instanceof class_2501 array ? array.getLongArray() : new long[0];
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, class_2520> entry : entries.entrySet()) {
            output.writeByte(entry.getValue().getType());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(0);
    }

    static class_2487 readCompound(DataInput input) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            String key = input.readUTF();
            compound.entries.put(key, class_2520.read(type, input));
        }
        return compound;
    }
}
