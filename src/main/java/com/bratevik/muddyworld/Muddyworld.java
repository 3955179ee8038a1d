/*
 * Sets up the mod. It registers blocks, items, creative tab entries, commands and the water bottle
 * handler, then hooks world events. Each loaded chunk goes to the worldgen converter. At the end
 * of each world tick, the converter, local environment, conversion queue and breathing manager run
 * in that order. The queue also gets one extra call per server tick.
 */
package com.bratevik.muddyworld;

import com.bratevik.muddyworld.block.ModBlocks;
import com.bratevik.muddyworld.command.MuddyWorldCommands;
import com.bratevik.muddyworld.item.WaterBottleMudHandler;
import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;
import com.bratevik.muddyworld.world.MudWorldgenConverter;
import com.bratevik.muddyworld.world.ViscousMudBreathingManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Muddyworld implements ModInitializer {
    public static final String MOD_ID = "muddy_world";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Calling into ModBlocks loads that class, so its static fields register every block and
        // item before any handler below can refer to them.
        ModBlocks.register();
        MuddyWorldCommands.register();
        WaterBottleMudHandler.register();
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
            MudWorldgenConverter.convertGeneratedChunk(level, chunk);
        });
        ServerTickEvents.END_WORLD_TICK.register(level -> {
            MudWorldgenConverter.tick(level);
            MudEnvironmentHandler.tickLocalEnvironment(level);
            MudChunkConversionQueue.tick(level);
            ViscousMudBreathingManager.tick(level);
        });
        ServerTickEvents.END_SERVER_TICK.register(MudChunkConversionQueue::tickServer);

        LOGGER.info("Muddy Swamps initialized.");
    }

    /**
     * Builds an identifier in the muddy_world namespace; for example id("viscous_mud") names
     * muddy_world:viscous_mud, which is used for block, item and tag keys.
     */
    public static class_2960 id(String path) {
        return class_2960.method_43902(MOD_ID, path);
    }
}
