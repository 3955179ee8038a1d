// Stand-in for Minecraft 1.20.1 (intermediary names): RegistryEntry, here a reference to a registered value by key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    boolean method_40220(class_6862<T> tag);

    boolean method_40225(class_5321<T> key);

    Optional<class_5321<T>> method_40230();

    T comp_349();

    record Reference<T>(class_5321<T> key, T value) implements class_6880<T> {
        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tag.contains(key.method_29177());
        }

        @Override
        public boolean method_40225(class_5321<T> other) {
            return key == other;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
