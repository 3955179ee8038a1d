// Stand-in for Fabric Loader's game start and for Minecraft's single-player game: calls the mods' main and then
// client entrypoints (once per process), starts the integrated server with one player in a flat world, and runs
// console lines as that player, rendering one client frame after each.
package net.fabricmc.loader.impl.launch;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.ModDiscovery;
import net.minecraft.FlatWorldSettings;
import net.minecraft.class_1972;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Game {
    private static boolean initialized;
    public final MinecraftServer server;
    public final class_3222 player;
    private final Consumer<String> output;
    private String lastFrame = "";
    private boolean stopped;

    private Game(MinecraftServer server, Consumer<String> output) {
        this.server = server;
        this.output = output;
        this.player = server.spawnPlayer();
    }

    /** Calls every main entrypoint, then every client entrypoint, of the mods on the class path. */
    public static synchronized void initializeMods() {
        if (initialized) {
            return;
        }
        initialized = true;
        for (ModDiscovery.ModInfo mod : ModDiscovery.mods()) {
            for (String name : mod.mainEntrypoints()) {
                ((ModInitializer) instantiate(name)).onInitialize();
            }
        }
        for (ModDiscovery.ModInfo mod : ModDiscovery.mods()) {
            for (String name : mod.clientEntrypoints()) {
                ((ClientModInitializer) instantiate(name)).onInitializeClient();
            }
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    /**
     * Starts a game in the world folder. A new folder takes the flat preset (and keeps it in level.txt);
     * an existing one is loaded with the preset it was made with.
     */
    public static Game start(Path directory, String preset, Consumer<String> output) {
        initializeMods();
        try {
            Path level = directory.resolve("level.txt");
            if (Files.exists(level)) {
                preset = Files.readString(level).trim();
            } else {
                Files.createDirectories(directory);
                Files.writeString(level, preset);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // As vanilla's server loads its biome registry on start, the stand-in's biomes are registered here.
        Objects.requireNonNull(class_1972.PLAINS);
        MinecraftServer server = new MinecraftServer(directory, FlatWorldSettings.parse(preset), preset.hashCode(), output);
        Game game = new Game(server, output);
        game.frame();
        return game;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Runs one console line as the player (host commands first, then the mods' commands); returns its result. */
    public int run(String line) {
        line = line.trim();
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        if (line.isEmpty()) {
            return 0;
        }
        if (line.equals("stop")) {
            stop();
            return 1;
        }
        int result = new HostCommands(this, output).run(line, server.getCommandSource(player));
        frame();
        return result;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Renders one client frame and prints a line when its fog, clear colour or overlay differs from the last. */
    public class_332 frame() {
        class_310 client = class_310.method_1551();
        client.follow(player);
        class_332 context = client.renderFrame(854, 480);
        String frame = String.format("[frame] fog %.2f-%.2f, clear colour %.2f/%.2f/%.2f, overlay %s",
                RenderSystem.fogStart, RenderSystem.fogEnd, RenderSystem.clearColor[0], RenderSystem.clearColor[1],
                RenderSystem.clearColor[2], context.drawn.isEmpty() ? "none" : String.join(", ", context.drawn));
        if (!frame.equals(lastFrame)) {
            output.accept(frame);
            lastFrame = frame;
        }
        return context;
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            server.stop();
            output.accept("Saved the game and stopped the server");
        }
    }

    static List<String> words(String line) {
        return Arrays.asList(line.trim().split("\\s+"));
    }
}
