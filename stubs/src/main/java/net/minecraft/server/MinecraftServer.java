// Stand-in for Minecraft 1.20.1's MinecraftServer: an integrated server with an overworld made from flat
// settings and a flat nether, one tick loop (chunk loading around players, world ticks, then Fabric's
// END_WORLD_TICK for each world and END_SERVER_TICK), the command dispatcher, and save on stop.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.FlatWorldSettings;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    public static final int VIEW_DISTANCE = 4;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> output;

    public MinecraftServer(Path directory, FlatWorldSettings overworld, long seed, Consumer<String> output) {
        this.output = output;
        worlds.put(class_1937.OVERWORLD, new class_3218(this, class_1937.OVERWORLD, overworld, directory.resolve("overworld"), seed, -64, 384, -63));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180, FlatWorldSettings.parse(FlatWorldSettings.NETHER), directory.resolve("the_nether"), seed, 0, 256, 32));
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            // Callbacks get null for the registry access here, where the game passes a live one.
            callback.register(dispatcher, null, class_2170.class_5364.field_25420);
        }
    }

    /** Adds the player standing on the overworld's surface at 0.5, 0.5 and loads the chunks around it. */
    public class_3222 spawnPlayer() {
        class_3218 world = getOverworld();
        class_3222 player = new class_3222(world);
        player.setPosition(0.5D, world.method_8624(class_2902.class_2903.MOTION_BLOCKING, 0, 0), 0.5D);
        playerManager.getPlayers().add(player);
        world.spawnEntity(player);
        loadChunksAroundPlayers();
        return player;
    }

    public void movePlayer(class_3222 player, class_3218 world, double x, double y, double z) {
        if (player.method_37908() != world) {
            ((class_3218) player.method_37908()).getEntities().remove(player);
            player.setWorld(world);
            world.spawnEntity(player);
        }
        player.setPosition(x, y, z);
        player.field_6017 = 0.0F;
        loadChunksAroundPlayers();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 getOverworld() {
        return worlds.get(class_1937.OVERWORLD);
    }

    public class_3218 getWorld(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public Collection<class_3218> getWorlds() {
        return worlds.values();
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    /**
     * Each player source gets permission level 4 in this stub; the game uses the player's operator
     * level.
     */
    public class_2168 getCommandSource(class_3222 player) {
        return new class_2168((class_3218) player.method_37908(), player.getPos(), player, 4, output);
    }

    public class_2168 getConsoleSource() {
        return new class_2168(getOverworld(), net.minecraft.class_243.ZERO, null, 4, output);
    }

    /** Runs a command line through the dispatcher, printing a syntax error as the game does; returns the result. */
    public int runCommand(String line, class_2168 source) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            output.accept(e.getMessage());
            return 0;
        }
    }

    /**
     * Only the end-of-tick Fabric events fire here; Fabric also raises START_SERVER_TICK and
     * START_WORLD_TICK, which this stub never does.
     */
    public void tick() {
        loadChunksAroundPlayers();
        for (class_3218 world : worlds.values()) {
            world.tick();
            for (ServerTickEvents.EndWorldTick listener : ServerTickEvents.END_WORLD_TICK.listeners()) {
                listener.onEndTick(world);
            }
        }
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** Loads the chunks within the view distance of each player; unloads those beyond it (plus one) in its world. */
    public void loadChunksAroundPlayers() {
        for (class_3218 world : worlds.values()) {
            List<class_3222> players = world.method_18456();
            if (players.isEmpty()) {
                continue;
            }
            for (class_3222 player : players) {
                class_1923 center = player.method_31476();
                for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
                    for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) {
                        world.method_8402(center.field_9181 + dx, center.field_9180 + dz, net.minecraft.class_2806.field_12803, true);
                    }
                }
            }
            for (Long key : new ArrayList<>(world.getLoadedChunks().keySet())) {
                class_1923 pos = class_1923.fromLong(key);
                boolean near = false;
                for (class_3222 player : players) {
                    class_1923 center = player.method_31476();
                    near |= Math.max(Math.abs(pos.field_9181 - center.field_9181), Math.abs(pos.field_9180 - center.field_9180)) <= VIEW_DISTANCE + 1;
                }
                if (!near) {
                    world.unloadChunk(key);
                }
            }
        }
    }

    public void stop() {
        for (class_3218 world : worlds.values()) {
            world.save();
        }
    }
}
