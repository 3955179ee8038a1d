// Stand-in for Minecraft 1.20.1 (intermediary names): ServerCommandSource: who runs a command, where, with what
// permission level, and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 implements class_2172 {
    private final class_3218 world;
    private final class_243 position;
    private final class_3222 player;
    private final int level;
    private final Consumer<String> output;

    public class_2168(class_3218 world, class_243 position, class_3222 player, int level, Consumer<String> output) {
        this.world = world;
        this.position = position;
        this.player = player;
        this.level = level;
        this.output = output;
    }

    public class_2168 withWorld(class_3218 world) {
        return new class_2168(world, position, player, level, output);
    }

    @Override
    public boolean method_9259(int required) {
        return level >= required;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_243 method_9222() {
        return position;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // The broadcastToOps flag is ignored here; the game also relays such feedback to operators
        // and sends nothing when the source's feedback is silenced.
        output.accept(feedback.get().getString());
    }
}
