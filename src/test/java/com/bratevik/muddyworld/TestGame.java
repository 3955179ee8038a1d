package com.bratevik.muddyworld;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.launch.Game;
import net.minecraft.BlockStateParser;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;

/**
 * Starts the game the way the launcher does (mods' entrypoints, integrated server, one player in a
 * flat world whose surface is grass at y -61) and reads the world back.
 */
final class TestGame {
    final Game game;
    final List<String> output = new ArrayList<>();

    TestGame(Path directory, String biome) {
        this(directory, "minecraft:bedrock,2*minecraft:dirt,minecraft:grass_block", biome);
    }

    TestGame(Path directory, String layers, String biome) {
        this.game = Game.start(directory, layers + ";minecraft:" + biome, output::add);
    }

    class_3218 world() {
        return game.server.getOverworld();
    }

    class_2680 state(int x, int y, int z) {
        return world().method_8320(new class_2338(x, y, z));
    }

    String block(int x, int y, int z) {
        return block(world(), x, y, z);
    }

    static String block(class_1937 world, int x, int y, int z) {
        return BlockStateParser.toString(world.method_8320(new class_2338(x, y, z))).replaceAll("\\[.*", "");
    }

    /** Runs console lines and returns the result of the last one. */
    int run(String... lines) {
        int result = 0;
        for (String line : lines) {
            result = game.run(line);
        }
        return result;
    }

    /** The player's right click with the held stack on the top face of a block. */
    class_1269 use(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        return game.player.interactBlock(class_1268.field_5808, new class_3965(pos.toCenterPos(), class_2350.field_11036, pos, false));
    }

    String held() {
        return game.player.method_5998(class_1268.field_5808).toString();
    }

    static long counter(String summary, String name) {
        Matcher matcher = Pattern.compile("\\b" + name + "=(\\d+)").matcher(summary);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }
}
