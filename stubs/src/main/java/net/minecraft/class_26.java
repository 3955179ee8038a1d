// Stand-in for Minecraft 1.20.1 (intermediary names): PersistentStateManager, saving each state as
// <world folder>/data/<name>.dat in the NBT stand-in's binary form.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = directory.resolve(id + ".dat");
            if (Files.exists(file)) {
                try (DataInputStream input = new DataInputStream(Files.newInputStream(file))) {
                    state = readFunction.apply(class_2487.readCompound(input));
                } catch (IOException e) {
                    // Minecraft logs a failed read and falls back to a new state; this stub throws
                    // instead.
                    throw new UncheckedIOException(e);
                }
            } else {
                state = supplier.get();
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    public void save() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            if (!entry.getValue().isDirty()) {
                continue;
            }
            try {
                Files.createDirectories(directory);
                try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(directory.resolve(entry.getKey() + ".dat")))) {
                    // Written uncompressed, without the data wrapper and version number Minecraft
                    // adds.
                    entry.getValue().method_75(new class_2487()).write(output);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            entry.getValue().method_78(false);
        }
    }
}
