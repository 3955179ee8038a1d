// Stand-in for Minecraft 1.20.1 (intermediary names): DefaultedRegistry, a registry whose unknown ids give a default entry.
package net.minecraft;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public interface class_7922<T> extends class_2378<T> {
    static <T> class_7922<T> create(class_5321<? extends class_2378<T>> key, String defaultId) {
        return new Simple<>(key, class_2960.parse(defaultId));
    }

    final class Simple<T> implements class_7922<T> {
        private final class_5321<? extends class_2378<T>> key;
        private final class_2960 defaultId;
        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new IdentityHashMap<>();

        Simple(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
            this.key = key;
            this.defaultId = defaultId;
        }

        @Override
        public class_2960 method_10221(T value) {
            class_2960 id = ids.get(value);
            return id != null ? id : defaultId;
        }

        @Override
        public T method_10223(class_2960 id) {
            T value = id == null ? null : byId.get(id);
            return value != null ? value : byId.get(defaultId);
        }

        /**
         * Only a repeated id is refused: a value added again under a new id just takes that id,
         * and adds are never locked, while the game also rejects duplicate values and frozen
         * registries.
         */
        @Override
        public void add(class_2960 id, T value) {
            if (byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
            }
            byId.put(id, value);
            ids.put(value, id);
        }

        @Override
        public boolean containsId(class_2960 id) {
            return byId.containsKey(id);
        }

        @Override
        public Collection<class_2960> getIds() {
            return byId.keySet();
        }

        @Override
        public class_5321<? extends class_2378<T>> getKey() {
            return key;
        }

        @Override
        public Iterator<T> iterator() {
            return byId.values().iterator();
        }
    }
}
