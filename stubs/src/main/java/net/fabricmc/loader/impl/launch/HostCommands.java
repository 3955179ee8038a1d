// Stand-in for the vanilla commands a player uses to shape the world, in vanilla's syntax: setblock, fill,
// fillbiome, tp, tick step, weather, gamemode, give, item replace ... armor.feet, execute in <dimension> run, plus
// the stand-in line "use" (the player's right click on the block it looks at). Other lines go to the dispatcher.
package net.fabricmc.loader.impl.launch;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.BlockStateParser;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

final class HostCommands {
    private final Game game;
    private final Consumer<String> output;

    HostCommands(Game game, Consumer<String> output) {
        this.game = game;
        this.output = output;
    }

    int run(String line, class_2168 source) {
        List<String> w = Game.words(line);
        try {
            switch (w.get(0)) {
                case "setblock": {
                    class_2338 pos = pos(source, w, 1);
                    if (source.method_9225().method_8652(pos, BlockStateParser.parse(w.get(4)), 3)) {
                        output.accept("Changed the block at " + xyz(pos));
                        return 1;
                    }
                    output.accept("Could not set the block");
                    return 0;
                }
                case "fill": {
                    class_2338 a = pos(source, w, 1);
                    class_2338 b = pos(source, w, 4);
                    class_2680 state = BlockStateParser.parse(w.get(7));
                    int count = 0;
                    // Unlike vanilla fill, which refuses regions larger than its block limit, this
                    // loop has no size check and sets every block in the box.
                    for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++) {
                        for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++) {
                            for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++) {
                                count += source.method_9225().method_8652(new class_2338(x, y, z), state, 3) ? 1 : 0;
                            }
                        }
                    }
                    output.accept(count == 0 ? "No blocks were filled" : "Successfully filled " + count + " block(s)");
                    return count;
                }
                case "fillbiome": {
                    class_2338 a = pos(source, w, 1);
                    class_2338 b = pos(source, w, 4);
                    class_2960 id = class_2960.parse(w.get(7));
                    if (!class_7923.BIOME.containsId(id)) {
                        throw new IllegalArgumentException("Unknown biome '" + id + "'");
                    }
                    class_5321<class_1959> biome = class_5321.method_29179(class_7924.field_41236, id);
                    int count = 0;
                    for (int x = Math.min(a.method_10263(), b.method_10263()) & ~3; x <= Math.max(a.method_10263(), b.method_10263()); x += 4) {
                        for (int y = Math.min(a.method_10264(), b.method_10264()) & ~3; y <= Math.max(a.method_10264(), b.method_10264()); y += 4) {
                            for (int z = Math.min(a.method_10260(), b.method_10260()) & ~3; z <= Math.max(a.method_10260(), b.method_10260()); z += 4) {
                                class_2818 chunk = source.method_9225().method_8500(new class_2338(x, y, z));
                                chunk.setBiome(x, y, z, biome);
                                count++;
                            }
                        }
                    }
                    output.accept(count + " biome entries set between " + xyz(a) + " and " + xyz(b));
                    return count;
                }
                case "tp": {
                    class_243 at = new class_243(coordinate(w.get(1), source.method_9222().field_1352), coordinate(w.get(2), source.method_9222().field_1351), coordinate(w.get(3), source.method_9222().field_1350));
                    game.server.movePlayer(game.player, source.method_9225(), at.field_1352, at.field_1351, at.field_1350);
                    if (w.size() > 5) {
                        game.player.setRotation(Float.parseFloat(w.get(4)), Float.parseFloat(w.get(5)));
                    }
                    output.accept("Teleported Player to " + at.field_1352 + ", " + at.field_1351 + ", " + at.field_1350);
                    return 1;
                }
                case "tick": {
                    // The second word is not checked, so "tick freeze" or any other "tick <word>"
                    // also steps one tick, unlike vanilla, where only "tick step" steps and it
                    // steps a frozen game rather than ticking at once.
                    int ticks = w.size() > 2 ? Integer.parseInt(w.get(2)) : 1;
                    game.tick(ticks);
                    output.accept("Stepping " + ticks + " tick(s)");
                    return ticks;
                }
                case "weather": {
                    // Any word other than "clear" gives rain, so "weather thunder" only sets rain
                    // here, unlike vanilla, which also starts thunder.
                    boolean rain = !w.get(1).equals("clear");
                    for (class_3218 world : game.server.getWorlds()) {
                        world.setRaining(rain);
                    }
                    output.accept("Set the weather to " + (rain ? "rain" : "clear"));
                    return 1;
                }
                case "gamerule": {
                    for (class_3218 world : game.server.getWorlds()) {
                        // Values are read as booleans, so a number such as "gamerule
                        // randomTickSpeed 3" stores false, unlike vanilla, which takes integers
                        // for integer rules.
                        world.method_8450().set(w.get(1), Boolean.parseBoolean(w.get(2)));
                    }
                    output.accept("Gamerule " + w.get(1) + " is now set to: " + w.get(2));
                    return 1;
                }
                case "gamemode": {
                    class_1657.GameMode mode = class_1657.GameMode.valueOf(w.get(1).toUpperCase(java.util.Locale.ROOT));
                    game.player.setGameMode(mode);
                    output.accept("Set own game mode to " + w.get(1));
                    return 1;
                }
                // The syntax is "give <item> [count]" with no target, unlike vanilla's "give
                // <targets> <item> [count]"; the stack replaces whatever is in the main hand
                // instead of going into the inventory.
                case "give": {
                    class_1799 stack = stack(w.get(1), w.size() > 2 ? Integer.parseInt(w.get(2)) : 1);
                    game.player.method_6122(class_1268.field_5808, stack);
                    output.accept("Gave " + stack + " to Player");
                    return 1;
                }
                // Words 1 to 5 are never checked, so any "item" line with an item in word 6 puts
                // that item on the feet, unlike vanilla, which honours the slot and target it is
                // given.
                case "item": {
                    // item replace entity @s armor.feet with <item>
                    game.player.equipStack(class_1304.field_6166, stack(w.get(6), 1));
                    output.accept("Replaced a slot on Player with " + w.get(6));
                    return 1;
                }
                case "execute": {
                    // execute in <dimension> run <command>
                    class_5321<class_1937> key = class_5321.method_29179(class_7924.WORLD, class_2960.parse(w.get(2)));
                    class_3218 world = game.server.getWorld(key);
                    if (world == null) {
                        throw new IllegalArgumentException("Unknown dimension '" + w.get(2) + "'");
                    }
                    // Words 1 and 3 are not checked, so "execute <any> <dimension> <any>
                    // <command>" runs the command in that dimension; vanilla's other execute
                    // subcommands are not supported.
                    return run(String.join(" ", w.subList(4, w.size())), source.withWorld(world));
                }
                case "use": {
                    class_239 hit = game.player.method_5745(5.0D, 1.0F, false);
                    if (!(hit instanceof class_3965 blockHit) || hit.method_17783() != class_239.class_240.field_1332) {
                        output.accept("Nothing to use there");
                        return 0;
                    }
                    class_1269 result = game.player.interactBlock(class_1268.field_5808, blockHit);
                    output.accept("Used " + game.player.method_5998(class_1268.field_5808) + " on " + xyz(blockHit.method_17777()) + ": "
                            + (result.method_23665() ? "accepted" : result == class_1269.field_5811 ? "passed" : "failed"));
                    return result.method_23665() ? 1 : 0;
                }
                default:
                    try {
                        return game.server.runCommand(line, source);
                    } catch (RuntimeException e) {
                        output.accept("An unexpected error occurred trying to execute that command: " + e);
                        return 0;
                    }
            }
        } catch (IndexOutOfBoundsException e) {
            output.accept("Unknown or incomplete command, see below for error");
            return 0;
        } catch (RuntimeException e) {
            output.accept(e.getMessage() == null ? "Incorrect argument for command" : e.getMessage());
            return 0;
        }
    }

    /** An item id, or minecraft:potion{Potion:"minecraft:water"} for a water bottle. */
    private static class_1799 stack(String text, int count) {
        int brace = text.indexOf('{');
        class_2960 id = class_2960.parse(brace < 0 ? text : text.substring(0, brace));
        if (!class_7923.field_41178.containsId(id)) {
            throw new IllegalArgumentException("Unknown item '" + id + "'");
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), count);
        // Apart from whether the text after the brace contains "minecraft:water", the braced data
        // is ignored, unlike vanilla, which parses the whole component or NBT text.
        if (brace >= 0 && text.contains("minecraft:water")) {
            class_1844.method_8061(stack, class_1847.field_8991);
        }
        return stack;
    }

    private static class_2338 pos(class_2168 source, List<String> w, int index) {
        class_243 origin = source.method_9222();
        return class_2338.method_49638(new class_243(coordinate(w.get(index), origin.field_1352), coordinate(w.get(index + 1), origin.field_1351), coordinate(w.get(index + 2), origin.field_1350)));
    }

    /**
     * Only absolute and "~" relative coordinates are read, so vanilla's "^" local coordinates fail
     * here with the number format error's message.
     */
    private static double coordinate(String text, double origin) {
        if (text.startsWith("~")) {
            return origin + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0.0D);
        }
        return Double.parseDouble(text);
    }

    private static String xyz(class_2338 pos) {
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }
}
