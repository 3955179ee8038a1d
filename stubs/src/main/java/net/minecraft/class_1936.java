// Stand-in for Minecraft 1.20.1 (intermediary names): WorldAccess.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538, class_1924, class_1945 {
    class_5819 method_8409();

    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    void method_8444(class_1657 except, int eventId, class_2338 pos, int data);

    MinecraftServer method_8503();

    /**
     * Abstract here, unlike the game's default, which queues the tick through the tick scheduler.
     */
    void scheduleBlockTick(class_2338 pos, class_2248 block, int delay);
}
