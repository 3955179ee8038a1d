// Stand-in for Fabric Loader's mod discovery: reads every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ModDiscovery {
    /** One fabric.mod.json: the mod id, its "main" and "client" entrypoint classes and its mixin configs. */
    public record ModInfo(String id, List<String> mainEntrypoints, List<String> clientEntrypoints, List<String> mixinConfigs) {
    }

    private static volatile List<ModInfo> mods;

    private ModDiscovery() {
    }

    /** All mods on the system class path, in class path order (read once; later calls take no lock). */
    public static List<ModInfo> mods() {
        List<ModInfo> read = mods;
        return read != null ? read : discover();
    }

    private static synchronized List<ModInfo> discover() {
        if (mods == null) {
            List<ModInfo> found = new ArrayList<>();
            try {
                Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        found.add(read(new JsonParser().parse(reader).getAsJsonObject()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = Collections.unmodifiableList(found);
        }
        return mods;
    }

    public static boolean isModLoaded(String id) {
        // Only mods with a fabric.mod.json on the class path count here, whereas Fabric Loader
        // also reports built-in mods such as minecraft, java and fabricloader as loaded.
        for (ModInfo mod : mods()) {
            if (mod.id().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static ModInfo read(JsonObject json) {
        String id = json.get("id").getAsString();
        List<String> main = List.of();
        List<String> client = List.of();
        if (json.has("entrypoints")) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            main = strings(entrypoints.get("main"), "value");
            client = strings(entrypoints.get("client"), "value");
        }
        return new ModInfo(id, main, client, strings(json.get("mixins"), "config"));
    }

    /** The strings of an array; an object entry gives its member objectKey. */
    private static List<String> strings(JsonElement element, String objectKey) {
        List<String> result = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement entry : array) {
                if (entry.isJsonObject()) {
                    // Other members of the object are dropped, so an entrypoint's adapter and a
                    // mixin config's environment are ignored, unlike Fabric Loader, which honours
                    // both.
                    result.add(entry.getAsJsonObject().get(objectKey).getAsString());
                } else {
                    result.add(entry.getAsString());
                }
            }
        }
        return Collections.unmodifiableList(result);
    }
}
