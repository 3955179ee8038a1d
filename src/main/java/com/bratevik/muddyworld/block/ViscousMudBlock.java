/*
 * A mud block with no fluid state that entities sink into unless they are allowed to walk on it.
 * Collision depends on the entity: hard fallers get a lowered box, falling blocks and mud walkers
 * on top get the default shape, and anything else passes through. The outline is always empty.
 * Entities inside are slowed, less so for non-player mobs, and each slowdown is counted by the
 * conversion queue. Both bucket paths remove the block and yield a mud bucket, except on a
 * protected mushroom support.
 */
package com.bratevik.muddyworld.block;

import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;

import java.util.Optional;

import net.minecraft.class_10;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2263;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2402;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3483;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5328;

public class ViscousMudBlock extends class_2248 implements class_2263, class_2402 {
    /**
     * Never returned; it is only the test shape for whether an entity is above the block.
     */
    private static final class_265 WALKABLE_SHAPE = class_259.method_1077();
    /**
     * Its top sits at 0.9 instead of 1.0, so a hard landing ends slightly inside the mud.
     */
    private static final class_265 FALLING_COLLISION_SHAPE = class_259.method_1081(0.0D, 0.0D, 0.0D, 1.0D, 0.9D, 1.0D);

    public ViscousMudBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public boolean method_9522(class_2680 state, class_2680 adjacentBlockState, class_2350 direction) {
        // True only when the neighbour is this same block; any other neighbour, plain mud
        // included, gives false.
        return adjacentBlockState.method_27852(this);
    }

    @Override
    public class_2680 method_9559(
            class_2680 state,
            class_2350 direction,
            class_2680 neighborState,
            class_1936 level,
            class_2338 pos,
            class_2338 neighborPos
    ) {
        // Returns the state unchanged whatever the neighbour becomes.
        return state;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // True for every position.
        return true;
    }

    @Override
    public boolean method_22358(class_2680 state, class_3611 fluid) {
        // False for every fluid.
        return false;
    }

    @Override
    public boolean method_9616(class_2680 state, class_1750 context) {
        // False for every placement context.
        return false;
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        // The block reports the empty fluid state even though it slows entities like a liquid.
        return class_3612.field_15906.method_15785();
    }

    @Override
    public boolean method_10310(
            class_1922 level,
            class_2338 pos,
            class_2680 state,
            class_3611 fluid
    ) {
        // Both fluid-fill methods refuse, so no fluid can be added to this block.
        return false;
    }

    @Override
    public boolean method_10311(class_1936 level, class_2338 pos, class_2680 state, class_3610 fluidState) {
        return false;
    }

    @Override
    public class_265 method_9549(
            class_2680 state,
            class_1922 level,
            class_2338 pos,
            class_3726 context
    ) {
        // Contexts that are not entity contexts, or that have a null entity, get the empty shape.
        // Because && binds tighter than ||, a falling block gets the default shape anywhere, while
        // a walker must also be above WALKABLE_SHAPE and fail the second context check. Example: a
        // walker with fall distance 3.0 gets the 0.9 box, and at 2.0 while standing on top it gets
        // the default shape.
        if (context instanceof class_3727 entityContext) {
            class_1297 entity = entityContext.method_32480();
            if (entity != null) {
                // Entities falling from a height land on a slightly lowered surface
                if (entity.field_6017 > 2.5D) {
                    return FALLING_COLLISION_SHAPE;
                }

                // Falling blocks and entities able to walk on mud standing on top get a solid shape
                boolean fallingBlock = entity instanceof class_1540;
                if (fallingBlock || canEntityWalkOnViscousMud(entity)
                        && context.method_16192(WALKABLE_SHAPE, pos, false) && !context.method_16193()) {
                    return super.method_9549(state, level, pos, context);
                }
            }
        }
        return class_259.method_1073();
    }

    @Override
    public class_265 method_26159(
            class_2680 state,
            class_1922 level,
            class_2338 pos,
            class_3726 context
    ) {
        // The outline is empty for every context.
        return class_259.method_1073();
    }

    @Override
    public void method_9548(class_2680 state, class_1937 level, class_2338 pos, class_1297 entity) {
        boolean nonPlayerMob = entity instanceof class_1309 && !(entity instanceof class_1657);
        // The in-water and out-of-water branches each report to their own queue counter. The stuck
        // multiplier is applied first, and then the current horizontal velocity is scaled
        // directly. Example out of water: a horizontal speed of 0.2 becomes 0.09 for a player
        // (×0.45) and 0.15 for a non-player mob (×0.75). Vertical speed is not changed by that
        // scaling.
        if (entity.method_5799()) {
            MudChunkConversionQueue.recordViscousMudWaterMovementAdjusted();
            entity.method_5844(state, new class_243(1.0D, 1.0D, 1.0D));
            class_243 velocity = entity.method_18798();
            double horizontalMultiplier = nonPlayerMob ? 0.95D : 0.85D;
            entity.method_18800(velocity.field_1352 * horizontalMultiplier, velocity.field_1351, velocity.field_1350 * horizontalMultiplier);
        } else {
            MudChunkConversionQueue.recordViscousMudAirMovementAdjusted();
            class_243 stuckMultiplier = nonPlayerMob ? new class_243(1.0D, 1.2D, 1.0D) : new class_243(0.9D, 1.5D, 0.9D);
            entity.method_5844(state, stuckMultiplier);
            class_243 velocity = entity.method_18798();
            double horizontalMultiplier = nonPlayerMob ? 0.75D : 0.45D;
            entity.method_18800(velocity.field_1352 * horizontalMultiplier, velocity.field_1351, velocity.field_1350 * horizontalMultiplier);
        }
    }

    @Override
    public void method_9554(class_1937 level, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) {
        // Mud absorbs the fall: only the landing sound is played, no damage is dealt
        if (fallDistance >= 4.0F && entity instanceof class_1309 livingEntity) {
            // Example: a fall of 5 plays the first fall sound, a fall of 7 or more plays the
            // second, and a fall below 4 plays nothing. Fall handling is never passed to the
            // entity here.
            class_3414 soundEvent = fallDistance < 7.0F
                    ? livingEntity.method_39760().comp_301()
                    : livingEntity.method_39760().comp_302();
            entity.method_5783(soundEvent, 1.0F, 1.0F);
        }
    }

    /**
     * Returns true on both sides once the target is viscous mud and the held item is the empty
     * bucket, so the use is consumed on the client too. Only the server clears the block and swaps
     * the items. It returns false and leaves the block in place when the block is a protected
     * mushroom support.
     */
    public static boolean tryCollectWithBucket(class_1838 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        if (level.method_8320(pos).method_26204() == ModBlocks.VISCOUS_MUD
                && context.method_8041().method_7909() == class_1802.field_8550) {
            if (!level.method_8608()) {
                if (level instanceof class_3218 serverLevel
                        && MudEnvironmentHandler.isProtectedMushroomSupport(serverLevel, pos)) {
                    MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
                    return false;
                }
                level.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                // One empty bucket of the held stack is exchanged for a mud bucket.
                context.method_8036().method_6122(
                        context.method_20287(),
                        class_5328.method_30012(context.method_8041(), context.method_8036(), new class_1799(ModBlocks.VISCOUS_MUD_BUCKET))
                );
            }
            return true;
        }
        return false;
    }

    @Override
    public class_1799 method_9700(class_1936 level, class_2338 pos, class_2680 state) {
        // On a protected support this pickup path returns the empty stack. Otherwise it clears the
        // block, sends the level event only from the server, and returns a mud bucket.
        if (level instanceof class_3218 serverLevel
                && MudEnvironmentHandler.isProtectedMushroomSupport(serverLevel, pos)) {
            MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
            return class_1799.field_8037;
        }
        level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (!level.method_8608()) {
            level.method_8444(null, 2001, pos, class_2248.method_9507(state));
        }
        return new class_1799(ModBlocks.VISCOUS_MUD_BUCKET);
    }

    @Override
    public Optional<class_3414> method_32351() {
        return Optional.of(class_3417.field_37332);
    }

    @Override
    public boolean method_9516(
            class_2680 state,
            class_1922 level,
            class_2338 pos,
            class_10 pathComputationType
    ) {
        // Reports the block as passable for every path computation type.
        return true;
    }

    private static boolean canEntityWalkOnViscousMud(class_1297 entity) {
        // True for entity types in one entity type tag, or for a living entity whose stack in one
        // equipment slot is a specific item.
        if (entity.method_5864().method_20210(class_3483.field_27855)) {
            return true;
        }
        return entity instanceof class_1309 livingEntity
                && livingEntity.method_6118(class_1304.field_6166).method_31574(class_1802.field_8370);
    }
}
