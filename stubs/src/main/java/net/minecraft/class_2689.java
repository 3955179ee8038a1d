// Stand-in for Minecraft 1.20.1 (intermediary names): StateManager, building every combination of the
// owner's property values once.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states = new ArrayList<>();

    public class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        List<Map<class_2769<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        // Minecraft orders properties by name before combining; here they combine in the given
        // order, which sets the order of getStates.
        for (class_2769<?> property : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getValues()) {
                    Map<class_2769<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byEntries = new HashMap<>();
        for (Map<class_2769<?>, Comparable<?>> combination : combinations) {
            S state = factory.apply(owner, combination);
            states.add(state);
            byEntries.put(combination, state);
        }
        for (S state : states) {
            for (class_2769<?> property : properties) {
                Map<Comparable<?>, S> byValue = new HashMap<>();
                for (Comparable<?> value : property.getValues()) {
                    Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(state.getEntries());
                    changed.put(property, value);
                    byValue.put(value, byEntries.get(changed));
                }
                state.table.put(property, byValue);
            }
        }
    }

    public S method_11664() {
        return states.get(0);
    }

    public List<S> getStates() {
        return states;
    }
}
