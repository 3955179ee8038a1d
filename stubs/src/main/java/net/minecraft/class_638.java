// Stand-in for Minecraft 1.20.1 (intermediary names): ClientWorld, the client's view of the server world's chunks.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_3218 server;

    public class_638(class_3218 server) {
        super(server.method_27983(), server.getLoadedChunks(), server.method_31607(), server.method_31605(), server.method_8615());
        this.server = server;
    }

    @Override
    protected class_2818 chunkAt(int chunkX, int chunkZ) {
        return chunks.get(class_1923.toLong(chunkX, chunkZ));
    }

    @Override
    public long method_8510() {
        return server.method_8510();
    }

    @Override
    public boolean isRaining() {
        return server.isRaining();
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    /**
     * Always empty in this stub, as is the player list below; the game's client world returns the
     * loaded entities of that class inside the box.
     */
    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return List.of();
    }

    @Override
    public List<? extends class_1657> method_18456() {
        return List.of();
    }

    /**
     * Sounds and world events are dropped in this stub; the game's client world plays them.
     */
    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    @Override
    public void method_8444(class_1657 except, int eventId, class_2338 pos, int data) {
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public void scheduleBlockTick(class_2338 pos, class_2248 block, int delay) {
    }
}
