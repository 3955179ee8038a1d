/*
 * Stops spawns in or on viscous mud for the spawn reasons that isNaturalSpawnReason accepts, by
 * short-circuiting canSpawn at its head. Any other reason returns at once and keeps the original
 * check. For accepted reasons, the hook tests the block at pos and the block at
 * pos.method_10074(). If either is viscous mud, it records two counters and forces false.
 */
package com.bratevik.muddyworld.mixin;

import com.bratevik.muddyworld.block.ModBlocks;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1317;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1317.class)
public class ViscousMudSpawnPlacementMixin {
    @Inject(method = "canSpawn", at = @At("HEAD"), cancellable = true)
    private static <T extends class_1297> void muddyworld$blockNaturalSpawnsOnViscousMud(
            class_1299<T> entityType,
            class_5425 level,
            class_3730 spawnReason,
            class_2338 pos,
            class_5819 random,
            CallbackInfoReturnable<Boolean> info
    ) {
        if (!isNaturalSpawnReason(spawnReason)) {
            return;
        }

        // Both positions are tested so a spawn is blocked whether pos lies inside the mud or just
        // above it.
        boolean inViscousMud = level.method_8320(pos).method_27852(ModBlocks.VISCOUS_MUD);
        boolean onViscousMud = level.method_8320(pos.method_10074()).method_27852(ModBlocks.VISCOUS_MUD);
        if (!inViscousMud && !onViscousMud) {
            return;
        }

        // Both counters are incremented together, so within this hook they always rise in step.
        MudEnvironmentHandler.recordSpawnCheckOnViscousMud();
        MudEnvironmentHandler.recordViscousMudSpawnPrevented();
        info.setReturnValue(false);
    }

    /**
     * Accepts exactly five class_3730 values. Any other value, including null, gives false, so
     * those spawns are left to the original check.
     */
    private static boolean isNaturalSpawnReason(class_3730 spawnReason) {
        return spawnReason == class_3730.field_16459
                || spawnReason == class_3730.field_16472
                || spawnReason == class_3730.field_16474
                || spawnReason == class_3730.field_16527
                || spawnReason == class_3730.field_16463;
    }
}
