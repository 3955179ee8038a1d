/*
 * Hooks the end of neighborUpdate and onBlockAdded so that mud conversion can react to block
 * changes on the server. Each hook first ignores levels that are not class_3218. It then skips
 * itself while MuddyConversionContext reports a conversion in progress. Otherwise it records the
 * event, runs the immediate local checks, and schedules delayed checks for the position and each
 * adjacent position. The reentrancy test comes before any work because conversions change blocks
 * themselves and would otherwise set these hooks off again.
 */
package com.bratevik.muddyworld.mixin;

import com.bratevik.muddyworld.world.MudEnvironmentHandler;
import com.bratevik.muddyworld.world.MuddyConversionContext;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4970.class_4971.class)
public abstract class MudContactMixin {
    @Inject(method = "neighborUpdate", at = @At("TAIL"))
    private void muddyworld$convertAfterNeighborChanged(
            class_1937 level,
            class_2338 pos,
            class_2248 neighborBlock,
            class_2338 neighborPos,
            boolean movedByPiston,
            CallbackInfo info
    ) {
        if (!(level instanceof class_3218)) {
            return;
        }

        class_3218 serverLevel = (class_3218) level;
        // Block changes made by a running conversion land here. They are counted and skipped
        // rather than starting a nested conversion.
        if (MuddyConversionContext.isConverting()) {
            MudEnvironmentHandler.recordReentrantHookSkipped("neighbor update");
            return;
        }

        // The event is recorded before the checks run, so the record notes the change whether or
        // not anything converts.
        MudEnvironmentHandler.recordNeighborHook(serverLevel, pos, neighborBlock);
        MudEnvironmentHandler.runImmediateLocalEnvironmentChecks(serverLevel, pos, "neighbor update");
        enqueueLocalChecks(serverLevel, pos);
    }

    @Inject(method = "onBlockAdded", at = @At("TAIL"))
    private void muddyworld$convertAfterPlaced(
            class_1937 level,
            class_2338 pos,
            class_2680 oldState,
            boolean movedByPiston,
            CallbackInfo info
    ) {
        if (!(level instanceof class_3218)) {
            return;
        }

        class_3218 serverLevel = (class_3218) level;
        if (MuddyConversionContext.isConverting()) {
            MudEnvironmentHandler.recordReentrantHookSkipped("block placement");
            return;
        }

        // The hook only supplies the old state, so the current state at pos is read from the
        // level.
        class_2680 state = serverLevel.method_8320(pos);
        MudEnvironmentHandler.recordPlacementHook(serverLevel, pos, state);
        MudEnvironmentHandler.markPlaced(serverLevel, pos, state);
        MudEnvironmentHandler.runImmediateLocalEnvironmentChecks(serverLevel, pos, "block placement");
        enqueueLocalChecks(serverLevel, pos);
    }

    /**
     * Schedules a check with argument 1 for pos and for the position one step along each value of
     * class_2350. Overlapping schedules from neighboring updates are handled by
     * scheduleLocalEnvironmentCheck.
     */
    private static void enqueueLocalChecks(class_3218 level, class_2338 pos) {
        MudEnvironmentHandler.scheduleLocalEnvironmentCheck(level, pos, 1);
        for (class_2350 direction : class_2350.values()) {
            MudEnvironmentHandler.scheduleLocalEnvironmentCheck(level, pos.method_10093(direction), 1);
        }
    }
}
