// Stand-in for Minecraft 1.20.1 (intermediary names): ServerWorld: flat chunks loaded around players (with
// CHUNK_LOAD), saved to the world folder, scheduled and random block ticks, entities, weather, time, saved data,
// and the sounds, particles and world events it was asked for, kept in `events`.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Holds every chunk in memory, loaded ones in the world's map and unloaded ones aside, and writes
 * them all with the time and rain flag to one chunks.dat file. Vanilla generates chunks through
 * its chunk statuses and stores them in region files.
 */
public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private final FlatWorldSettings generator;
    private final Path directory;
    private final long seed;
    private final Map<Long, class_2818> unloaded = new HashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_26 persistentStateManager;
    public final List<String> events = new ArrayList<>();
    private long time;
    private boolean raining;
    private class_2818 lastChunk;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, FlatWorldSettings generator, Path directory, long seed, int bottomY, int height, int seaLevel) {
        super(key, new LinkedHashMap<>(), bottomY, height, seaLevel);
        this.server = server;
        this.generator = generator;
        this.directory = directory;
        this.seed = seed;
        this.persistentStateManager = new class_26(directory.resolve("data"));
        Path file = directory.resolve("chunks.dat");
        if (Files.exists(file)) {
            try (DataInputStream input = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
                time = input.readLong();
                raining = input.readBoolean();
                for (int n = input.readInt(); n > 0; n--) {
                    class_2818 chunk = class_2818.read(input, bottomY, height);
                    unloaded.put(chunk.method_12004().method_8324(), chunk);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Map<Long, class_2818> getLoadedChunks() {
        return chunks;
    }

    @Override
    protected class_2818 chunkAt(int chunkX, int chunkZ) {
        // Most reads fall in the chunk read last, so it is kept at hand (and forgotten when it unloads).
        if (lastChunk != null && lastChunk.method_12004().field_9181 == chunkX && lastChunk.method_12004().field_9180 == chunkZ) {
            return lastChunk;
        }
        long key = class_1923.toLong(chunkX, chunkZ);
        class_2818 chunk = chunks.get(key);
        if (chunk == null) {
            chunk = unloaded.remove(key);
            if (chunk == null) {
                chunk = generator.generate(new class_1923(chunkX, chunkZ), bottomY, height);
            }
            chunks.put(key, chunk);
            for (ServerChunkEvents.Load listener : ServerChunkEvents.CHUNK_LOAD.listeners()) {
                listener.onChunkLoad(this, chunk);
            }
        }
        lastChunk = chunk;
        return chunk;
    }

    /**
     * No CHUNK_UNLOAD listeners are called here, unlike Fabric API on a real server, and the chunk
     * stays in memory.
     */
    public void unloadChunk(long key) {
        class_2818 chunk = chunks.remove(key);
        if (chunk == lastChunk) {
            lastChunk = null;
        }
        if (chunk != null) {
            unloaded.put(key, chunk);
        }
    }

    public void save() {
        persistentStateManager.save();
        try {
            Files.createDirectories(directory);
            try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(directory.resolve("chunks.dat"))))) {
                output.writeLong(time);
                output.writeBoolean(raining);
                output.writeInt(chunks.size() + unloaded.size());
                for (class_2818 chunk : chunks.values()) {
                    chunk.write(output);
                }
                for (class_2818 chunk : unloaded.values()) {
                    chunk.write(output);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One game tick: time, due scheduled ticks, 3 random ticks a section, then entities. */
    public void tick() {
        time++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.due <= time) {
                due.add(tick);
                it.remove();
            }
        }
        for (ScheduledTick tick : due) {
            class_2680 state = method_8320(tick.pos);
            if (state.method_27852(tick.block)) {
                state.scheduledTick(this, tick.pos, random);
            }
        }
        // Every loaded chunk gets random ticks here, whereas vanilla ticks only chunks within a
        // player's simulation distance, at the randomTickSpeed rule (3 by default).
        for (class_2818 chunk : new ArrayList<>(chunks.values())) {
            for (int s = 0; s < chunk.sectionCount(); s++) {
                if (chunk.isSectionEmpty(s)) {
                    continue;
                }
                for (int i = 0; i < 3; i++) {
                    class_2338 pos = new class_2338(chunk.method_12004().method_8326() + random.method_43048(16), bottomY + (s << 4) + random.method_43048(16), chunk.method_12004().method_8328() + random.method_43048(16));
                    class_2680 state = chunk.method_8320(pos);
                    if (state.hasRandomTicks()) {
                        state.randomTick(this, pos, random);
                    }
                }
            }
        }
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity.isRemoved()) {
                entities.remove(entity);
            } else {
                entity.tick();
            }
        }
        entities.removeIf(class_1297::isRemoved);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public long method_8510() {
        return time;
    }

    @Override
    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    @Override
    public long method_8412() {
        return seed;
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    @Override
    public void scheduleBlockTick(class_2338 pos, class_2248 block, int delay) {
        class_2338 immutable = pos.method_10062();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos.equals(immutable) && tick.block == block) {
                return;
            }
        }
        scheduledTicks.add(new ScheduledTick(immutable, block, time + delay));
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
    }

    public List<class_1297> getEntities() {
        return entities;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only a line is recorded here: no packet is sent, and the volume, pitch, category and
        // excluded player are ignored.
        events.add("sound " + sound + " " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
    }

    @Override
    public void method_8444(class_1657 except, int eventId, class_2338 pos, int data) {
        events.add("event " + eventId + " " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        events.add("particle " + particle + " " + (int) Math.floor(x) + " " + (int) Math.floor(y) + " " + (int) Math.floor(z) + " " + count);
        // Vanilla returns how many players the particle packet reached, not the count asked for.
        return count;
    }

    @Override
    public void dropStack(class_2338 pos, class_1799 stack) {
        if (!stack.isEmpty()) {
            // Vanilla's Block.dropStack spreads the item randomly around the block centre and
            // checks the doTileDrops rule; here the spot is fixed.
            spawnEntity(new class_1542(this, pos.method_10263() + 0.5D, pos.method_10264() + 0.25D, pos.method_10260() + 0.5D, stack));
        }
    }

    private record ScheduledTick(class_2338 pos, class_2248 block, long due) {
    }
}
