// Stand-in for Minecraft 1.20.1 (intermediary names): Registry.
package net.minecraft;

import java.util.Collection;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    void add(class_2960 id, T value);

    boolean containsId(class_2960 id);

    Collection<class_2960> getIds();

    class_5321<? extends class_2378<T>> getKey();

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }
}
