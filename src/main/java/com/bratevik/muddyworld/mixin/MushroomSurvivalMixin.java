/*
 * Widens where two blocks may stay by answering canPlaceAt early. It acts only when the queried
 * state is field_10251 or field_10559 and that same block already stands at pos, so new placements
 * still follow the original rules. Support carrying tag field_25739 is always accepted. Muddy
 * support from MudEnvironmentHandler is accepted only while method_22346(pos, 0) is below 13.
 * Every other case falls through to the original method.
 */
package com.bratevik.muddyworld.mixin;

import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2420;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_4538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2420.class)
public class MushroomSurvivalMixin {
    @Inject(method = "canPlaceAt", at = @At("HEAD"), cancellable = true)
    private void muddyworld$allowSurvivalOnMuddySupport(
            class_2680 state,
            class_4538 level,
            class_2338 pos,
            CallbackInfoReturnable<Boolean> info
    ) {
        if (state.method_26204() != class_2246.field_10251 && state.method_26204() != class_2246.field_10559) {
            return;
        }
        // Requires the block to be present already, which limits this hook to blocks that are
        // already standing.
        if (level.method_8320(pos).method_26204() != state.method_26204()) {
            return;
        }

        class_2680 supportState = level.method_8320(pos.method_10074());
        if (supportState.method_26164(class_3481.field_25739)) {
            info.setReturnValue(true);
            return;
        }
        // Example: method_22346 returning 12 on muddy support gives true, while 13 leaves the
        // original method to decide.
        if (MudEnvironmentHandler.isMuddyMushroomSupport(supportState) && level.method_22346(pos, 0) < 13) {
            info.setReturnValue(true);
        }
    }
}
