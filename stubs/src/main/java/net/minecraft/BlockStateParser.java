// Stand-in for Minecraft's block state argument: "ns:block[prop=value,...]" to a state and back.
package net.minecraft;

import java.util.Map;

public final class BlockStateParser {
    private BlockStateParser() {
    }

    public static String toString(class_2680 state) {
        StringBuilder text = new StringBuilder(class_7923.field_41175.method_10221(state.method_26204()).toString());
        if (!state.getEntries().isEmpty()) {
            text.append('[');
            boolean first = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.getEntries().entrySet()) {
                text.append(first ? "" : ",").append(entry.getKey().getName()).append('=').append(entry.getValue());
                first = false;
            }
            text.append(']');
        }
        return text.toString();
    }

    /** Parses a state; throws IllegalArgumentException naming what is wrong. */
    public static class_2680 parse(String text) {
        int bracket = text.indexOf('[');
        class_2960 id = class_2960.parse(bracket < 0 ? text : text.substring(0, bracket));
        if (!class_7923.field_41175.containsId(id)) {
            throw new IllegalArgumentException("Unknown block type '" + id + "'");
        }
        class_2248 block = class_7923.field_41175.method_10223(id);
        class_2680 state = block.method_9564();
        if (bracket >= 0) {
            // A missing closing bracket is accepted here, as in "minecraft:stone[", unlike
            // vanilla, which rejects the text.
            String inner = text.substring(bracket + 1, text.endsWith("]") ? text.length() - 1 : text.length());
            // A property that is given twice is applied twice and the last value wins, unlike
            // vanilla, which rejects a property that is set more than once.
            for (String pair : inner.split(",")) {
                if (pair.isBlank()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                state = with(state, kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, String name, String value) {
        for (class_2769<?> property : state.getEntries().keySet()) {
            if (property.getName().equals(name)) {
                @SuppressWarnings("unchecked")
                class_2769<T> typed = (class_2769<T>) property;
                T parsed = typed.parse(value);
                if (parsed == null) {
                    throw new IllegalArgumentException("Expected value for property '" + name + "' on block '" + class_7923.field_41175.method_10221(state.method_26204()) + "'");
                }
                return state.method_11657(typed, parsed);
            }
        }
        throw new IllegalArgumentException("Block " + class_7923.field_41175.method_10221(state.method_26204()) + " does not have property '" + name + "'");
    }
}
