/*
 * A bucket item that places viscous mud but refuses to place it over protected mushroom support.
 * The target position comes from a class_1750 built from the context. On a server level, a
 * protected spot is logged with MudChunkConversionQueue and rejected before the superclass runs. A
 * successful placement is registered through MudEnvironmentHandler.markPlaced.
 */
package com.bratevik.muddyworld.item;

import com.bratevik.muddyworld.block.ModBlocks;
import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_5634;

public class ViscousMudBucketItem extends class_5634 {
    public ViscousMudBucketItem(class_1792.class_1793 properties) {
        super(ModBlocks.VISCOUS_MUD, class_3417.field_27847, properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The check uses the position where the placement would land, not the clicked block.
        class_2338 pos = new class_1750(context).method_8037();
        if (level instanceof class_3218 && MudEnvironmentHandler.isProtectedMushroomSupport((class_3218) level, pos)) {
            MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
            // Returns field_5814 without calling the superclass, so no placement is attempted.
            return class_1269.field_5814;
        }

        class_1269 result = super.method_7884(context);
        // Only successful results on a server level are recorded. Client-side calls return the
        // superclass result unchanged.
        if (result.method_23665() && level instanceof class_3218 serverLevel) {
            MudEnvironmentHandler.markPlaced(serverLevel, pos, ModBlocks.VISCOUS_MUD.method_9564());
        }
        return result;
    }
}
