// Stand-in for Minecraft's tag loading: reads data/<namespace>/tags/<registry>/<path>.json from every mod on
// the classpath and merges them with the few vanilla tags the mod reads, which are defined here.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TagLoader {
    /**
     * Minecraft's vanilla tags hold many more entries; here each lists only these, e.g. block/logs
     * has three logs where Minecraft lists every log type.
     */
    private static final Map<String, List<String>> VANILLA = Map.of(
            "block/mushroom_grow_block", List.of("mycelium", "podzol", "crimson_nylium", "warped_nylium"),
            "block/logs", List.of("oak_log", "jungle_log", "mangrove_log"),
            "block/leaves", List.of("oak_leaves", "jungle_leaves", "mangrove_leaves"),
            "block/dirt", List.of("dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "mud"),
            "fluid/water", List.of("water"),
            "fluid/lava", List.of("lava"),
            "entity_type/powder_snow_walkable_mobs", List.of("rabbit", "endermite", "silverfish", "fox")
    );
    private static final Map<class_6862<?>, Set<class_2960>> CACHE = new HashMap<>();

    private TagLoader() {
    }

    public static synchronized boolean contains(class_6862<?> tag, class_2960 entryId) {
        return CACHE.computeIfAbsent(tag, t -> resolve(t.registry().method_29177().getPath(), t.id(), new HashSet<>())).contains(entryId);
    }

    private static Set<class_2960> resolve(String registry, class_2960 tagId, Set<class_2960> visiting) {
        Set<class_2960> entries = new HashSet<>();
        if (!visiting.add(tagId)) {
            return entries;
        }
        if (tagId.getNamespace().equals("minecraft")) {
            for (String id : VANILLA.getOrDefault(registry + "/" + tagId.getPath(), List.of())) {
                entries.add(class_2960.parse(id));
            }
        }
        String file = "data/" + tagId.getNamespace() + "/tags/" + directory(registry) + "/" + tagId.getPath() + ".json";
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        entries.clear();
                    }
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // An object entry's required field is ignored, so an optional entry is
                        // still added, where Minecraft drops one that does not resolve.
                        String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) {
                            // A referenced tag with no file resolves to an empty set here, where
                            // Minecraft fails to load the tag that refers to it.
                            entries.addAll(resolve(registry, class_2960.parse(id.substring(1)), visiting));
                        } else {
                            entries.add(class_2960.parse(id));
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        return entries;
    }

    private static String directory(String registry) {
        return registry.startsWith("worldgen/") ? registry : registry + "s";
    }
}
