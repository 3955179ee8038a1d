// Stand-in for Minecraft 1.20.1 (intermediary names): Property, a named state property with its values.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getValues() {
        return values;
    }

    /** Parses a value written as in a block state string, or null. */
    public T parse(String text) {
        for (T value : values) {
            if (value.toString().equals(text)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
