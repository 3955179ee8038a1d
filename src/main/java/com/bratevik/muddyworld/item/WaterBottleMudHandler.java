package com.bratevik.muddyworld.item;

import com.bratevik.muddyworld.world.DecorativeMudData;
import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;
import com.bratevik.muddyworld.world.MuddyConversionContext;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5328;

/**
 * A water bottle used on soil that can become muddy turns it into decorative mud, which never
 * dries. Any other item or block passes on to the normal use.
 */
public final class WaterBottleMudHandler {
    private WaterBottleMudHandler() {
    }

    public static void register() {
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            if (!stack.method_31574(class_1802.field_8574) || class_1844.method_8063(stack) != class_1847.field_8991) {
                return class_1269.field_5811;
            }
            class_2338 pos = hitResult.method_17777();
            class_2680 state = level.method_8320(pos);
            if (!MudEnvironmentHandler.canBecomeMuddy(state)) {
                return class_1269.field_5811;
            }

            if (level instanceof class_3218 serverLevel) {
                // A protected mushroom support is recorded and refused, as the viscous mud bucket does.
                if (MudEnvironmentHandler.isProtectedMushroomSupport(serverLevel, pos)) {
                    MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
                    return class_1269.field_5814;
                }
                class_2680 mudState = MudEnvironmentHandler.getWetVariant(serverLevel, pos, state, false);
                boolean changed;
                MuddyConversionContext.beginConversion("water bottle mud");
                try {
                    changed = serverLevel.method_8652(pos, mudState, 3);
                } finally {
                    MuddyConversionContext.endConversion();
                }
                if (changed) {
                    // markConverted gives the usual marks; the decorative mark then keeps it from drying.
                    MudEnvironmentHandler.markConverted(serverLevel, pos, state, mudState);
                    DecorativeMudData.markDecorative(serverLevel, pos);
                }
                player.method_6122(hand, class_5328.method_30012(stack, player, new class_1799(class_1802.field_8469)));
            }
            return class_1269.method_29236(level.method_8608());
        });
    }
}
