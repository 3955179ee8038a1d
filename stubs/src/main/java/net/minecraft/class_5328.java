// Stand-in for Minecraft 1.20.1 (intermediary names): ItemUsage, exchanging one used item for its result.
package net.minecraft;

public final class class_5328 {
    private class_5328() {
    }

    // A creative player keeps the used stack. Otherwise one item is used up: the result takes its place when none are
    // left, else it drops at the player's feet (this stand-in player has no inventory to put it in).
    public static class_1799 method_30012(class_1799 input, class_1657 player, class_1799 output) {
        if (player.method_7337()) {
            return input;
        }
        input.decrement(1);
        if (input.isEmpty()) {
            return output;
        }
        if (player.method_37908() instanceof class_3218 world) {
            world.spawnEntity(new class_1542(world, player.getX(), player.getY(), player.getZ(), output));
        }
        return input;
    }
}
