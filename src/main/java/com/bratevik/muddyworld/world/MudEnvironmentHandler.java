/*
 * Wets soil-type blocks into muddy variants and dries muddy blocks back, based on water contact,
 * adjacent lava, the nether, rain, biome tags with fixed biome fallbacks, dripping dripstone and
 * deterministic per-position delays. Outside code calls entry points such as
 * runImmediateLocalEnvironmentChecks, randomTick, processQueuedPosition and markPlaced.
 * tickLocalEnvironment runs once per level tick: due natural-drying entries first, then due
 * humid-wetting entries, then column sampling around players, then the delayed local-check queue.
 * State is static and keyed by level: grace expiry plus drying and wetting due ticks per packed
 * position, and a FIFO of delayed checks. Each block write made here is wrapped in
 * MuddyConversionContext begin and end calls.
 */
package com.bratevik.muddyworld.world;

import com.bratevik.muddyworld.Muddyworld;
import com.bratevik.muddyworld.block.ModBlockTags;
import com.bratevik.muddyworld.block.ModBlocks;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2493;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_4538;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Static-only holder. Every map below is keyed first by the level object and then by the packed
 * position from method_10063, so the same coordinates in two dimensions never share an entry.
 */
public final class MudEnvironmentHandler {
    /**
     * Flags passed to method_8652 for automatic wetting, viscous generation and covered-surface
     * decay. setFlagsForConversionSystem swaps in 2 instead for any drying system whose name
     * contains "lava" or "nether".
     */
    private static final int QUIET_AUTOMATIC_SET_FLAGS = 50;
    public static final boolean ENABLE_MUDDY_JUNGLES = true;
    public static final boolean JUNGLE_VISCOUS_MUD_ENABLED = true;
    public static final boolean ENABLE_GRADUAL_HUMID_BIOME_WETTING = false;
    public static final boolean ENABLE_HUMID_CLIMATE_SAMPLER = true;
    // Tag: #muddyworld:wet_muddy_biomes. Add biomes here to make them wet muddy-biome biomes.
    public static final class_6862<class_1959> WET_MUDDY_BIOMES = class_6862.method_40092(class_7924.field_41236, Muddyworld.id("wet_muddy_biomes"));
    // Tag: #muddyworld:swamp_like_muddy_biomes. Add swamp-like biomes here.
    public static final class_6862<class_1959> SWAMP_LIKE_MUDDY_BIOMES = class_6862.method_40092(class_7924.field_41236, Muddyworld.id("swamp_like_muddy_biomes"));
    // Tag: #muddyworld:jungle_like_muddy_biomes. Add jungle-like biomes here.
    public static final class_6862<class_1959> JUNGLE_LIKE_MUDDY_BIOMES = class_6862.method_40092(class_7924.field_41236, Muddyworld.id("jungle_like_muddy_biomes"));
    /**
     * Biome tag that isViscousMudGenerationBiome requires, so a biome outside it gets a viscous
     * chance of 0 even when it is swamp-like, jungle-like, a river or an ocean.
     */
    public static final class_6862<class_1959> VISCOUS_MUD_BIOMES = class_6862.method_40092(class_7924.field_41236, Muddyworld.id("viscous_mud_biomes"));
    /**
     * Overrides the positive biome checks: the swamp-like, jungle-like, wet and viscous-generation
     * predicates all test this tag first and return false for any biome in it. isRiverBiome and
     * isOceanBiome do not consult it themselves.
     */
    public static final class_6862<class_1959> EXCLUDED_FROM_MUD_GENERATION = class_6862.method_40092(class_7924.field_41236, Muddyworld.id("excluded_from_mud_generation"));
    private static final int LAVA_DRY_CHANCE = 5;
    /**
     * randomTick wets a block with probability 1 in wetChance. While it rains at the block, that
     * is 1 in 16.
     */
    private static final int RAIN_WET_CHANCE = 16;
    private static final int SWAMP_WET_CHANCE = 24;
    private static final int JUNGLE_WET_CHANCE = 32;
    /**
     * Dripstone wetting in randomTick succeeds with probability 1 in 12 on each qualifying tick.
     */
    private static final int DRIPSTONE_WET_CHANCE = 12;
    /**
     * markPlaced stores the current level time plus 160 as the expiry. Until then canDryNaturally
     * is false and randomTick returns before any lava or natural drying.
     */
    private static final int PLACEMENT_DRY_GRACE_TICKS = 160;
    /**
     * Natural-drying delays are spread over the inclusive range 160 to 400: the span is 240, so
     * the hash is reduced with floorMod by 241 and added to 160.
     */
    private static final int NATURAL_DRYING_MIN_DELAY_TICKS = 160;
    private static final int NATURAL_DRYING_MAX_DELAY_TICKS = 400;
    /**
     * Shared cap: at most 1024 due entries from the local queue are processed per tick, and at
     * most 1024 due keys are collected from each scheduled map per tick.
     */
    private static final int MAX_LOCAL_ENVIRONMENT_CHECKS_PER_TICK = 1024;
    /**
     * Humid-wetting delays fall in the inclusive range 40 to 140: the span is 100, reduced with
     * floorMod by 101 and added to 40.
     */
    private static final int HUMID_WETTING_MIN_DELAY_TICKS = 40;
    private static final int HUMID_WETTING_MAX_DELAY_TICKS = 140;
    /**
     * With an interval of 1, the modulo test in sampleHumidClimateWetting passes on every tick.
     */
    private static final int HUMID_CLIMATE_SAMPLE_INTERVAL_TICKS = 1;
    /**
     * Each player gets up to 256 column samples per tick, and the per-tick total stops at 2048.
     * Once 8 players have used their full share, later players in the list get none that tick.
     */
    private static final int HUMID_CLIMATE_SAMPLES_PER_PLAYER = 256;
    private static final int HUMID_CLIMATE_MAX_SAMPLES_PER_TICK = 2048;
    private static final int HUMID_CLIMATE_SAMPLE_RADIUS_BLOCKS = 64;
    /**
     * Chunk offsets are drawn from -4 to +4 around the player's chunk, giving a 9 by 9 chunk
     * square in which each sample picks a random block column.
     */
    private static final int HUMID_CLIMATE_SAMPLE_RADIUS_CHUNKS = 4;
    /**
     * The sampler walks at most 8 blocks down from the heightmap surface while looking for a soil
     * or muddy anchor block.
     */
    private static final int HUMID_CLIMATE_SURFACE_SCAN_DEPTH = 8;
    /**
     * The shallow-soil layer is 1 to 3 blocks below the surface position. The sampler draws a
     * candidate depth from 0 to 3 below the anchor, and the shallow checks require y to lie in
     * [surfaceY - 3, surfaceY - 1].
     */
    private static final int HUMID_CLIMATE_SHALLOW_SOIL_DEPTH = 3;
    /**
     * The viscous chances are percentages compared with a hash mod 100. This value also sets how
     * often swamp grass turns into plain mud in shouldUsePlainMudSurface.
     */
    private static final int VISCOUS_SWAMP_SURFACE_CHANCE = 28;
    private static final int VISCOUS_SWAMP_UNDERWATER_CHANCE = 55;
    private static final int VISCOUS_JUNGLE_WATER_CHANCE = 8;
    private static final int VISCOUS_RIVER_UNDERWATER_CHANCE = 18;
    private static final int VISCOUS_OCEAN_UNDERWATER_CHANCE = 12;
    /**
     * Placement grace per level: packed position to the level time at which grace ends.
     * placementGraceActive removes an entry lazily once that time is reached.
     */
    private static final Map<class_3218, Map<Long, Long>> PLACEMENT_GRACE = new HashMap<>();
    /**
     * Natural-drying due tick per packed position. An entry is created once and kept, so repeated
     * scheduling never pushes drying later. It is cleared when the block dries or becomes
     * ineligible.
     */
    private static final Map<class_3218, Map<Long, Long>> SCHEDULED_NORMAL_DRYING = new HashMap<>();
    /**
     * Humid-wetting due tick per packed position. processScheduledHumidWetting removes each due
     * entry before it tries the conversion.
     */
    private static final Map<class_3218, Map<Long, Long>> SCHEDULED_HUMID_WETTING = new HashMap<>();
    /**
     * Delayed recheck queue per level. Entries are rotated through in FIFO order by
     * tickLocalEnvironment until their due tick arrives.
     */
    private static final Map<class_3218, Queue<LocalEnvironmentCheck>> LOCAL_ENVIRONMENT_CHECKS = new HashMap<>();
    /**
     * Diagnostic counters. Within this class they are only incremented and printed by
     * environmentStatusSummary, and no wetting or drying decision reads them.
     */
    private static long liveWaterContactScheduled;
    private static long waterNeighborHookCalled;
    private static long waterPlacementHookCalled;
    private static long dirtPlacementHookCalled;
    private static long liveWaterCheckCalled;
    private static long liveWaterConversionAttempted;
    private static long liveWaterImmediateChecks;
    private static long liveWaterOneTickSchedules;
    private static long liveWaterConversionsDelayedTooLong;
    private static long scheduledWaterTickCalled;
    private static long liveWaterContactConversions;
    private static long liveWaterContactSkippedNoValidWater;
    private static long liveWaterContactSkippedDebugDisabled;
    private static long reentrantHookSkips;
    private static long reentrantPlacementHookSkips;
    private static long reentrantNeighborHookSkips;
    private static long lavaNeighborHookCalled;
    private static long lavaPlacementHookCalled;
    private static long mudPlacementHookCalled;
    private static long lavaDryingCheckCalled;
    private static long lavaNearbyDetected;
    private static long lavaDryingAttempted;
    private static long lavaDryingImmediateChecks;
    private static long lavaDryingOneTickSchedules;
    private static long lavaDryingDelayedTooLong;
    private static long lavaDryingScheduled;
    private static long lavaDryingScheduledOneTick;
    private static long lavaDryingExecuted;
    private static long lavaDryingImmediateExecuted;
    private static long lavaDryingSkippedWetBiome;
    private static long lavaDryingSkippedValidWater;
    private static long lavaDryingSkippedNoLava;
    private static long lavaDryingSkippedDebugDisabled;
    private static long netherDryingScheduled;
    private static long netherDryingExecuted;
    private static long netherDryingImmediateChecks;
    private static long naturalDryingTickCalled;
    private static long naturalDryingCheckCalled;
    private static long naturalDryingAttempted;
    private static long naturalDryingEligible;
    private static long scheduledDryingTickCalled;
    private static long naturalDryingScheduled;
    private static long naturalDryingExecuted;
    private static long naturalDryingSkippedWetBiome;
    private static long naturalDryingSkippedWater;
    private static long naturalDryingSkippedRain;
    private static long naturalDryingSkippedGrace;
    private static long naturalDryingSkippedViscousMud;
    private static long naturalDryingSkippedNeedsDryNeighbor;
    private static long naturalDryingScheduledForFloatingMud;
    private static long naturalDryingExecutedForFloatingMud;
    private static long naturalDryingSucceededForFloatingMud;
    private static long naturalDryingInstantFromDryNeighbor;
    private static long humidClimateSamples;
    private static long humidClimateColumnsChecked;
    private static long humidClimateCandidatesFound;
    private static long humidClimateWettingScheduled;
    private static long humidClimateWettingExecuted;
    private static long humidClimateSkippedExcludedBiome;
    private static long humidClimateSkippedNotWetBiome;
    private static long humidClimateShallowSoilCandidatesFound;
    private static long humidClimateShallowSoilScheduled;
    private static long humidClimateShallowSoilConverted;
    private static long wetBiomeSamples;
    private static long wetBiomeClimateSamples;
    private static long wetBiomeClimateChecks;
    private static long wetBiomeClimateConversions;
    private static long wetBiomeSurfaceConversions;
    private static long wetBiomeSurfaceGrassConversions;
    private static long wetBiomeSurfaceDirtConversions;
    private static long wetBiomeSubsurfaceDirtChecks;
    private static long wetBiomeSubsurfaceDirtConversions;
    private static long wetBiomeGeneratedTerrainChecks;
    private static long wetBiomePlayerQueuedChecks;
    private static long wetBiomeNeighborSpreadConversions;
    private static long wetBiomeVerticalSpreadConversions;
    private static long viscousMudSpawnPrevented;
    private static long spawnCheckOnViscousMud;

    private MudEnvironmentHandler() {
    }

    /**
     * success is judged by the block found at the position afterwards; attempted is true only when
     * MudContactConverter.tryConvertAt was actually called. The block strings are registry ids,
     * and "none" is used as the target when the block cannot become muddy.
     */
    public record LiveWaterResult(boolean success, boolean attempted, String reason, String beforeBlock, String targetBlock, String afterBlock) {
    }

    public record LavaDryingResult(boolean success, boolean attempted, String reason, String beforeBlock, String targetBlock, String afterBlock) {
    }

    /**
     * scheduledDelayTicks is -1 when drying is disabled or the block is not muddy, 0 when the
     * block dried, and otherwise the remaining or prospective delay in ticks.
     */
    public record NaturalDryingResult(boolean success, boolean attempted, String reason, String beforeBlock, String targetBlock, String afterBlock, int scheduledDelayTicks) {
    }

    /**
     * Counts neighbour updates: block field_10382 goes to the water counter and field_10164 to the
     * lava counter. Any other block is ignored. level and pos are not used.
     */
    public static void recordNeighborHook(class_3218 level, class_2338 pos, class_2248 neighborBlock) {
        if (neighborBlock == class_2246.field_10382) {
            waterNeighborHookCalled++;
        } else if (neighborBlock == class_2246.field_10164) {
            lavaNeighborHookCalled++;
        }
    }

    /**
     * The four tests are independent, so one placed state can raise several counters, for example
     * a soil block whose fluid state carries the water tag.
     */
    public static void recordPlacementHook(class_3218 level, class_2338 pos, class_2680 state) {
        if (state.method_26227().method_15767(class_3486.field_15517)) {
            waterPlacementHookCalled++;
        }
        if (state.method_26227().method_15767(class_3486.field_15518)) {
            lavaPlacementHookCalled++;
        }
        if (canBecomeMuddy(state)) {
            dirtPlacementHookCalled++;
        }
        if (isMuddy(state)) {
            mudPlacementHookCalled++;
        }
    }

    /**
     * Sub-counters match exact strings. runImmediateLocalEnvironmentChecks passes its own source
     * string as the hook, so only callers using exactly "block placement" or "neighbor update"
     * reach the sub-counters, while every call reaches the total.
     */
    public static void recordReentrantHookSkipped(String hook) {
        reentrantHookSkips++;
        if ("block placement".equals(hook)) {
            reentrantPlacementHookSkips++;
        } else if ("neighbor update".equals(hook)) {
            reentrantNeighborHookSkips++;
        }
    }

    /**
     * Runs the full immediate check at the position and then at each of its six neighbours. The
     * direction name is appended to the source label so results can be traced.
     */
    public static void runImmediateLocalEnvironmentChecks(class_3218 level, class_2338 pos, String source) {
        // Block writes made in this class happen inside a conversion context and can trigger the
        // same hooks again. Returning here keeps those writes from recursing back into more
        // checks.
        if (MuddyConversionContext.isConverting()) {
            recordReentrantHookSkipped(source);
            return;
        }
        runImmediateLocalEnvironmentCheck(level, pos, source);
        for (class_2350 direction : class_2350.values()) {
            runImmediateLocalEnvironmentCheck(level, pos.method_10093(direction), source + " " + direction.method_10151());
        }
    }

    /**
     * Steps run in a fixed order: nether drying, live water wetting, lava drying, natural-drying
     * scheduling, then humid-wetting scheduling. A successful conversion ends the method;
     * otherwise the state is read again because an earlier step may have changed the block.
     */
    private static void runImmediateLocalEnvironmentCheck(class_3218 level, class_2338 pos, String source) {
        // An unloaded position is skipped without reading its state.
        if (!level.method_22340(pos)) {
            return;
        }
        class_2680 state = level.method_8320(pos);
        // Nether drying comes before water wetting, so a muddy block in the nether dries even when
        // water touches it, because wouldDryInNether ignores water.
        if (MudDebugConfig.netherDryingEnabled() && isMuddy(state) && isNether(level)) {
            netherDryingImmediateChecks++;
            LavaDryingResult result = checkInstantLavaDrying(level, pos, source + " immediate nether");
            if (result.success()) {
                return;
            }
        }
        // Only soil-type blocks reach the water step. checkLiveWaterConversion repeats the toggle
        // test and reports a reason when it declines.
        if (MudDebugConfig.liveWaterContactConversionEnabled() && canBecomeMuddy(state)) {
            liveWaterImmediateChecks++;
            LiveWaterResult result = checkLiveWaterConversion(level, pos, source + " immediate water");
            if (result.success()) {
                return;
            }
        }
        // Read again: a failed water attempt may still have left a different block in place.
        state = level.method_8320(pos);
        if (MudDebugConfig.lavaDryingEnabled() && isMuddy(state)) {
            lavaDryingImmediateChecks++;
            LavaDryingResult result = checkInstantLavaDrying(level, pos, source + " immediate lava");
            if (result.success()) {
                return;
            }
        }
        state = level.method_8320(pos);
        // Viscous mud never enters the natural-drying schedule from here.
        // scheduleInitialNaturalDrying also declines it, because its eligibility test requires a
        // naturally drying block type.
        if (MudDebugConfig.naturalDryingEnabled() && isMuddy(state) && !isViscousMud(state)) {
            scheduleInitialNaturalDrying(level, pos, state);
        }
        state = level.method_8320(pos);
        // Reached also when earlier steps found nothing to do, so soil that stays dry is still
        // offered to humid-biome wetting.
        if (canBecomeMuddy(state)) {
            wetBiomePlayerQueuedChecks++;
            scheduleInitialHumidWetting(level, pos, state);
        }
    }

    /**
     * Queues a recheck. When all four wet and dry toggles are off nothing is queued, and both skip
     * counters rise even though no water or lava check was made. The toggle for humid wetting is
     * not part of this test.
     */
    public static void scheduleLocalEnvironmentCheck(class_3218 level, class_2338 pos, int delayTicks) {
        if (!MudDebugConfig.liveWaterContactConversionEnabled()
                && !MudDebugConfig.lavaDryingEnabled()
                && !MudDebugConfig.netherDryingEnabled()
                && !MudDebugConfig.naturalDryingEnabled()) {
            liveWaterContactSkippedDebugDisabled++;
            lavaDryingSkippedDebugDisabled++;
            return;
        }
        if (!level.method_22340(pos)) {
            return;
        }
        // The delay is clamped to at least 1. Example: at level time 1000 with delay 0 or -5, the
        // due tick is 1001; with delay 237, it is 1237.
        long dueTick = level.method_8510() + Math.max(1, delayTicks);
        // The deque is created on first use per level and stores the copy from method_10062 rather
        // than the caller's position object.
        LOCAL_ENVIRONMENT_CHECKS.computeIfAbsent(level, ignored -> new ArrayDeque<>())
                .add(new LocalEnvironmentCheck(pos.method_10062(), dueTick));
        liveWaterContactScheduled++;
        // A delay of 0 or less is counted here as a one-tick schedule, matching the clamp above.
        if (delayTicks <= 1) {
            liveWaterOneTickSchedules++;
            lavaDryingOneTickSchedules++;
        }
    }

    /**
     * The scheduled maps are processed before the queue, so queue entries created for a due tick
     * by those passes are only visited if already due and within this tick's visit budget.
     */
    public static void tickLocalEnvironment(class_3218 level) {
        processScheduledNaturalDrying(level);
        processScheduledHumidWetting(level);
        sampleHumidClimateWetting(level);
        Queue<LocalEnvironmentCheck> queue = LOCAL_ENVIRONMENT_CHECKS.get(level);
        if (queue == null || queue.isEmpty()) {
            return;
        }

        // The loop visits at most the number of entries present when the tick began. Not-yet-due
        // entries go back to the tail, and entries added while processing sit beyond that count.
        // Example: a queue of [A not due, B due, C due] visits three entries, ends as [A], and
        // then stops.
        int checksThisTick = 0;
        int entriesToVisit = queue.size();
        while (!queue.isEmpty() && checksThisTick < MAX_LOCAL_ENVIRONMENT_CHECKS_PER_TICK && entriesToVisit > 0) {
            LocalEnvironmentCheck check = queue.remove();
            entriesToVisit--;
            // Not due yet: rotate to the tail instead of blocking due entries behind it.
            if (level.method_8510() < check.dueTick()) {
                queue.add(check);
                continue;
            }

            // Due entries count toward the cap even when unloaded. An unloaded due entry is
            // removed and not re-added, so its check is lost rather than retried.
            checksThisTick++;
            if (level.method_22340(check.pos())) {
                processLocalEnvironmentCheck(level, check.pos());
            }
        }
    }

    /**
     * Handles one due recheck. The nether branch always returns, even when the write fails, so no
     * water, lava or scheduling step runs for muddy blocks in the nether.
     */
    private static void processLocalEnvironmentCheck(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (MudDebugConfig.netherDryingEnabled() && wouldDryInNether(level, pos, state)) {
            netherDryingScheduled++;
            if (tryDryToTarget(level, pos, state, true, "nether drying")) {
                netherDryingExecuted++;
            }
            return;
        }

        // Soil first tries live water wetting, which gates itself on its own toggle and on valid
        // water contact.
        if (canBecomeMuddy(state)) {
            scheduledWaterTickCalled++;
            LiveWaterResult result = checkLiveWaterConversion(level, pos, "local scheduled check");
            if (result.success()) {
                return;
            }
        }

        state = level.method_8320(pos);
        // checkInstantLavaDrying checks its own toggles, so no toggle test is needed before it.
        if (isMuddy(state)) {
            LavaDryingResult result = checkInstantLavaDrying(level, pos, "local scheduled check");
            if (result.success()) {
                return;
            }
        }

        state = level.method_8320(pos);
        // Muddy blocks that did not dry get their natural-drying entry created or confirmed.
        // scheduleInitialNaturalDrying keeps an existing due tick and queues another recheck at
        // that tick.
        if (MudDebugConfig.naturalDryingEnabled() && isMuddy(state)) {
            scheduledDryingTickCalled++;
            scheduleInitialNaturalDrying(level, pos, state);
        }

        state = level.method_8320(pos);
        // Soil that stayed soil is offered to humid-wetting scheduling, which clears any stale
        // entry when neither wetting route applies.
        if (canBecomeMuddy(state)) {
            wetBiomePlayerQueuedChecks++;
            scheduleInitialHumidWetting(level, pos, state);
        }
    }

    public static LiveWaterResult checkLiveWaterConversion(class_3218 level, class_2338 pos, String source) {
        // The planned target and the before id are captured before any gate, so even a skipped
        // result reports what the block would become.
        liveWaterCheckCalled++;
        class_2680 beforeState = level.method_8320(pos);
        String beforeBlock = blockId(beforeState);
        // swampSurfaceVariety is false here, so live water turns grass into muddy grass and never
        // into plain mud.
        class_2680 target = canBecomeMuddy(beforeState) ? getWetVariant(level, pos, beforeState, false) : beforeState;
        String targetBlock = canBecomeMuddy(beforeState) ? blockId(target) : "none";
        if (!MudDebugConfig.liveWaterContactConversionEnabled()) {
            liveWaterContactSkippedDebugDisabled++;
            return new LiveWaterResult(false, false, "live water conversion disabled", beforeBlock, targetBlock, beforeBlock);
        }
        if (!canBecomeMuddy(beforeState)) {
            return new LiveWaterResult(false, false, "not convertible", beforeBlock, "none", beforeBlock);
        }
        if (!MudContactConverter.isWaterContactForMuddyConversion(level, pos)) {
            liveWaterContactSkippedNoValidWater++;
            return new LiveWaterResult(false, false, "no valid water contact", beforeBlock, targetBlock, beforeBlock);
        }

        liveWaterConversionAttempted++;
        // The conversion itself is left to MudContactConverter. Its reason string is passed
        // through, but success is decided below from the block actually present afterwards.
        MudContactConverter.TryConvertResult result = MudContactConverter.tryConvertAt(level, pos, false);
        class_2680 afterState = level.method_8320(pos);
        // Only the block type is compared, so a conversion to a different muddy block than
        // getWetVariant planned is reported as failure.
        boolean success = afterState.method_26204() == target.method_26204();
        if (success) {
            liveWaterContactConversions++;
        }
        return new LiveWaterResult(success, true, result.reason(), beforeBlock, targetBlock, blockId(afterState));
    }

    /**
     * In the nether, drying needs no lava and ignores wet biomes and water contact. Elsewhere it
     * needs lava drying on, then a wet biome blocks it, then water contact, and lava must touch
     * one of the six faces.
     */
    public static LavaDryingResult checkInstantLavaDrying(class_3218 level, class_2338 pos, String source) {
        // Target and id strings are computed first so every early return can report them.
        lavaDryingCheckCalled++;
        class_2680 beforeState = level.method_8320(pos);
        String beforeBlock = blockId(beforeState);
        class_2680 target = isMuddy(beforeState) ? getDryVariant(level, pos, beforeState) : beforeState;
        String targetBlock = isMuddy(beforeState) ? blockId(target) : "none";
        // Both toggles must be off to skip here. With only one on, the checks below choose the
        // path.
        if (!MudDebugConfig.lavaDryingEnabled() && !MudDebugConfig.netherDryingEnabled()) {
            lavaDryingSkippedDebugDisabled++;
            return new LavaDryingResult(false, false, "lava/nether drying disabled", beforeBlock, targetBlock, beforeBlock);
        }
        if (!isMuddy(beforeState)) {
            return new LavaDryingResult(false, false, "not muddy", beforeBlock, "none", beforeBlock);
        }
        // The nether branch runs before the lava toggle test, so nether drying still works with
        // lava drying turned off. Its system name contains "nether", so the write uses flags 2 and
        // plays the steam effect.
        if (MudDebugConfig.netherDryingEnabled() && wouldDryInNether(level, pos, beforeState)) {
            lavaDryingAttempted++;
            boolean changed = tryDryToTarget(level, pos, beforeState, true, "live nether drying");
            class_2680 afterState = level.method_8320(pos);
            if (changed) {
                netherDryingExecuted++;
            }
            return new LavaDryingResult(changed, true, changed ? "nether dried" : "nether setBlockState failed", beforeBlock, targetBlock, blockId(afterState));
        }
        if (!MudDebugConfig.lavaDryingEnabled()) {
            lavaDryingSkippedDebugDisabled++;
            return new LavaDryingResult(false, false, "lava drying disabled", beforeBlock, targetBlock, beforeBlock);
        }
        // Order of refusals: wet biome first, then water contact, then missing lava. The first
        // refusal sets the reported reason and its counter.
        if (lavaDryingBlockedByWetBiome(level, pos)) {
            lavaDryingSkippedWetBiome++;
            return new LavaDryingResult(false, false, "wet muddy biome blocks lava drying", beforeBlock, targetBlock, beforeBlock);
        }
        if (lavaDryingBlockedByWater(level, pos)) {
            lavaDryingSkippedValidWater++;
            return new LavaDryingResult(false, false, "valid water contact blocks lava drying", beforeBlock, targetBlock, beforeBlock);
        }
        if (!isNearLava(level, pos)) {
            lavaDryingSkippedNoLava++;
            return new LavaDryingResult(false, false, "no lava nearby", beforeBlock, targetBlock, beforeBlock);
        }

        // The scheduled and one-tick counters are raised although the drying happens right now, in
        // this call.
        lavaNearbyDetected++;
        lavaDryingScheduled++;
        lavaDryingScheduledOneTick++;
        lavaDryingAttempted++;
        // tryDryNearLava reads the state again and repeats the lava test through
        // lavaCouldDryAfterGrace, which also refuses decorative mud, a case not tested above.
        boolean changed = tryDryNearLava(level, pos);
        class_2680 afterState = level.method_8320(pos);
        if (changed) {
            lavaDryingExecuted++;
            lavaDryingImmediateExecuted++;
        }
        return new LavaDryingResult(changed, true, changed ? "lava dried" : "setBlockState failed", beforeBlock, targetBlock, blockId(afterState));
    }

    /**
     * Natural drying for one position. It dries only once an existing schedule entry is due.
     * Otherwise it creates or keeps the entry and queues a recheck for the due tick.
     */
    public static NaturalDryingResult checkNaturalDrying(class_3218 level, class_2338 pos, String source) {
        naturalDryingCheckCalled++;
        class_2680 beforeState = level.method_8320(pos);
        String beforeBlock = blockId(beforeState);
        class_2680 target = isMuddy(beforeState) ? getDryVariant(level, pos, beforeState) : beforeState;
        String targetBlock = isMuddy(beforeState) ? blockId(target) : "none";
        if (!MudDebugConfig.naturalDryingEnabled()) {
            return new NaturalDryingResult(false, false, "natural drying disabled", beforeBlock, targetBlock, beforeBlock, -1);
        }
        if (!isMuddy(beforeState)) {
            return new NaturalDryingResult(false, false, "not muddy", beforeBlock, "none", beforeBlock, -1);
        }
        // Computed before the eligibility checks so that skipped results can still report the
        // delay the block would get.
        int delay = naturalDryingRandomizedDelayTicks(level, pos);
        // Not eligible even ignoring grace: processNaturalDrying clears the schedule for biome,
        // water or rain causes, and the result explains which condition blocked drying.
        if (!wouldDryNaturallyAfterGrace(level, pos, beforeState)) {
            processNaturalDrying(level, pos, beforeState);
            return new NaturalDryingResult(false, false, naturalDryingSkipReason(level, pos, beforeState), beforeBlock, targetBlock, beforeBlock, delay);
        }
        // Grace only postpones drying. The entry is created or kept and the delay reported is the
        // one still remaining, so drying proceeds after grace ends.
        if (placementGraceActive(level, pos)) {
            scheduleInitialNaturalDrying(level, pos, beforeState);
            return new NaturalDryingResult(false, true, "placement grace active", beforeBlock, targetBlock, beforeBlock, scheduledDryingDelay(level, pos, beforeState));
        }

        naturalDryingEligible++;
        naturalDryingAttempted++;
        // Remembered so that an entry newly created by tryScheduledNormalDry can be counted as a
        // fresh schedule.
        long beforeDueTick = scheduledNormalDryingDueTick(level, pos);
        boolean changed = tryScheduledNormalDry(level, pos, beforeState);
        class_2680 afterState = level.method_8320(pos);
        if (changed) {
            naturalDryingExecuted++;
            return new NaturalDryingResult(true, true, "dried", beforeBlock, targetBlock, blockId(afterState), 0);
        }

        // If an entry exists now, a recheck is queued for its due tick. Example: due tick 1300 at
        // time 1100 queues a recheck 200 ticks later. A due tick already passed still waits 1
        // tick.
        long dueTick = scheduledNormalDryingDueTick(level, pos);
        if (beforeDueTick < 0 && dueTick >= 0) {
            naturalDryingScheduled++;
        }
        if (dueTick >= 0) {
            scheduleLocalEnvironmentCheck(level, pos, (int) Math.max(1, dueTick - level.method_8510()));
        }
        // With no entry the prospective randomized delay is reported; otherwise the remaining
        // ticks, never below 0.
        return new NaturalDryingResult(false, true, "scheduled", beforeBlock, targetBlock, blockId(afterState),
                dueTick < 0 ? delay : (int) Math.max(0, dueTick - level.method_8510()));
    }

    /**
     * Returns the first matching reason in a fixed order. A nether level, which
     * wouldDryNaturallyAfterGrace rejects, has no reason of its own and can fall through to "not
     * eligible".
     */
    private static String naturalDryingSkipReason(class_3218 level, class_2338 pos, class_2680 state) {
        if (isDecorativeMud(level, pos)) {
            return "decorative water bottle mud";
        }
        if (isViscousMud(state)) {
            return "viscous mud does not dry naturally";
        }
        if (isHumidMuddyBiome(level, pos)) {
            return "wet biome";
        }
        if (MudContactConverter.isWaterContactForMuddyConversion(level, pos)) {
            return "valid water contact";
        }
        if (isRainingHere(level, pos)) {
            return "raining here";
        }
        if (placementGraceActive(level, pos)) {
            return "placement grace active";
        }
        if (!isNaturallyDryingMuddyBlock(state)) {
            return "not naturally drying muddy block";
        }
        return "not eligible";
    }

    /**
     * Biome, water contact and rain clear the schedule, so the full delay starts over once the
     * condition ends; grace keeps the entry; a block type that does not dry naturally returns with
     * the entry untouched. Decorative mud reaches tryScheduledNormalDry, whose eligibility test
     * clears its entry.
     */
    private static void processNaturalDrying(class_3218 level, class_2338 pos, class_2680 state) {
        if (isViscousMud(state)) {
            naturalDryingSkippedViscousMud++;
            return;
        }
        if (isHumidMuddyBiome(level, pos)) {
            naturalDryingSkippedWetBiome++;
            clearScheduledNormalDrying(level, pos);
            return;
        }
        if (MudContactConverter.isWaterContactForMuddyConversion(level, pos)) {
            naturalDryingSkippedWater++;
            clearScheduledNormalDrying(level, pos);
            return;
        }
        if (isRainingHere(level, pos)) {
            naturalDryingSkippedRain++;
            clearScheduledNormalDrying(level, pos);
            return;
        }
        if (placementGraceActive(level, pos)) {
            naturalDryingSkippedGrace++;
            scheduleInitialNaturalDrying(level, pos, state);
            return;
        }
        if (!isNaturallyDryingMuddyBlock(state)) {
            return;
        }

        long beforeDueTick = scheduledNormalDryingDueTick(level, pos);
        boolean dried = tryScheduledNormalDry(level, pos, state);
        if (dried) {
            naturalDryingExecuted++;
            return;
        }
        long dueTick = scheduledNormalDryingDueTick(level, pos);
        if (beforeDueTick < 0 && dueTick >= 0) {
            naturalDryingScheduled++;
        }
        // Same recheck queuing as in checkNaturalDrying, so a position with a pending entry keeps
        // getting visited until its due tick.
        if (dueTick >= 0) {
            scheduleLocalEnvironmentCheck(level, pos, (int) Math.max(1, dueTick - level.method_8510()));
        }
    }

    /**
     * Creates an entry only once per position, so repeated calls do not delay drying. Each call
     * still queues a recheck at the due tick. Example: at time 500 with a randomized delay of 237,
     * the entry and the recheck are both at 737.
     */
    private static void scheduleInitialNaturalDrying(class_3218 level, class_2338 pos, class_2680 state) {
        if (MudDebugConfig.naturalDryingEnabled() && wouldDryNaturallyAfterGrace(level, pos, state)) {
            Map<Long, Long> scheduledByPos = SCHEDULED_NORMAL_DRYING.computeIfAbsent(level, ignored -> new HashMap<>());
            long packedPos = pos.method_10063();
            Long existingDueTick = scheduledByPos.get(packedPos);
            long dueTick;
            if (existingDueTick == null) {
                dueTick = level.method_8510() + naturalDryingRandomizedDelayTicks(level, pos);
                scheduledByPos.put(packedPos, dueTick);
                naturalDryingScheduled++;
                // Floating mud, meaning no support below or an unloaded block below, is counted
                // separately here and does not change the delay.
                if (isFloating(level, pos)) {
                    naturalDryingScheduledForFloatingMud++;
                }
            } else {
                dueTick = existingDueTick;
            }
            scheduleLocalEnvironmentCheck(level, pos, (int) Math.max(1, dueTick - level.method_8510()));
        }
    }

    private static void processScheduledNaturalDrying(class_3218 level) {
        Map<Long, Long> scheduledByPos = SCHEDULED_NORMAL_DRYING.get(level);
        if (scheduledByPos == null || scheduledByPos.isEmpty()) {
            return;
        }
        // Due keys are collected first and handled afterwards. checkNaturalDrying puts and removes
        // entries in this same map, and changing a HashMap while iterating its entry set throws
        // ConcurrentModificationException. At most 1024 at loaded positions are taken per tick, in
        // HashMap order, and the rest wait. Unlike the local queue, an entry at an unloaded
        // position stays in the map and is tried again on a later tick.
        Queue<Long> duePositions = new ArrayDeque<>();
        // The level time is read once, so every key collected in this pass is judged against the
        // same tick.
        long now = level.method_8510();
        for (Map.Entry<Long, Long> entry : scheduledByPos.entrySet()) {
            // Unloaded keys are not collected. They stay in the map and are retried on later
            // ticks.
            if (entry.getValue() <= now && level.method_22340(class_2338.method_10092(entry.getKey()))) {
                duePositions.add(entry.getKey());
                if (duePositions.size() >= MAX_LOCAL_ENVIRONMENT_CHECKS_PER_TICK) {
                    break;
                }
            }
        }

        while (!duePositions.isEmpty()) {
            class_2338 pos = class_2338.method_10092(duePositions.remove());
            class_2680 state = level.method_8320(pos);
            // Muddy non-viscous blocks go through checkNaturalDrying, which dries, reschedules or
            // clears the entry. Any other block at the position means the entry is stale and is
            // removed.
            if (isMuddy(state) && !isViscousMud(state)) {
                boolean floating = isFloating(level, pos);
                if (floating) {
                    naturalDryingExecutedForFloatingMud++;
                }
                NaturalDryingResult result = checkNaturalDrying(level, pos, "scheduled natural drying manager");
                if (floating && result.success()) {
                    naturalDryingSucceededForFloatingMud++;
                }
            } else {
                clearScheduledNormalDrying(level, pos);
                if (isViscousMud(state)) {
                    naturalDryingSkippedViscousMud++;
                }
            }
        }
    }

    /**
     * Returns true only when a new entry was created. If neither the surface route nor the
     * shallow-soil route applies, any existing entry is removed so it cannot fire later.
     */
    private static boolean scheduleInitialHumidWetting(class_3218 level, class_2338 pos, class_2680 state) {
        if (!canWetNaturallyInHumidBiome(level, pos, state) && !canWetShallowSoilInHumidColumn(level, pos, state)) {
            clearScheduledHumidWetting(level, pos);
            return false;
        }

        Map<Long, Long> scheduledByPos = SCHEDULED_HUMID_WETTING.computeIfAbsent(level, ignored -> new HashMap<>());
        long packedPos = pos.method_10063();
        Long existingDueTick = scheduledByPos.get(packedPos);
        long dueTick;
        if (existingDueTick == null) {
            // The due tick is deterministic for seed, position and dimension, so recreating an
            // entry after it was cleared gives the same delay.
            dueTick = level.method_8510() + humidWettingRandomizedDelayTicks(level, pos);
            scheduledByPos.put(packedPos, dueTick);
        } else {
            dueTick = existingDueTick;
        }
        // A recheck is queued for the due tick even when the entry already existed.
        scheduleLocalEnvironmentCheck(level, pos, (int) Math.max(1, dueTick - level.method_8510()));
        return existingDueTick == null;
    }

    /**
     * Same two-phase pattern as processScheduledNaturalDrying: collect up to 1024 due keys at
     * loaded positions, then act on them, because the map changes during handling.
     */
    private static void processScheduledHumidWetting(class_3218 level) {
        Map<Long, Long> scheduledByPos = SCHEDULED_HUMID_WETTING.get(level);
        if (scheduledByPos == null || scheduledByPos.isEmpty()) {
            return;
        }

        Queue<Long> duePositions = new ArrayDeque<>();
        long now = level.method_8510();
        for (Map.Entry<Long, Long> entry : scheduledByPos.entrySet()) {
            if (entry.getValue() <= now && level.method_22340(class_2338.method_10092(entry.getKey()))) {
                duePositions.add(entry.getKey());
                if (duePositions.size() >= MAX_LOCAL_ENVIRONMENT_CHECKS_PER_TICK) {
                    break;
                }
            }
        }

        while (!duePositions.isEmpty()) {
            class_2338 pos = class_2338.method_10092(duePositions.remove());
            class_2680 state = level.method_8320(pos);
            // Evaluated on the state before conversion. It decides which counters a success is
            // recorded under.
            boolean shallowSoil = isShallowHumidSoilPosition(level, pos, state);
            // Conditions are tested again at the due tick, because the block, the block above or
            // the biome data may have changed since scheduling.
            if (!canWetNaturallyInHumidBiome(level, pos, state) && !canWetShallowSoilInHumidColumn(level, pos, state)) {
                clearScheduledHumidWetting(level, pos);
                continue;
            }

            // The entry is removed before the attempt, so a failed conversion is not retried until
            // something schedules the position again.
            clearScheduledHumidWetting(level, pos);
            if (tryHumidBiomeWet(level, pos, state)) {
                humidClimateWettingExecuted++;
                wetBiomeClimateConversions++;
                if (shallowSoil) {
                    humidClimateShallowSoilConverted++;
                    wetBiomeSubsurfaceDirtConversions++;
                } else {
                    wetBiomeSurfaceConversions++;
                    // The grass and dirt counters use the original block. Other soil types only
                    // raise the general surface counter.
                    if (state.method_26204() == class_2246.field_10219) {
                        wetBiomeSurfaceGrassConversions++;
                    } else if (state.method_26204() == class_2246.field_10566 || state.method_26204() == class_2246.field_10253 || state.method_26204() == class_2246.field_28685) {
                        wetBiomeSurfaceDirtConversions++;
                    }
                }
            }
        }
    }

    /**
     * Samples random columns near each player and converts candidates immediately through
     * tryHumidClimateSample. This path does not go through the humid-wetting schedule.
     */
    private static void sampleHumidClimateWetting(class_3218 level) {
        if (level.method_8510() % HUMID_CLIMATE_SAMPLE_INTERVAL_TICKS != 0) {
            return;
        }
        // With no players in the level, no random numbers are drawn and no samples are taken.
        if (level.method_18456().isEmpty()) {
            return;
        }

        class_5819 random = level.method_8409();
        int samplesThisTick = 0;
        for (class_3222 player : level.method_18456()) {
            class_2338 playerPos = player.method_24515();
            for (int sample = 0; sample < HUMID_CLIMATE_SAMPLES_PER_PLAYER && samplesThisTick < HUMID_CLIMATE_MAX_SAMPLES_PER_TICK; sample++) {
                // Worked example: a player at x = 100 is in chunk 6 (100 >> 4). A draw of 2 from
                // nextInt(9) gives chunk 6 + 2 - 4 = 4, so the sampled x lies in 64 to 79.
                int chunkX = (playerPos.method_10263() >> 4) + random.method_43048(HUMID_CLIMATE_SAMPLE_RADIUS_CHUNKS * 2 + 1) - HUMID_CLIMATE_SAMPLE_RADIUS_CHUNKS;
                int chunkZ = (playerPos.method_10260() >> 4) + random.method_43048(HUMID_CLIMATE_SAMPLE_RADIUS_CHUNKS * 2 + 1) - HUMID_CLIMATE_SAMPLE_RADIUS_CHUNKS;
                int x = (chunkX << 4) + random.method_43048(16);
                int z = (chunkZ << 4) + random.method_43048(16);
                samplesThisTick++;
                humidClimateSamples++;
                wetBiomeSamples++;
                wetBiomeClimateSamples++;
                sampleHumidClimateColumn(level, x, z, random);
            }
            // The inner loop stops at the global cap. This break also ends the outer loop so later
            // players are not visited that tick.
            if (samplesThisTick >= HUMID_CLIMATE_MAX_SAMPLES_PER_TICK) {
                break;
            }
        }
    }

    private static void sampleHumidClimateColumn(class_3218 level, int x, int z, class_5819 random) {
        // Loading is tested at the bottom of the column. An unloaded column is skipped before the
        // heightmap is read.
        class_2338 loadedCheckPos = new class_2338(x, level.method_31607(), z);
        if (!level.method_22340(loadedCheckPos)) {
            return;
        }

        // The surface is the heightmap field_13202 value minus one, clamped into the level's
        // vertical range. Example: a heightmap value of 71 gives surface y 70.
        int surfaceY = level.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
        int minY = level.method_31607();
        int maxY = level.method_31607() + level.method_31605() - 1;
        surfaceY = Math.max(minY, Math.min(maxY, surfaceY));

        class_2338 surfaceBiomePos = new class_2338(x, surfaceY, z);
        // The biome is read at the surface position, so the same column decision later applies to
        // soil up to three blocks below.
        if (isExcludedFromMudGeneration(level, surfaceBiomePos)) {
            humidClimateSkippedExcludedBiome++;
            return;
        }
        if (!isHumidMuddyBiome(level, surfaceBiomePos)) {
            humidClimateSkippedNotWetBiome++;
            return;
        }

        class_2338.class_2339 mutable = new class_2338.class_2339();
        // Walks down from the surface until the first soil or muddy block, checking at most 8
        // blocks and never going below the level minimum. Only the first anchor is used, and an
        // anchor that is already muddy can still lead to shallow soil beneath it being sampled.
        for (int depth = 0; depth < HUMID_CLIMATE_SURFACE_SCAN_DEPTH && surfaceY - depth >= minY; depth++) {
            mutable.method_10103(x, surfaceY - depth, z);
            humidClimateColumnsChecked++;
            class_2680 state = level.method_8320(mutable);
            if (isHumidClimateSurfaceAnchor(state)) {
                sampleHumidClimateCandidateLayer(level, mutable, surfaceBiomePos, random);
                return;
            }
        }
    }

    private static void sampleHumidClimateCandidateLayer(class_3218 level, class_2338 anchorPos, class_2338 surfaceBiomePos, class_5819 random) {
        // Depth 0 samples the anchor itself; depths 1 to 3 sample shallow soil below it. Each of
        // the four depths has equal chance.
        int candidateDepth = random.method_43048(HUMID_CLIMATE_SHALLOW_SOIL_DEPTH + 1);
        class_2338 candidatePos = candidateDepth == 0 ? anchorPos.method_10062() : anchorPos.method_10087(candidateDepth);
        // A candidate below the level minimum ends the sample without any check.
        if (candidatePos.method_10264() < level.method_31607()) {
            return;
        }

        class_2680 state = level.method_8320(candidatePos);
        wetBiomeGeneratedTerrainChecks++;
        wetBiomeClimateChecks++;
        if (candidateDepth == 0) {
            tryHumidClimateSample(level, candidatePos, state, false, surfaceBiomePos);
            return;
        }

        wetBiomeSubsurfaceDirtChecks++;
        // Below the anchor only the three plain soil blocks (field_10566, field_10253,
        // field_28685) are tried, and always with the shallow-soil rules.
        if (isShallowSoilBlock(state)) {
            tryHumidClimateSample(level, candidatePos, state, true, surfaceBiomePos);
        }
    }

    private static void tryHumidClimateSample(class_3218 level, class_2338 pos, class_2680 state, boolean shallowSoil, class_2338 biomePos) {
        // A surface candidate must pass the humid-biome wetting test. A shallow candidate may
        // instead pass the column rule, which uses the sampled surface biome position.
        if (!canWetNaturallyInHumidBiome(level, pos, state) && !(shallowSoil && canWetShallowSoilInHumidColumn(level, pos, state, biomePos))) {
            return;
        }
        // For shallow soil the biome is checked again at the sampled surface position, so a
        // candidate that passed only the surface test is still rejected when that column is
        // excluded or not humid.
        if (shallowSoil && (isExcludedFromMudGeneration(level, biomePos) || !isHumidMuddyBiome(level, biomePos))) {
            return;
        }
        if (tryHumidBiomeWet(level, pos, state)) {
            humidClimateWettingExecuted++;
            wetBiomeClimateConversions++;
            if (shallowSoil) {
                humidClimateShallowSoilConverted++;
                wetBiomeSubsurfaceDirtConversions++;
            } else {
                wetBiomeSurfaceConversions++;
                if (state.method_26204() == class_2246.field_10219) {
                    wetBiomeSurfaceGrassConversions++;
                } else if (state.method_26204() == class_2246.field_10566 || state.method_26204() == class_2246.field_10253 || state.method_26204() == class_2246.field_28685) {
                    wetBiomeSurfaceDirtConversions++;
                }
            }
        }
    }

    /**
     * Anchors include blocks that are already muddy, so a wet surface does not stop sampling of
     * the soil below it.
     */
    private static boolean isHumidClimateSurfaceAnchor(class_2680 state) {
        return canBecomeMuddy(state) || isMuddy(state);
    }

    private static void scheduleHumidClimateCandidate(class_3218 level, class_2338 pos, class_2680 state, boolean shallowSoil) {
        scheduleHumidClimateCandidate(level, pos, state, shallowSoil, pos);
    }

    private static void scheduleHumidClimateCandidate(class_3218 level, class_2338 pos, class_2680 state, boolean shallowSoil, class_2338 biomePos) {
        if (!canWetNaturallyInHumidBiome(level, pos, state) && !(shallowSoil && canWetShallowSoilInHumidColumn(level, pos, state, biomePos))) {
            return;
        }
        if (shallowSoil && (isExcludedFromMudGeneration(level, biomePos) || !isHumidMuddyBiome(level, biomePos))) {
            return;
        }
        if (shallowSoil) {
            humidClimateShallowSoilCandidatesFound++;
        } else {
            humidClimateCandidatesFound++;
        }
        if (scheduleInitialHumidWetting(level, pos.method_10062(), state)) {
            humidClimateWettingScheduled++;
            if (shallowSoil) {
                humidClimateShallowSoilScheduled++;
            }
        }
    }

    /**
     * Priority for muddy blocks: nether drying, then a grace check that blocks everything after
     * it, then lava drying, then natural drying; otherwise the schedule entry is cleared. Soil
     * tries rain wetting, then dripstone wetting, then humid scheduling.
     */
    public static void randomTick(class_3218 level, class_2338 pos, class_2680 state, class_5819 random) {
        naturalDryingTickCalled++;
        if (isMuddy(state)) {
            // Nether drying runs before the grace check, so freshly placed mud in the nether can
            // dry at once.
            if (MudDebugConfig.netherDryingEnabled() && tryDryInNether(level, pos, state)) {
                return;
            }
            if (placementGraceActive(level, pos)) {
                return;
            }
            // When lava drying applies, the method returns whether or not the write succeeded, so
            // natural drying is not tried in the same tick.
            if (MudDebugConfig.lavaDryingEnabled() && wouldDryNearLava(level, pos, state)) {
                if (tryDryNearLava(level, pos)) {
                    lavaDryingExecuted++;
                    lavaDryingImmediateExecuted++;
                }
                return;
            }
            // tryScheduledNormalDry dries only when an existing entry is due. On the first tick
            // for a position it only creates the entry.
            if (MudDebugConfig.naturalDryingEnabled() && canDryNaturally(level, pos, state)) {
                tryScheduledNormalDry(level, pos, state);
            } else if (isViscousMud(state)) {
                MudChunkConversionQueue.recordViscousMudNaturalDryingBlocked();
            } else {
                // Neither natural nor viscous: any leftover schedule is dropped, for example after
                // rain started or water arrived.
                clearScheduledNormalDrying(level, pos);
            }
            return;
        }

        // shouldBecomeMuddy requires rain at the block, so wetChance returns the rain value here.
        // A successful draw is 1 in 16, and the method returns even if tryWet declines.
        if (MudDebugConfig.randomTickMudConversionEnabled() && canBecomeMuddy(state) && shouldBecomeMuddy(level, pos) && random.method_43048(wetChance(level, pos)) == 0) {
            tryWet(level, pos, state);
            return;
        }

        // Dripstone wetting has no early return, so a soil block that fails its 1 in 12 roll is
        // still passed on to humid scheduling.
        if (MudDebugConfig.randomTickMudConversionEnabled() && canBecomeMuddy(state) && wouldWetFromDripstone(level, pos) && random.method_43048(DRIPSTONE_WET_CHANCE) == 0) {
            tryWet(level, pos, state);
        }
        // Read from the original state parameter, so this also runs right after a successful
        // dripstone conversion, where scheduleInitialHumidWetting then reads a block that may no
        // longer be soil.
        if (canBecomeMuddy(state)) {
            wetBiomePlayerQueuedChecks++;
            scheduleInitialHumidWetting(level, pos, state);
        }
    }

    /**
     * Entry point for positions queued by a player-area scanner. It does nothing unless that
     * scanner toggle is on.
     */
    public static void processQueuedPosition(class_3218 level, class_2338 pos, class_5819 random) {
        if (!MudDebugConfig.playerScannerEnabled()) {
            return;
        }

        class_2680 state = level.method_8320(pos);
        if (isViscousMud(state) && MudContactConverter.isWaterContactForMuddyConversion(level, pos)) {
            MudChunkConversionQueue.recordViscousMudWaterSafeCheck();
        }
        // Viscous mud generation takes priority. If the block becomes viscous mud, no drying or
        // wetting is attempted this time.
        if (tryGenerateViscousMud(level, pos, state)) {
            return;
        }
        // Positions where lava could dry the mud are also handed back to MudChunkConversionQueue
        // for a separate lava check before the normal random tick runs.
        if (lavaCouldDryAfterGrace(level, pos, state)) {
            MudChunkConversionQueue.enqueueLavaDryCheck(level, pos);
        }
        if (MudDebugConfig.gradualHumidBiomeWettingEnabled()) {
        }
        if (MudDebugConfig.gradualHumidBiomeWettingEnabled()) {
        }
        // Uses the state read at the start, so when viscous generation failed the tick still sees
        // the original block.
        randomTick(level, pos, state, random);
    }

    /**
     * For non-muddy blocks both persistent markers are cleared. For muddy blocks grace is set, and
     * replaced if already set, to now plus 160, and natural drying is scheduled.
     */
    public static void markPlaced(class_3218 level, class_2338 pos, class_2680 state) {
        if (!isMuddy(state)) {
            DecorativeMudData.clear(level, pos);
            CoarseDirtMudData.clear(level, pos);
            return;
        }

        // Only plain mud (field_37576) can keep the coarse-dirt origin. Any other muddy block
        // drops the marker here.
        if (state.method_26204() != class_2246.field_37576) {
            CoarseDirtMudData.clear(level, pos);
        }
        PLACEMENT_GRACE.computeIfAbsent(level, ignored -> new HashMap<>())
                .put(pos.method_10063(), level.method_8510() + PLACEMENT_DRY_GRACE_TICKS);
        scheduleInitialNaturalDrying(level, pos, state);
    }

    /**
     * Order matters: markPlaced may clear the coarse-dirt marker, and updateCoarseDirtOrigin then
     * sets it again when field_10253 became field_37576, so that drying can restore coarse dirt.
     */
    public static void markConverted(class_3218 level, class_2338 pos, class_2680 oldState, class_2680 newState) {
        markPlaced(level, pos, newState);
        updateCoarseDirtOrigin(level, pos, oldState, newState);
    }

    public static void updateCoarseDirtOrigin(class_3218 level, class_2338 pos, class_2680 oldState, class_2680 newState) {
        if (newState.method_26204() == class_2246.field_37576 && oldState.method_26204() == class_2246.field_10253) {
            CoarseDirtMudData.mark(level, pos);
        } else {
            CoarseDirtMudData.clear(level, pos);
        }
    }

    public static void clearCoarseDirtOrigin(class_3218 level, class_2338 pos) {
        CoarseDirtMudData.clear(level, pos);
    }

    /**
     * Plain mud that came from coarse dirt dries back to the default state of field_10253 instead
     * of the generic dry block.
     */
    public static class_2680 getDryVariant(class_3218 level, class_2338 pos, class_2680 state) {
        if (state.method_26204() == class_2246.field_37576 && CoarseDirtMudData.isFromCoarseDirt(level, pos)) {
            return class_2246.field_10253.method_9564();
        }
        return getDryVariant(state);
    }

    /**
     * Maps each muddy block to its dry counterpart. An unknown block comes back as the same state,
     * which callers detect by comparing block types and treat as nothing to do.
     */
    public static class_2680 getDryVariant(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block == class_2246.field_37576) {
            return class_2246.field_10566.method_9564();
        }
        if (block == ModBlocks.VISCOUS_MUD) {
            return class_2246.field_10566.method_9564();
        }
        if (block == ModBlocks.MUDDY_GRASS) {
            return class_2246.field_10219.method_9564();
        }
        if (block == ModBlocks.MUDDY_MYCELIUM) {
            return class_2246.field_10402.method_9564();
        }
        if (block == ModBlocks.MUDDY_PODZOL) {
            // The snowy property carries over, so snowy muddy podzol dries to snowy podzol.
            return withSnowy(levelIndependentSnowyState(class_2246.field_10520.method_9564()), state);
        }
        if (block == ModBlocks.MUDDY_PATH) {
            return class_2246.field_10194.method_9564();
        }
        if (block == ModBlocks.MUDDY_FARMLAND) {
            // Moisture carries over, so muddy farmland at moisture 7 dries to field_10362 at
            // moisture 7.
            return withMoisture(class_2246.field_10362.method_9564(), state);
        }

        // The compatibility layer signals "no variant" by returning the same instance, so the
        // check is by reference, and built-in blocks never reach it.
        class_2680 rootedTreesDryVariant = RootedTreesCompat.dryVariant(state);
        if (rootedTreesDryVariant != state) {
            return rootedTreesDryVariant;
        }

        return state;
    }

    /**
     * Muddy means plain mud, viscous mud, any block MudContactConverter treats as a muddy surface,
     * or a muddy rooted block from the compatibility layer.
     */
    public static boolean isMuddy(class_2680 state) {
        return state.method_26204() == class_2246.field_37576
                || state.method_26204() == ModBlocks.VISCOUS_MUD
                || MudContactConverter.isMuddySurfaceBlock(state)
                || RootedTreesCompat.isMuddyRooted(state);
    }

    /**
     * A surface is covered when the state above returns true from method_51366.
     */
    public static boolean isCoveredMuddySurface(class_4538 level, class_2338 pos) {
        return level.method_8320(pos.method_10084()).method_51366();
    }

    /**
     * Turns a covered muddy surface block into plain mud. Only the seven listed surface types
     * qualify, and the write reports through the swamp replacement record under the caller's
     * system name.
     */
    public static boolean tryCoveredMuddySurfaceDecay(class_3218 level, class_2338 pos, class_2680 state, String system) {
        class_2248 block = state.method_26204();
        if (block != ModBlocks.MUDDY_GRASS
                && block != ModBlocks.MUDDY_MYCELIUM
                && block != ModBlocks.MUDDY_PODZOL
                && block != ModBlocks.MUDDY_ROOTED_GRASS
                && block != ModBlocks.MUDDY_ROOTED_PODZOL
                && block != ModBlocks.MUDDY_PATH
                && block != ModBlocks.MUDDY_FARMLAND) {
            return false;
        }
        if (!isCoveredMuddySurface(level, pos)) {
            return false;
        }

        class_2680 replacement = class_2246.field_37576.method_9564();
        if (state.method_26204() == replacement.method_26204()) {
            return false;
        }
        // The state above is captured before the write so the record can show whether the block
        // above changed.
        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        // The try/finally ends the conversion context even if the write throws, so later hooks are
        // not stuck treating every change as a conversion.
        MuddyConversionContext.beginConversion(system);
        try {
            changed = level.method_8652(pos, replacement, QUIET_AUTOMATIC_SET_FLAGS);
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, replacement, aboveBefore, level.method_8320(pos.method_10084()), system);
        }
        return changed;
    }

    /**
     * Requires both the persistent decorative marker and a muddy block, so a marker left on a
     * position that has since dried does not count.
     */
    public static boolean isDecorativeMud(class_3218 level, class_2338 pos) {
        return DecorativeMudData.isDecorative(level, pos) && isMuddy(level.method_8320(pos));
    }

    /**
     * Viscous mud is absent from this list, which is why it never dries naturally. Rooted variants
     * count only when the compatibility layer is loaded.
     */
    private static boolean isNaturallyDryingMuddyBlock(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_37576
                || block == ModBlocks.MUDDY_GRASS
                || block == ModBlocks.MUDDY_MYCELIUM
                || block == ModBlocks.MUDDY_PODZOL
                || block == ModBlocks.MUDDY_PATH
                || block == ModBlocks.MUDDY_FARMLAND
                || (RootedTreesCompat.isLoaded() && RootedTreesCompat.isMuddyRooted(state));
    }

    /**
     * Soil-type blocks that have a wet variant, plus any state the compatibility layer names as a
     * wet source.
     */
    public static boolean canBecomeMuddy(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_10566
                || block == class_2246.field_10253
                || block == class_2246.field_28685
                || block == class_2246.field_10219
                || block == class_2246.field_10402
                || block == class_2246.field_10520
                || block == class_2246.field_10194
                || block == class_2246.field_10362
                || RootedTreesCompat.isWetSource(state);
    }

    /**
     * Identifies the nether by comparing the dimension key with field_25180.
     */
    public static boolean isNether(class_3218 level) {
        return level.method_27983() == class_1937.field_25180;
    }

    /**
     * Checks only the six face neighbours, skipping unloaded ones. The fluid tag tested here is
     * the one recordPlacementHook counts as lava, so any lava fluid state counts, not only the
     * lava block.
     */
    public static boolean isNearLava(class_3218 level, class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            class_2338 checkPos = pos.method_10093(direction);
            if (level.method_22340(checkPos) && level.method_8316(checkPos).method_15767(class_3486.field_15518)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tested at the block above, since rain falls onto the top face. It is always false in the
     * nether.
     */
    public static boolean isRainingHere(class_3218 level, class_2338 pos) {
        return !isNether(level) && level.method_8520(pos.method_10084());
    }

    /**
     * Swamp-like means in the tag or identified as one of the two built-in swamp biomes, unless
     * the exclusion tag applies.
     */
    public static boolean isSwampLikeBiome(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos)
                && (biomeTagged(level, pos, SWAMP_LIKE_MUDDY_BIOMES)
                || isVanillaSwampFallback(level, pos)
                || isMangroveSwampFallback(level, pos));
    }

    public static boolean isJungleLikeBiome(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos)
                && (biomeTagged(level, pos, JUNGLE_LIKE_MUDDY_BIOMES)
                || isVanillaJungleFallback(level, pos)
                || isBambooJungleFallback(level, pos)
                || isSparseJungleFallback(level, pos));
    }

    public static boolean isVanillaJungle(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos) && isVanillaJungleFallback(level, pos);
    }

    public static boolean isBambooJungle(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos) && isBambooJungleFallback(level, pos);
    }

    public static boolean isSparseJungle(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos) && isSparseJungleFallback(level, pos);
    }

    public static boolean isHumidMuddyBiome(class_3218 level, class_2338 pos) {
        return isWetMuddyBiome(level, pos);
    }

    /**
     * Wet includes every swamp-like and jungle-like biome, so adding a biome to either of those
     * tags also makes it wet.
     */
    public static boolean isWetMuddyBiome(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos)
                && (biomeTagged(level, pos, WET_MUDDY_BIOMES)
                || isSwampLikeBiome(level, pos)
                || isJungleLikeBiome(level, pos));
    }

    public static boolean isWetMuddyBiomeColumn(class_3218 level, class_2338 topGroundPos) {
        return isWetMuddyBiome(level, topGroundPos);
    }

    public static boolean isVanillaSwamp(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos) && isVanillaSwampFallback(level, pos);
    }

    public static boolean isMangroveSwamp(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos) && isMangroveSwampFallback(level, pos);
    }

    public static boolean isInSwamp(class_3218 level, class_2338 pos) {
        return isSwampLikeBiome(level, pos);
    }

    /**
     * Only the single biome key field_9438 counts. No tag or exclusion is consulted.
     */
    public static boolean isRiverBiome(class_3218 level, class_2338 pos) {
        class_6880<class_1959> biome = level.method_23753(pos);
        return biome.method_40225(class_1972.field_9438);
    }

    /**
     * Uses the biome key's identifier. "minecraft:deep_ocean" matches by suffix and
     * "minecraft:ocean" matches exactly. A holder with no key gives the empty string, which
     * matches neither.
     */
    public static boolean isOceanBiome(class_3218 level, class_2338 pos) {
        String id = level.method_23753(pos).method_40230().map(key -> key.method_29177().toString()).orElse("");
        return id.endsWith("_ocean") || id.equals("minecraft:ocean");
    }

    public static boolean isExcludedFromMudGeneration(class_3218 level, class_2338 pos) {
        return biomeTagged(level, pos, EXCLUDED_FROM_MUD_GENERATION);
    }

    private static boolean biomeTagged(class_3218 level, class_2338 pos, class_6862<class_1959> tag) {
        return level.method_23753(pos).method_40220(tag);
    }

    /**
     * Each fallback accepts either an identity match on the biome key or a string match through
     * biomeIdMatches.
     */
    private static boolean isVanillaSwampFallback(class_3218 level, class_2338 pos) {
        class_6880<class_1959> biome = level.method_23753(pos);
        return biome.method_40225(class_1972.field_9471) || biomeIdMatches(level, pos, "minecraft:swamp");
    }

    private static boolean isMangroveSwampFallback(class_3218 level, class_2338 pos) {
        class_6880<class_1959> biome = level.method_23753(pos);
        return biome.method_40225(class_1972.field_38748) || biomeIdMatches(level, pos, "minecraft:mangrove_swamp");
    }

    private static boolean isVanillaJungleFallback(class_3218 level, class_2338 pos) {
        return level.method_23753(pos).method_40225(class_1972.field_9417) || biomeIdMatches(level, pos, "minecraft:jungle");
    }

    private static boolean isBambooJungleFallback(class_3218 level, class_2338 pos) {
        return level.method_23753(pos).method_40225(class_1972.field_9440) || biomeIdMatches(level, pos, "minecraft:bamboo_jungle");
    }

    private static boolean isSparseJungleFallback(class_3218 level, class_2338 pos) {
        return level.method_23753(pos).method_40225(class_1972.field_35118) || biomeIdMatches(level, pos, "minecraft:sparse_jungle");
    }

    /**
     * Summarises whether any drying route applies: anywhere in the nether, next to lava, or
     * natural drying right now. Decorative mud never dries.
     */
    public static boolean wouldDry(class_3218 level, class_2338 pos, class_2680 state) {
        return isMuddy(state)
                && !isDecorativeMud(level, pos)
                && (isNether(level) || wouldDryNearLava(level, pos, state) || canDryNaturally(level, pos, state));
    }

    public static boolean lavaDryingBlockedBySwamp(class_3218 level, class_2338 pos) {
        return !isNether(level) && isSwampLikeBiome(level, pos);
    }

    public static boolean lavaDryingBlockedByJungle(class_3218 level, class_2338 pos) {
        return !isNether(level) && isJungleLikeBiome(level, pos);
    }

    public static boolean lavaDryingBlockedByWetBiome(class_3218 level, class_2338 pos) {
        return !isNether(level) && isWetMuddyBiome(level, pos);
    }

    public static boolean wouldDryNearLava(class_3218 level, class_2338 pos, class_2680 state) {
        return lavaCouldDryAfterGrace(level, pos, state);
    }

    /**
     * Ignores grace and both toggles, which is why randomTick tests grace and the lava toggle
     * itself before using it.
     */
    public static boolean lavaCouldDryAfterGrace(class_3218 level, class_2338 pos, class_2680 state) {
        return isMuddy(state)
                && !isDecorativeMud(level, pos)
                && isNearLava(level, pos)
                && !lavaDryingBlockedByWetBiome(level, pos)
                && !lavaDryingBlockedByWater(level, pos);
    }

    public static boolean lavaDryingBlockedByWater(class_3218 level, class_2338 pos) {
        return MudContactConverter.isWaterContactForMuddyConversion(level, pos);
    }

    public static boolean viscousMudNormalDryingBlocked(class_2680 state) {
        return isViscousMud(state);
    }

    public static boolean wouldDryNaturally(class_3218 level, class_2338 pos, class_2680 state) {
        return canDryNaturally(level, pos, state);
    }

    /**
     * Nether drying ignores biome, rain, water and grace and only spares decorative mud.
     */
    public static boolean wouldDryInNether(class_3218 level, class_2338 pos, class_2680 state) {
        return isMuddy(state) && isNether(level) && !isDecorativeMud(level, pos);
    }

    public static int lavaDryDelayTicks(class_2338 pos) {
        return 1;
    }

    public static boolean wouldBecomeMuddyFromRain(class_3218 level, class_2338 pos, class_2680 state) {
        return canBecomeMuddy(state) && shouldBecomeMuddy(level, pos);
    }

    /**
     * Checking grace also removes expired entries. Example: grace ending at 1160 gives true at
     * 1159, and at 1160 gives false and removes the entry.
     */
    public static boolean placementGraceActive(class_3218 level, class_2338 pos) {
        Map<Long, Long> graceByPos = PLACEMENT_GRACE.get(level);
        if (graceByPos == null) {
            return false;
        }

        long packedPos = pos.method_10063();
        Long expiresAt = graceByPos.get(packedPos);
        if (expiresAt == null) {
            return false;
        }

        if (level.method_8510() >= expiresAt) {
            graceByPos.remove(packedPos);
            return false;
        }
        return true;
    }

    public static boolean dryingEligible(class_3218 level, class_2338 pos, class_2680 state) {
        return canDryNaturally(level, pos, state);
    }

    /**
     * The same as wouldDryNaturallyAfterGrace except that active placement grace also blocks.
     */
    public static boolean canDryNaturally(class_3218 level, class_2338 pos, class_2680 state) {
        return isNaturallyDryingMuddyBlock(state)
                && !isDecorativeMud(level, pos)
                && !isNether(level)
                && !placementGraceActive(level, pos)
                && !MudContactConverter.isWaterContactForMuddyConversion(level, pos)
                && !isRainingHere(level, pos)
                && !isHumidMuddyBiome(level, pos);
    }

    /**
     * An unloaded block below counts as no support, so such mud is reported as floating.
     */
    public static boolean hasSupportBelow(class_3218 level, class_2338 pos) {
        class_2338 below = pos.method_10074();
        return level.method_22340(below) && level.method_8320(below).method_51366();
    }

    public static boolean isFloating(class_3218 level, class_2338 pos) {
        return !hasSupportBelow(level, pos);
    }

    public static boolean wouldDryNaturallyAfterGrace(class_3218 level, class_2338 pos, class_2680 state) {
        return isNaturallyDryingMuddyBlock(state)
                && !isDecorativeMud(level, pos)
                && !isNether(level)
                && !MudContactConverter.isWaterContactForMuddyConversion(level, pos)
                && !isRainingHere(level, pos)
                && !isHumidMuddyBiome(level, pos);
    }

    /**
     * Returns -1 if drying could never apply, the randomized delay if no entry exists yet, and
     * otherwise the ticks left, clamped at 0 for overdue entries.
     */
    public static int scheduledDryingDelay(class_3218 level, class_2338 pos, class_2680 state) {
        if (!wouldDryNaturallyAfterGrace(level, pos, state)) {
            return -1;
        }
        long dueTick = scheduledNormalDryingDueTick(level, pos);
        if (dueTick < 0) {
            return naturalDryingRandomizedDelayTicks(level, pos);
        }
        return (int) Math.max(0, dueTick - level.method_8510());
    }

    public static int scheduleNaturalDryingAt(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Viscous mud is refused here as well as in the eligibility rules, and -1 is returned for
        // it and for non-muddy blocks.
        if (isMuddy(state) && !isViscousMud(state)) {
            scheduleInitialNaturalDrying(level, pos, state);
            return scheduledDryingDelay(level, pos, state);
        }
        return -1;
    }

    public static boolean dryingBlockedByWater(class_3218 level, class_2338 pos) {
        return MudContactConverter.isWaterContactForMuddyConversion(level, pos);
    }

    public static boolean dryingBlockedByRain(class_3218 level, class_2338 pos) {
        return isRainingHere(level, pos);
    }

    public static boolean dryingBlockedBySwamp(class_3218 level, class_2338 pos) {
        return isHumidMuddyBiome(level, pos);
    }

    /**
     * Three outcomes: ineligible clears the entry, a missing entry is created without drying, and
     * a due entry is cleared and the block dried. Creating the entry here does not queue a
     * recheck; the callers in this class read the due tick back and queue one.
     */
    private static boolean tryScheduledNormalDry(class_3218 level, class_2338 pos, class_2680 state) {
        if (!dryingEligible(level, pos, state)) {
            clearScheduledNormalDrying(level, pos);
            return false;
        }

        long dueTick = scheduledNormalDryingDueTick(level, pos);
        if (dueTick < 0) {
            SCHEDULED_NORMAL_DRYING.computeIfAbsent(level, ignored -> new HashMap<>())
                    .put(pos.method_10063(), level.method_8510() + naturalDryingRandomizedDelayTicks(level, pos));
            return false;
        }
        if (level.method_8510() < dueTick) {
            return false;
        }

        // The entry is cleared before the write, so a failed write leaves no entry and the next
        // check schedules a fresh delay.
        clearScheduledNormalDrying(level, pos);
        return tryDry(level, pos, state, false);
    }

    /**
     * -1 means no entry exists, for both a missing level map and a missing position.
     */
    private static long scheduledNormalDryingDueTick(class_3218 level, class_2338 pos) {
        Map<Long, Long> scheduledByPos = SCHEDULED_NORMAL_DRYING.get(level);
        if (scheduledByPos == null) {
            return -1;
        }
        return scheduledByPos.getOrDefault(pos.method_10063(), -1L);
    }

    private static void clearScheduledNormalDrying(class_3218 level, class_2338 pos) {
        Map<Long, Long> scheduledByPos = SCHEDULED_NORMAL_DRYING.get(level);
        if (scheduledByPos != null) {
            scheduledByPos.remove(pos.method_10063());
        }
    }

    private static void clearScheduledHumidWetting(class_3218 level, class_2338 pos) {
        Map<Long, Long> scheduledByPos = SCHEDULED_HUMID_WETTING.get(level);
        if (scheduledByPos != null) {
            scheduledByPos.remove(pos.method_10063());
        }
    }

    public static int naturalDryingMinDelayTicks() {
        return NATURAL_DRYING_MIN_DELAY_TICKS;
    }

    public static int naturalDryingMaxDelayTicks() {
        return NATURAL_DRYING_MAX_DELAY_TICKS;
    }

    /**
     * Deterministic: the same seed, position and dimension always give the same delay, so nearby
     * blocks dry at staggered but repeatable times. Example: if floorMod(hash, 241) is 77, the
     * delay is 237 ticks.
     */
    public static int naturalDryingRandomizedDelayTicks(class_3218 level, class_2338 pos) {
        long hash = deterministicHash(level, pos);
        // The int hash code of the dimension key is widened and multiplied in long arithmetic, so
        // the same position dries at different times in different dimensions.
        hash ^= level.method_27983().toString().hashCode() * 7146057691288625177L;
        int range = NATURAL_DRYING_MAX_DELAY_TICKS - NATURAL_DRYING_MIN_DELAY_TICKS;
        return NATURAL_DRYING_MIN_DELAY_TICKS + (int) Math.floorMod(hash, range + 1L);
    }

    /**
     * Uses its own hash with per-axis multipliers and extra shift-multiply mixing, so wetting
     * delays are not aligned with drying delays at the same position.
     */
    private static int humidWettingRandomizedDelayTicks(class_3218 level, class_2338 pos) {
        long hash = level.method_8412();
        hash ^= pos.method_10263() * -7046029254386353131L;
        hash ^= pos.method_10264() * -4658895280553007687L;
        hash ^= pos.method_10260() * -7723592293110705685L;
        hash ^= level.method_27983().toString().hashCode() * 7146057691288625177L;
        hash ^= hash >>> 30;
        hash *= -4658895280553007687L;
        hash ^= hash >>> 27;
        hash *= -7723592293110705685L;
        hash ^= hash >>> 31;
        int range = HUMID_WETTING_MAX_DELAY_TICKS - HUMID_WETTING_MIN_DELAY_TICKS;
        return HUMID_WETTING_MIN_DELAY_TICKS + (int) Math.floorMod(hash, range + 1L);
    }

    public static void recordSpawnCheckOnViscousMud() {
        spawnCheckOnViscousMud++;
    }

    public static void recordViscousMudSpawnPrevented() {
        viscousMudSpawnPrevented++;
    }

    /**
     * Only soil blocks qualify, and the test for water above dripstone is a bounded upward scan.
     */
    public static boolean wouldWetFromDripstone(class_3218 level, class_2338 pos) {
        return canBecomeMuddy(level.method_8320(pos)) && isWaterDrippingFromDripstoneAbove(level, pos);
    }

    /**
     * Swamp conversion uses the surface-variety flag, so grass may plan plain mud here, and the
     * plant-safety test is made against that planned block.
     */
    public static boolean wouldSwampConvert(class_3218 level, class_2338 pos, class_2680 state) {
        return canBecomeMuddy(state)
                && isSwampLikeBiome(level, pos)
                && !wouldBreakAboveBlock(level, pos, getWetVariant(level, pos, state, true));
    }

    public static boolean wouldJungleConvert(class_3218 level, class_2338 pos, class_2680 state) {
        return canBecomeMuddy(state)
                && isJungleLikeBiome(level, pos)
                && !wouldBreakAboveBlock(level, pos, getWetVariant(level, pos, state, false));
    }

    /**
     * Returns the first known wet biome id found anywhere in the key string or the holder string,
     * and otherwise the key string or "unknown". "minecraft:mangrove_swamp" does not contain
     * "minecraft:swamp", so the two are kept apart.
     */
    public static String biomeId(class_3218 level, class_2338 pos) {
        String key = level.method_23753(pos).method_40230().map(Object::toString).orElse("unknown");
        String raw = level.method_23753(pos).toString();
        String combined = key + " " + raw;
        String[] knownWetBiomes = {
                "minecraft:swamp",
                "minecraft:mangrove_swamp",
                "minecraft:jungle",
                "minecraft:bamboo_jungle",
                "minecraft:sparse_jungle"
        };
        for (String knownBiome : knownWetBiomes) {
            if (combined.contains(knownBiome)) {
                return knownBiome;
            }
        }
        return key;
    }

    public static String rawBiomeString(class_3218 level, class_2338 pos) {
        return level.method_23753(pos).method_40230().map(Object::toString).orElse(level.method_23753(pos).toString());
    }

    /**
     * True when the normalised id equals the expected id or the raw string contains it, so ids
     * embedded in a longer raw description still match.
     */
    public static boolean biomeIdMatches(class_3218 level, class_2338 pos, String expectedId) {
        String normalized = biomeId(level, pos);
        String raw = rawBiomeString(level, pos);
        return normalized.equals(expectedId) || raw.contains(expectedId);
    }

    /**
     * Any non-air block above counts as a plant except one whose fluid carries the water tag.
     */
    public static boolean plantAbove(class_3218 level, class_2338 pos) {
        class_2680 aboveState = level.method_8320(pos.method_10084());
        return !aboveState.method_26215() && !aboveState.method_26227().method_15767(class_3486.field_15517);
    }

    public static boolean mushroomProtectionActive(class_3218 level, class_2338 pos) {
        return isProtectedMushroomSupport(level, pos);
    }

    /**
     * Counts every check, then protects only a mushroom directly above. If the position above is
     * unloaded, no protection applies.
     */
    public static boolean isProtectedMushroomSupport(class_3218 level, class_2338 pos) {
        MudChunkConversionQueue.recordMushroomSupportProtectionCheck();
        if (!level.method_22340(pos.method_10084())) {
            return false;
        }
        return isMushroom(level.method_8320(pos.method_10084()));
    }

    public static boolean isNearbyProtectedMushroomSupportForSwampConversion(class_3218 level, class_2338 pos) {
        MudChunkConversionQueue.recordMushroomNearbyProtectionCheck();
        return nearbyProtectedMushroomPosForSwampConversion(level, pos) != null;
    }

    public static boolean hasNearbyMushroomForSwampConversion(class_3218 level, class_2338 pos) {
        return nearbyProtectedMushroomPosForSwampConversion(level, pos) != null;
    }

    /**
     * Returns the first mushroom found, at the position above or at each neighbour of that
     * position in class_2350.class_2353.field_11062, or null when none are found.
     */
    public static class_2338 nearbyProtectedMushroomPosForSwampConversion(class_3218 level, class_2338 pos) {
        class_2338 abovePos = pos.method_10084();
        if (hasMushroomAt(level, abovePos)) {
            return abovePos;
        }

        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 mushroomPos = abovePos.method_10093(direction);
            if (hasMushroomAt(level, mushroomPos)) {
                return mushroomPos;
            }
        }
        return null;
    }

    /**
     * Applies only in swamp-like biomes and only to a mushroom directly above. It returns true,
     * meaning skip, when that mushroom would not survive on the new block. Elsewhere mushrooms are
     * handled by wouldBreakAboveBlock.
     */
    public static boolean shouldSkipSwampReplacementNearMushroom(class_3218 level, class_2338 pos, class_2680 oldState, class_2680 newState, String system) {
        if (!isSwampLikeBiome(level, pos)) {
            return false;
        }

        class_2338 mushroomPos = level.method_22340(pos.method_10084()) && isMushroom(level.method_8320(pos.method_10084())) ? pos.method_10084() : null;
        if (mushroomPos == null) {
            return false;
        }

        if (mushroomCanSurviveOnSupport(level, mushroomPos, pos, newState)) {
            MudChunkConversionQueue.recordMushroomSupportConvertedSafely(newState);
            return false;
        }

        MudChunkConversionQueue.recordMushroomProtectedReplacementAttempt(level, pos, mushroomPos, oldState, newState, system);
        MudChunkConversionQueue.recordMushroomSupportConversionSkippedUnsafe();
        return true;
    }

    private static boolean hasMushroomAt(class_3218 level, class_2338 pos) {
        return level.method_22340(pos) && isMushroom(level.method_8320(pos));
    }

    public static String plantAboveId(class_3218 level, class_2338 pos) {
        if (!level.method_22340(pos.method_10084())) {
            return "unloaded";
        }
        class_2680 aboveState = level.method_8320(pos.method_10084());
        return aboveState.method_26215() ? "none" : class_7923.field_41175.method_10221(aboveState.method_26204()).toString();
    }

    /**
     * Requires a loaded mushroom above. The allowed-on-mud counter rises only when survival
     * depends on the replacement being one of the muddy support blocks.
     */
    public static boolean mushroomCanSurviveOnTarget(class_3218 level, class_2338 pos, class_2680 replacement) {
        if (!level.method_22340(pos.method_10084()) || !isMushroom(level.method_8320(pos.method_10084()))) {
            return false;
        }
        MudChunkConversionQueue.recordMushroomSupportChecked();
        boolean supported = mushroomCanSurviveOnSupport(level, pos.method_10084(), pos, replacement);
        if (supported && isMuddyMushroomSupport(replacement)) {
            MudChunkConversionQueue.recordMushroomAllowedOnMud();
        }
        return supported;
    }

    /**
     * Survival is judged on the hypothetical support state at the real support position: the
     * field_25739 tag, or method_26212 for that state and position, or membership in the muddy
     * support list.
     */
    public static boolean mushroomCanSurviveOnSupport(class_3218 level, class_2338 mushroomPos, class_2338 supportPos, class_2680 supportState) {
        if (!level.method_22340(mushroomPos) || !isMushroom(level.method_8320(mushroomPos))) {
            return false;
        }
        return supportState.method_26164(class_3481.field_25739)
                || supportState.method_26212(level, supportPos)
                || isMuddyMushroomSupport(supportState);
    }

    public static boolean mushroomCanSurviveOnCurrent(class_3218 level, class_2338 pos) {
        return mushroomCanSurviveOnTarget(level, pos, level.method_8320(pos));
    }

    public static boolean conversionSkippedToProtectMushroom(class_3218 level, class_2338 pos, class_2680 replacement) {
        return isProtectedMushroomSupport(level, pos)
                && !mushroomCanSurviveOnTarget(level, pos, replacement);
    }

    public static boolean conversionWouldBreakMushroom(class_3218 level, class_2338 pos, class_2680 replacement) {
        return conversionSkippedToProtectMushroom(level, pos, replacement);
    }

    public static boolean waterStable(class_2680 state) {
        return isViscousMud(state);
    }

    public static boolean wouldBreakFromWater(class_2680 state) {
        return false;
    }

    public static String waterBreakCause(class_2680 state) {
        return isViscousMud(state) ? "none" : "not viscous mud";
    }

    public static boolean plantAboveWouldSurvive(class_3218 level, class_2338 pos, class_2680 replacement) {
        return !wouldBreakAboveBlock(level, pos, replacement);
    }

    /**
     * Picks a muddy replacement a mushroom can stand on. Plain soil becomes mud only if the
     * mushroom survives on mud, otherwise muddy grass. Farmland and other blocks come back
     * unchanged, which the callers treat as nothing to convert.
     */
    public static class_2680 getMuddyTargetForMushroomSupport(class_3218 level, class_2338 pos, class_2680 current) {
        class_2248 block = current.method_26204();
        if (block == class_2246.field_10219) {
            return ModBlocks.MUDDY_GRASS.method_9564();
        }
        if (block == class_2246.field_10566 || block == class_2246.field_10253 || block == class_2246.field_28685) {
            class_2680 mud = class_2246.field_37576.method_9564();
            if (mushroomCanSurviveOnSupport(level, pos.method_10084(), pos, mud)) {
                return mud;
            }
            return ModBlocks.MUDDY_GRASS.method_9564();
        }
        if (block == class_2246.field_10520) {
            return withSnowy(ModBlocks.MUDDY_PODZOL.method_9564(), current);
        }
        if (block == class_2246.field_10402) {
            return ModBlocks.MUDDY_MYCELIUM.method_9564();
        }
        if (block == class_2246.field_10194) {
            return ModBlocks.MUDDY_PATH.method_9564();
        }
        return current;
    }

    public static boolean wouldConvertMushroomSupportSafely(class_3218 level, class_2338 pos, class_2680 target) {
        return isProtectedMushroomSupport(level, pos) && mushroomCanSurviveOnTarget(level, pos, target);
    }

    /**
     * Returns the moisture value of muddy farmland, or -1 for any other block or a state without
     * that property.
     */
    public static int muddyFarmlandMoisture(class_2680 state) {
        if (state.method_26204() == ModBlocks.MUDDY_FARMLAND && state.method_28498(class_2344.field_11009)) {
            return state.method_11654(class_2344.field_11009);
        }
        return -1;
    }

    public static boolean hasSmeltingRecipe(class_2680 state) {
        return state.method_26204() == class_2246.field_37576 || isMuddy(state);
    }

    public static boolean isViscousMud(class_2680 state) {
        return state.method_26204() == ModBlocks.VISCOUS_MUD;
    }

    public static boolean canCollectWithBucket(class_2680 state) {
        return isViscousMud(state);
    }

    /**
     * Non-zero only for plain mud. Other blocks, including viscous mud, give 0.
     */
    public static int viscousMudGenerationChance(class_3218 level, class_2338 pos) {
        if (level.method_8320(pos).method_26204() != class_2246.field_37576) {
            return 0;
        }
        return viscousMudGenerationChanceForGeneratedMud(level, pos);
    }

    /**
     * First match wins: swamp with water 55, swamp 28, jungle with water 8, river with water 18,
     * ocean with water 12, otherwise 0. For example, a jungle without water contact gets 0 even
     * inside the viscous biome tag.
     */
    public static int viscousMudGenerationChanceForGeneratedMud(class_3218 level, class_2338 pos) {
        if (!isViscousMudGenerationBiome(level, pos)) {
            return 0;
        }

        boolean waterContact = MudContactConverter.isWaterContactForMuddyConversion(level, pos);
        boolean swamp = isSwampLikeBiome(level, pos);
        boolean jungle = isJungleLikeBiome(level, pos);
        if (swamp && waterContact) {
            return VISCOUS_SWAMP_UNDERWATER_CHANCE;
        }
        if (swamp) {
            return VISCOUS_SWAMP_SURFACE_CHANCE;
        }
        if (jungle && waterContact) {
            return VISCOUS_JUNGLE_WATER_CHANCE;
        }
        if (waterContact && isRiverBiome(level, pos)) {
            return VISCOUS_RIVER_UNDERWATER_CHANCE;
        }
        if (waterContact && isOceanBiome(level, pos)) {
            return VISCOUS_OCEAN_UNDERWATER_CHANCE;
        }
        return 0;
    }

    public static boolean isViscousMudGenerationBiome(class_3218 level, class_2338 pos) {
        return !isExcludedFromMudGeneration(level, pos) && biomeTagged(level, pos, VISCOUS_MUD_BIOMES);
    }

    public static boolean viscousMudGenerationCandidate(class_3218 level, class_2338 pos) {
        return level.method_8320(pos).method_26204() == class_2246.field_37576 && viscousMudGenerationChance(level, pos) > 0;
    }

    /**
     * Requires plain mud, a positive chance and patch membership, then repeats the chance and
     * patch test inside wouldGenerateViscousMudForGeneratedMud before the mushroom and plant
     * safety checks.
     */
    public static boolean wouldGenerateViscousMudHere(class_3218 level, class_2338 pos) {
        if (level.method_8320(pos).method_26204() != class_2246.field_37576
                || viscousMudGenerationChance(level, pos) <= 0
                || !isInViscousMudPatch(level, pos, viscousMudGenerationChance(level, pos))) {
            return false;
        }

        return wouldGenerateViscousMudForGeneratedMud(level, pos);
    }

    /**
     * Unlike wouldGenerateViscousMudHere, this does not require the current block to be plain mud.
     * The caller vouches for that.
     */
    public static boolean wouldGenerateViscousMudForGeneratedMud(class_3218 level, class_2338 pos) {
        int generationChance = viscousMudGenerationChanceForGeneratedMud(level, pos);
        if (generationChance <= 0 || !isInViscousMudPatch(level, pos, generationChance)) {
            return false;
        }

        class_2680 replacement = ModBlocks.VISCOUS_MUD.method_9564();
        if (shouldSkipSwampReplacementNearMushroom(level, pos, level.method_8320(pos), replacement, "viscous mud generation")) {
            MudChunkConversionQueue.recordViscousMudSkippedMushroomProtection();
            return false;
        }

        if (wouldBreakAboveBlock(level, pos, replacement)) {
            MudChunkConversionQueue.recordViscousMudSkippedForPlantSafety();
            return false;
        }

        return true;
    }

    /**
     * An unloaded block above counts as surviving, so conversions are not held back by chunks that
     * cannot be inspected.
     */
    public static boolean cropAboveCanSurvive(class_3218 level, class_2338 pos) {
        class_2338 abovePos = pos.method_10084();
        return !level.method_22340(abovePos) || level.method_8320(abovePos).method_26184(level, abovePos);
    }

    /**
     * Does not look at the crop itself: true when the block above is air or when default muddy
     * farmland carries the SUPPORTS_CROPS tag.
     */
    public static boolean muddyFarmlandSupportsCropAbove(class_3218 level, class_2338 pos) {
        class_2680 aboveState = level.method_8320(pos.method_10084());
        return aboveState.method_26215()
                || ModBlocks.MUDDY_FARMLAND.method_9564().method_26164(ModBlockTags.SUPPORTS_CROPS);
    }

    private static boolean tryDryInNether(class_3218 level, class_2338 pos, class_2680 state) {
        if (!wouldDryInNether(level, pos, state)) {
            return false;
        }

        // Recorded before the write, because after a successful write the state at the position is
        // no longer viscous mud.
        boolean wasViscousMud = isViscousMud(state);
        boolean changed = tryDry(level, pos, state, true);
        if (changed && wasViscousMud) {
            MudChunkConversionQueue.recordViscousMudNetherDryingExecuted();
        }
        return changed;
    }

    /**
     * Reads the state again rather than trusting the caller's copy, so it always judges the block
     * currently in the world.
     */
    public static boolean tryDryNearLava(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!wouldDryNearLava(level, pos, state)) {
            return false;
        }

        boolean wasViscousMud = isViscousMud(state);
        boolean changed = tryDry(level, pos, state, true);
        if (changed && wasViscousMud) {
            MudChunkConversionQueue.recordViscousMudLavaDryingExecuted();
        }
        return changed;
    }

    /**
     * Uses the mushroom-safe target when a mushroom stands above, and otherwise the swamp variety
     * that may turn grass into plain mud. markConverted then gives the new mud 160 ticks of grace
     * and schedules drying.
     */
    public static boolean trySwampWet(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!canBecomeMuddy(state) || !isSwampLikeBiome(level, pos)) {
            return false;
        }

        class_2680 wetState = isProtectedMushroomSupport(level, pos)
                ? getMuddyTargetForMushroomSupport(level, pos, state)
                : getWetVariant(level, pos, state, true);
        // The system name is used as the conversion context label and in the replacement record.
        // Neither name contains "lava" or "nether", so these writes never use the steam flags.
        String system = isMangroveSwamp(level, pos) ? "mangrove pass" : "swamp pass";
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, wetState, system)) {
            return false;
        }
        // A same-block target, for example farmland under a mushroom, or a block above that would
        // break, means no write.
        if (wetState == state || wetState.method_26204() == state.method_26204() || wouldBreakAboveBlock(level, pos, wetState)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion(system);
        try {
            changed = level.method_8652(pos, wetState, QUIET_AUTOMATIC_SET_FLAGS);
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            markConverted(level, pos, state, wetState);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, wetState, aboveBefore, level.method_8320(pos.method_10084()), system);
        }
        return changed;
    }

    /**
     * Same as trySwampWet but with the jungle biome test, without surface variety, and under the
     * label "jungle pass".
     */
    public static boolean tryJungleWet(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!canBecomeMuddy(state) || !isJungleLikeBiome(level, pos)) {
            return false;
        }

        class_2680 wetState = isProtectedMushroomSupport(level, pos)
                ? getMuddyTargetForMushroomSupport(level, pos, state)
                : getWetVariant(level, pos, state, false);
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, wetState, "jungle pass")) {
            return false;
        }
        if (wetState == state || wetState.method_26204() == state.method_26204() || wouldBreakAboveBlock(level, pos, wetState)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion("jungle pass");
        try {
            changed = level.method_8652(pos, wetState, QUIET_AUTOMATIC_SET_FLAGS);
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            markConverted(level, pos, state, wetState);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, wetState, aboveBefore, level.method_8320(pos.method_10084()), "jungle pass");
        }
        return changed;
    }

    /**
     * The name chosen from steam determines the set flags: "lava/nether drying" contains "lava"
     * and gets flags 2, while "normal drying" gets 50.
     */
    private static boolean tryDry(class_3218 level, class_2338 pos, class_2680 state, boolean steam) {
        return tryDry(level, pos, state, steam, steam ? "lava/nether drying" : "normal drying");
    }

    /**
     * Like tryDry but it first refuses non-muddy states. Neither drying method calls markPlaced,
     * so dried blocks get no grace and no wetting schedule from here.
     */
    private static boolean tryDryToTarget(class_3218 level, class_2338 pos, class_2680 state, boolean steam, String system) {
        if (!isMuddy(state)) {
            return false;
        }
        // withSnowy copies the snowy property from the muddy source when both states have it, on
        // top of what getDryVariant already copied.
        class_2680 dryState = withSnowy(getDryVariant(level, pos, state), state);
        if (state.method_26204() == dryState.method_26204()) {
            return false;
        }
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, dryState, system)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion(system);
        try {
            changed = level.method_8652(pos, dryState, setFlagsForConversionSystem(system));
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            // A dried block is no longer mud, so the coarse-dirt origin marker is removed.
            CoarseDirtMudData.clear(level, pos);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, dryState, aboveBefore, level.method_8320(pos.method_10084()), system);
            if (steam) {
                playDryEffect(level, pos);
            }
        }
        return changed;
    }

    private static boolean tryDry(class_3218 level, class_2338 pos, class_2680 state, boolean steam, String system) {
        // A block with no dry variant comes back unchanged and fails the same-block test, so
        // nothing is written.
        class_2680 dryState = withSnowy(getDryVariant(level, pos, state), state);
        if (dryState == state || dryState.method_26204() == state.method_26204()) {
            return false;
        }
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, dryState, system)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion(system);
        try {
            changed = level.method_8652(pos, dryState, setFlagsForConversionSystem(system));
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            CoarseDirtMudData.clear(level, pos);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, dryState, aboveBefore, level.method_8320(pos.method_10084()), system);
            if (steam) {
                playDryEffect(level, pos);
            }
            return true;
        }
        return false;
    }

    /**
     * Each refusal raises one reason counter: not plain mud, wrong biome or no candidate for a
     * zero chance, or mushroom protection. Only a written block counts as a generated cluster.
     */
    private static boolean tryGenerateViscousMud(class_3218 level, class_2338 pos, class_2680 state) {
        MudChunkConversionQueue.recordViscousMudGenerationPass();
        if (state.method_26204() != class_2246.field_37576) {
            MudChunkConversionQueue.recordViscousMudSkippedNoMudCandidate();
            return false;
        }
        if (viscousMudGenerationChance(level, pos) <= 0) {
            // A zero chance is recorded as the wrong biome only outside swamp-like and jungle-like
            // biomes. Inside them it means the water or tag conditions failed.
            if (!isSwampLikeBiome(level, pos) && !isJungleLikeBiome(level, pos)) {
                MudChunkConversionQueue.recordViscousMudSkippedWrongBiome();
            } else {
                MudChunkConversionQueue.recordViscousMudSkippedNoMudCandidate();
            }
            return false;
        }

        class_2680 replacement = ModBlocks.VISCOUS_MUD.method_9564();
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, replacement, "viscous mud generation")) {
            MudChunkConversionQueue.recordViscousMudSkippedMushroomProtection();
            return false;
        }
        if (!wouldGenerateViscousMudHere(level, pos)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion("viscous mud generation");
        try {
            changed = level.method_8652(pos, replacement, QUIET_AUTOMATIC_SET_FLAGS);
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            // markConverted gives the viscous block grace. Its natural-drying scheduling adds no
            // entry, because viscous mud is not a naturally drying block type.
            markConverted(level, pos, state, replacement);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, replacement, aboveBefore, level.method_8320(pos.method_10084()), "viscous mud generation");
            MudChunkConversionQueue.recordViscousMudClusterGenerated();
        }
        return changed;
    }

    /**
     * Surface wetting in a humid biome. A covered surface is wetted only when it is also a
     * shallow-soil position, and never in the nether.
     */
    private static boolean canWetNaturallyInHumidBiome(class_3218 level, class_2338 pos, class_2680 state) {
        if (!canBecomeMuddy(state) || !isHumidMuddyBiomeForHumidWetting(level, pos, state) || isNether(level)) {
            return false;
        }
        class_2680 wetState = isProtectedMushroomSupport(level, pos)
                ? getMuddyTargetForMushroomSupport(level, pos, state)
                : getWetVariant(level, pos, state, false);
        return wetState.method_26204() != state.method_26204()
                && (!isCoveredMuddySurface(level, pos) || isShallowHumidSoilPosition(level, pos, state))
                && !wouldBreakAboveBlock(level, pos, wetState);
    }

    /**
     * Plain soil is judged by the biome at its column's surface, so soil just under a humid
     * surface counts even if the biome read at its own height differs.
     */
    private static boolean isHumidMuddyBiomeForHumidWetting(class_3218 level, class_2338 pos, class_2680 state) {
        if (!isShallowSoilBlock(state)) {
            return isHumidMuddyBiome(level, pos);
        }

        class_2338 surfacePos = surfaceBiomePosForColumn(level, pos);
        return surfacePos != null && isHumidMuddyBiome(level, surfacePos);
    }

    /**
     * True only for plain soil 1 to 3 blocks below a humid surface. Example: surface y 70 accepts
     * y 67, 68 and 69.
     */
    private static boolean isShallowHumidSoilPosition(class_3218 level, class_2338 pos, class_2680 state) {
        if (!isShallowSoilBlock(state)) {
            return false;
        }

        class_2338 surfacePos = surfaceBiomePosForColumn(level, pos);
        if (surfacePos == null || !isHumidMuddyBiome(level, surfacePos)) {
            return false;
        }
        int surfaceY = surfacePos.method_10264();
        return pos.method_10264() < surfaceY && pos.method_10264() >= surfaceY - HUMID_CLIMATE_SHALLOW_SOIL_DEPTH;
    }

    private static boolean canWetShallowSoilInHumidColumn(class_3218 level, class_2338 pos, class_2680 state) {
        class_2338 surfacePos = surfaceBiomePosForColumn(level, pos);
        return surfacePos != null && canWetShallowSoilInHumidColumn(level, pos, state, surfacePos);
    }

    /**
     * The target is always plain mud here, because shallow soil is only ever one of the three
     * plain soil blocks.
     */
    private static boolean canWetShallowSoilInHumidColumn(class_3218 level, class_2338 pos, class_2680 state, class_2338 surfaceBiomePos) {
        if (isNether(level)
                || !isShallowSoilBlock(state)
                || isExcludedFromMudGeneration(level, surfaceBiomePos)
                || !isHumidMuddyBiome(level, surfaceBiomePos)) {
            return false;
        }

        int surfaceY = surfaceBiomePos.method_10264();
        if (pos.method_10264() >= surfaceY || pos.method_10264() < surfaceY - HUMID_CLIMATE_SHALLOW_SOIL_DEPTH) {
            return false;
        }

        class_2680 wetState = class_2246.field_37576.method_9564();
        return wetState.method_26204() != state.method_26204() && !wouldBreakAboveBlock(level, pos, wetState);
    }

    /**
     * Returns null when the bottom of the column is not loaded. Otherwise it returns the clamped
     * surface position, computed as in sampleHumidClimateColumn.
     */
    private static class_2338 surfaceBiomePosForColumn(class_3218 level, class_2338 pos) {
        class_2338 loadedCheckPos = new class_2338(pos.method_10263(), level.method_31607(), pos.method_10260());
        if (!level.method_22340(loadedCheckPos)) {
            return null;
        }

        int surfaceY = level.method_8624(class_2902.class_2903.field_13202, pos.method_10263(), pos.method_10260()) - 1;
        int minY = level.method_31607();
        int maxY = level.method_31607() + level.method_31605() - 1;
        surfaceY = Math.max(minY, Math.min(maxY, surfaceY));
        return new class_2338(pos.method_10263(), surfaceY, pos.method_10260());
    }

    private static boolean isShallowSoilBlock(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_10566 || block == class_2246.field_10253 || block == class_2246.field_28685;
    }

    /**
     * Writes under the label "gradual humid biome wetting" and calls markConverted, so newly
     * wetted soil also gets placement grace.
     */
    private static boolean tryHumidBiomeWet(class_3218 level, class_2338 pos, class_2680 state) {
        class_2680 wetState = isProtectedMushroomSupport(level, pos)
                ? getMuddyTargetForMushroomSupport(level, pos, state)
                : getWetVariant(level, pos, state, false);
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, wetState, "gradual humid biome wetting")) {
            return false;
        }
        if (wetState == state || wetState.method_26204() == state.method_26204() || wouldBreakAboveBlock(level, pos, wetState)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion("gradual humid biome wetting");
        try {
            changed = level.method_8652(pos, wetState, QUIET_AUTOMATIC_SET_FLAGS);
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            markConverted(level, pos, state, wetState);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, wetState, aboveBefore, level.method_8320(pos.method_10084()), "gradual humid biome wetting");
        }
        return changed;
    }

    /**
     * The rain and dripstone path. Its steps mirror tryHumidBiomeWet except for the system label.
     */
    private static boolean tryWet(class_3218 level, class_2338 pos, class_2680 state) {
        class_2680 wetState = isProtectedMushroomSupport(level, pos)
                ? getMuddyTargetForMushroomSupport(level, pos, state)
                : getWetVariant(level, pos, state, false);
        if (shouldSkipSwampReplacementNearMushroom(level, pos, state, wetState, "rain/dripstone wetting")) {
            return false;
        }
        if (wetState == state || wetState.method_26204() == state.method_26204() || wouldBreakAboveBlock(level, pos, wetState)) {
            return false;
        }

        class_2680 aboveBefore = level.method_8320(pos.method_10084());
        boolean changed;
        MuddyConversionContext.beginConversion("rain/dripstone wetting");
        try {
            changed = level.method_8652(pos, wetState, QUIET_AUTOMATIC_SET_FLAGS);
        } finally {
            MuddyConversionContext.endConversion();
        }
        if (changed) {
            markConverted(level, pos, state, wetState);
            MudChunkConversionQueue.recordSwampReplacement(level, pos, state, wetState, aboveBefore, level.method_8320(pos.method_10084()), "rain/dripstone wetting");
        }
        return changed;
    }

    /**
     * Matching is lowercase substring based. "live nether drying" and "lava/nether drying" give 2,
     * and any other label gives QUIET_AUTOMATIC_SET_FLAGS.
     */
    private static int setFlagsForConversionSystem(String system) {
        String normalized = system.toLowerCase(Locale.ROOT);
        if (normalized.contains("lava") || normalized.contains("nether")) {
            return 2;
        }
        return QUIET_AUTOMATIC_SET_FLAGS;
    }

    /**
     * The compatibility layer wins over the built-in mapping. Plain soil always becomes mud, and
     * farmland becomes muddy farmland at moisture 7 whatever its previous moisture was.
     */
    public static class_2680 getWetVariant(class_3218 level, class_2338 pos, class_2680 state, boolean swampSurfaceVariety) {
        class_2248 block = state.method_26204();
        class_2680 rootedTreesWetVariant = RootedTreesCompat.wetVariant(state);
        if (rootedTreesWetVariant != state) {
            return rootedTreesWetVariant;
        }
        if (block == class_2246.field_10566 || block == class_2246.field_10253 || block == class_2246.field_28685) {
            return class_2246.field_37576.method_9564();
        }
        if (block == class_2246.field_10219) {
            // Only the swamp pass passes true. Grass then becomes plain mud for about 28 percent
            // of open or underwater positions, and muddy grass otherwise.
            if (swampSurfaceVariety && shouldUsePlainMudSurface(level, pos)) {
                return class_2246.field_37576.method_9564();
            }
            return ModBlocks.MUDDY_GRASS.method_9564();
        }
        if (block == class_2246.field_10402) {
            return ModBlocks.MUDDY_MYCELIUM.method_9564();
        }
        if (block == class_2246.field_10520) {
            return withSnowy(ModBlocks.MUDDY_PODZOL.method_9564(), state);
        }
        if (block == class_2246.field_10194) {
            return ModBlocks.MUDDY_PATH.method_9564();
        }
        if (block == class_2246.field_10362) {
            return fullyWetFarmland(ModBlocks.MUDDY_FARMLAND.method_9564());
        }
        return state;
    }

    private static boolean shouldDryNormally(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        return canDryNaturally(level, pos, state);
    }

    /**
     * True only when the random-tick toggle is on, the level is not the nether, the block above
     * would survive the wet variant, and it rains at the block.
     */
    private static boolean shouldBecomeMuddy(class_3218 level, class_2338 pos) {
        if (MudDebugConfig.randomTickMudConversionEnabled()
                && !isNether(level)
                && !wouldBreakAboveBlock(level, pos, getWetVariant(level, pos, level.method_8320(pos), false))) {
            if (isRainingHere(level, pos)) {
                return true;
            }
            if (MudDebugConfig.gradualHumidBiomeWettingEnabled()) {
            }
        }
        return false;
    }

    /**
     * Rain takes precedence. The jungle and swamp values apply only when it is not raining at the
     * block.
     */
    private static int wetChance(class_3218 level, class_2338 pos) {
        if (isRainingHere(level, pos)) {
            return RAIN_WET_CHANCE;
        }
        return isJungleLikeBiome(level, pos) ? JUNGLE_WET_CHANCE : SWAMP_WET_CHANCE;
    }

    /**
     * Plays sound field_15102 in category field_15245 at the position, and spawns 8 particles of
     * field_11204 at the top centre of the block with a spread of 0.25 on each axis and a speed of
     * 0.02.
     */
    private static void playDryEffect(class_3218 level, class_2338 pos) {
        level.method_8396(null, pos, class_3417.field_15102, class_3419.field_15245, 1.0F, 1.0F);
        level.method_14199(class_2398.field_11204, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, 8, 0.25, 0.25, 0.25, 0.02);
    }

    /**
     * Scans up to 8 blocks above. It stops with false at an unloaded block or at a block that
     * returns true from method_51366 and has an empty fluid state. At the first field_28048 block
     * it answers whether the fluid just above it carries the water tag.
     */
    private static boolean isWaterDrippingFromDripstoneAbove(class_3218 level, class_2338 pos) {
        class_2338.class_2339 checkPos = new class_2338.class_2339();
        for (int offset = 1; offset <= 8; offset++) {
            checkPos.method_10103(pos.method_10263(), pos.method_10264() + offset, pos.method_10260());
            if (!level.method_22340(checkPos)) {
                return false;
            }

            class_2680 state = level.method_8320(checkPos);
            if (state.method_26204() == class_2246.field_28048) {
                class_2338 fluidPos = checkPos.method_10084();
                return level.method_22340(fluidPos) && level.method_8316(fluidPos).method_15767(class_3486.field_15517);
            }

            if (state.method_51366() && state.method_26227().method_15769()) {
                return false;
            }
        }
        return false;
    }

    /**
     * Mushrooms above use their own survival rule. Other blocks above are protected only when they
     * carry CONVERSION_PROTECTED_ABOVE and hold no water fluid.
     */
    public static boolean wouldBreakAboveBlock(class_3218 level, class_2338 pos, class_2680 replacement) {
        class_2338 abovePos = pos.method_10084();
        if (!level.method_22340(abovePos)) {
            return false;
        }

        class_2680 aboveState = level.method_8320(abovePos);
        if (isMushroom(aboveState)) {
            if (mushroomCanSurviveOnSupport(level, abovePos, pos, replacement)) {
                MudChunkConversionQueue.recordMushroomSupportConvertedSafely(replacement);
                return false;
            }
            MudChunkConversionQueue.recordMushroomSupportConversionSkippedUnsafe();
            MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
            return true;
        }
        if (aboveState.method_26215() || !aboveState.method_26164(ModBlockTags.CONVERSION_PROTECTED_ABOVE)) {
            return false;
        }
        if (aboveState.method_26227().method_15767(class_3486.field_15517)) {
            return false;
        }

        // Breaks only when the replacement fails the method_26206 test on its top face and the
        // block above also fails method_26184, which is evaluated against the world as it is now,
        // before any replacement.
        return !replacement.method_26206(level, pos, class_2350.field_11036) && !aboveState.method_26184(level, abovePos);
    }

    /**
     * Copies the snowy property only when both states have it. Otherwise the target is returned
     * untouched.
     */
    private static class_2680 withSnowy(class_2680 state, class_2680 sourceState) {
        if (state.method_28498(class_2493.field_11522) && sourceState.method_28498(class_2493.field_11522)) {
            return state.method_11657(class_2493.field_11522, sourceState.method_11654(class_2493.field_11522));
        }
        return state;
    }

    private static class_2680 withMoisture(class_2680 state, class_2680 sourceState) {
        if (state.method_28498(class_2344.field_11009) && sourceState.method_28498(class_2344.field_11009)) {
            return state.method_11657(class_2344.field_11009, sourceState.method_11654(class_2344.field_11009));
        }
        return state;
    }

    /**
     * Sets moisture 7, the value checked by muddyFarmlandMoisture, when the state has the moisture
     * property.
     */
    private static class_2680 fullyWetFarmland(class_2680 state) {
        if (state.method_28498(class_2344.field_11009)) {
            return state.method_11657(class_2344.field_11009, 7);
        }
        return state;
    }

    /**
     * Plain mud is chosen only where the block above is air or holds water, and then for a fixed
     * 28 percent of such positions.
     */
    private static boolean shouldUsePlainMudSurface(class_3218 level, class_2338 pos) {
        class_2680 aboveState = level.method_8320(pos.method_10084());
        if (aboveState.method_26215() || aboveState.method_26227().method_15767(class_3486.field_15517)) {
            return deterministicChance(level, pos, VISCOUS_SWAMP_SURFACE_CHANCE);
        }
        return false;
    }

    /**
     * The two mushroom blocks are field_10251 and field_10559. Mushroom protection everywhere in
     * this class relies on this test.
     */
    public static boolean isMushroom(class_2680 state) {
        return state.method_26204() == class_2246.field_10251 || state.method_26204() == class_2246.field_10559;
    }

    private static boolean isMuddyOrMudReplacement(class_2680 state) {
        return state.method_26204() == class_2246.field_37576 || isMuddy(state);
    }

    /**
     * Muddy surfaces a mushroom may stand on. Muddy farmland and rooted variants are not included.
     */
    public static boolean isMuddyMushroomSupport(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_37576
                || block == ModBlocks.MUDDY_GRASS
                || block == ModBlocks.MUDDY_MYCELIUM
                || block == ModBlocks.MUDDY_PODZOL
                || block == ModBlocks.MUDDY_PATH
                || block == ModBlocks.VISCOUS_MUD;
    }

    /**
     * A stable per-position roll. Example: with percent 28, a position passes when its hash mod
     * 100 is between 0 and 27.
     */
    private static boolean deterministicChance(class_3218 level, class_2338 pos, int percent) {
        return Math.floorMod(deterministicHash(level, pos), 100L) < percent;
    }

    /**
     * Splits x and z into 8 by 8 cells, each cell keyed at this y. A cell whose hash mod 100 is
     * below percent holds one blob: centre inside the cell, radius 3 to 7, depth 1 to 3. A radius
     * of 7 can reach at most into an adjacent cell, so checking the 3 by 3 cells around the
     * position finds every blob that can cover it.
     */
    private static boolean isInViscousMudPatch(class_3218 level, class_2338 pos, int percent) {
        int patchCellSize = 8;
        // floorDiv keeps negative coordinates in the correct cell. Example: z = -3 gives cell -1
        // with anchor z -8, whereas plain division would give cell 0.
        int cellX = Math.floorDiv(pos.method_10263(), patchCellSize);
        int cellZ = Math.floorDiv(pos.method_10260(), patchCellSize);
        for (int offsetX = -1; offsetX <= 1; offsetX++) {
            for (int offsetZ = -1; offsetZ <= 1; offsetZ++) {
                class_2338 cellAnchor = new class_2338((cellX + offsetX) * patchCellSize, pos.method_10264(), (cellZ + offsetZ) * patchCellSize);
                long hash = deterministicHash(level, cellAnchor);
                if (Math.floorMod(hash, 100L) >= percent) {
                    continue;
                }
                int centerX = cellAnchor.method_10263() + Math.floorMod(hash >>> 8, patchCellSize);
                int centerZ = cellAnchor.method_10260() + Math.floorMod(hash >>> 16, patchCellSize);
                // The centre is 1 below, level with, or 1 above the position. dy is then -1, 0 or
                // 1: -1 always fails, 0 always passes the vertical test, and 1 passes only when
                // depth is at least 2.
                int centerY = pos.method_10264() + (int) Math.floorMod(hash >>> 24, 3L) - 1;
                // The different shift amounts read separate bits of one hash, so centre, height,
                // radius and depth vary independently per cell.
                int radius = 3 + (int) Math.floorMod(hash >>> 32, 5L);
                int depth = 1 + (int) Math.floorMod(hash >>> 40, 3L);
                int dx = pos.method_10263() - centerX;
                int dz = pos.method_10260() - centerZ;
                int dy = centerY - pos.method_10264();
                // Horizontal membership uses squared distances to avoid a square root. Example: dx
                // = 3 and dz = 4 give 25, which is inside radius 5 but outside radius 4.
                if (dx * dx + dz * dz <= radius * radius && dy >= 0 && dy < depth) {
                    MudChunkConversionQueue.recordViscousMudClusterPlacement();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mixes the world seed with the packed position using multiply and xor-shift steps, so every
     * decision built on it is the same on each call and on each server with the same seed.
     */
    private static long deterministicHash(class_3218 level, class_2338 pos) {
        long hash = level.method_8412();
        hash ^= pos.method_10063() * -7046029254386353131L;
        hash ^= hash >>> 33;
        hash *= -49064778989728563L;
        hash ^= hash >>> 33;
        return hash;
    }

    /**
     * Registry id of the block only. Block state properties are not included.
     */
    private static String blockId(class_2680 state) {
        return class_7923.field_41175.method_10221(state.method_26204()).toString();
    }

    /**
     * Several counters appear under two names, for example lavaDryingExecuted as both executed and
     * succeeded, and some fields are fixed literals describing rules rather than live values.
     */
    public static String environmentStatusSummary() {
        String summaryHead = "liveWaterContactConversionEnabled=" + MudDebugConfig.liveWaterContactConversionEnabled()
                + ", lavaDryingEnabled=" + MudDebugConfig.lavaDryingEnabled()
                + ", netherDryingEnabled=" + MudDebugConfig.netherDryingEnabled()
                + ", naturalDryingEnabled=" + MudDebugConfig.naturalDryingEnabled()
                + ", liveWaterConversionDelayTicks=0-1"
                + ", lavaDryingDelayTicks=0-1"
                + ", netherDryingDelayTicks=0-1"
                + ", naturalDryingMinDelayTicks=" + NATURAL_DRYING_MIN_DELAY_TICKS
                + ", naturalDryingMaxDelayTicks=" + NATURAL_DRYING_MAX_DELAY_TICKS
                + ", naturalDryingDelayTicks=" + NATURAL_DRYING_MIN_DELAY_TICKS + "-" + NATURAL_DRYING_MAX_DELAY_TICKS
                + ", gradualWaterContactConversionEnabled=" + MudDebugConfig.waterContactConversionEnabled()
                + ", neighborMudSpreadEnabled=" + MudDebugConfig.neighborMudSpreadEnabled()
                + ", randomTickMudConversionEnabled=" + MudDebugConfig.randomTickMudConversionEnabled()
                + ", playerScannerEnabled=" + MudDebugConfig.playerScannerEnabled()
                + ", gradualHumidBiomeWettingEnabled=" + MudDebugConfig.gradualHumidBiomeWettingEnabled()
                + ", humidClimateSamplerEnabled=" + ENABLE_HUMID_CLIMATE_SAMPLER
                + ", humidClimateSampleIntervalTicks=" + HUMID_CLIMATE_SAMPLE_INTERVAL_TICKS
                + ", humidClimateSamplesPerPlayer=" + HUMID_CLIMATE_SAMPLES_PER_PLAYER
                + ", humidClimateMaxSamplesPerTick=" + HUMID_CLIMATE_MAX_SAMPLES_PER_TICK
                + ", humidClimateSampleRadiusBlocks=" + HUMID_CLIMATE_SAMPLE_RADIUS_BLOCKS
                + ", humidClimateSampleRadiusChunks=" + HUMID_CLIMATE_SAMPLE_RADIUS_CHUNKS
                + ", humidClimateSurfaceScanDepth=" + HUMID_CLIMATE_SURFACE_SCAN_DEPTH
                + ", humidClimateShallowSoilDepth=" + HUMID_CLIMATE_SHALLOW_SOIL_DEPTH
                + ", humidWettingMinDelayTicks=" + HUMID_WETTING_MIN_DELAY_TICKS
                + ", humidWettingMaxDelayTicks=" + HUMID_WETTING_MAX_DELAY_TICKS
                + ", humidClimateSamplingMode=random_chunk_local_xz"
                + ", humidClimateDelayMode=direct_generated_samples_delayed_player_updates"
                + ", humidClimateRequiresNearbyMud=false"
                + ", humidClimateRequiresWaterContact=false"
                + ", humidClimateSamples=" + humidClimateSamples
                + ", humidClimateColumnsChecked=" + humidClimateColumnsChecked
                + ", humidClimateCandidatesFound=" + humidClimateCandidatesFound
                + ", humidClimateWettingScheduled=" + humidClimateWettingScheduled
                + ", humidClimateWettingExecuted=" + humidClimateWettingExecuted
                + ", humidClimateSkippedExcludedBiome=" + humidClimateSkippedExcludedBiome
                + ", humidClimateSkippedNotWetBiome=" + humidClimateSkippedNotWetBiome
                + ", humidClimateShallowSoilCandidatesFound=" + humidClimateShallowSoilCandidatesFound
                + ", humidClimateShallowSoilScheduled=" + humidClimateShallowSoilScheduled
                + ", humidClimateShallowSoilConverted=" + humidClimateShallowSoilConverted
                + ", wetBiomeSamples=" + wetBiomeSamples
                + ", wetBiomeClimateSamples=" + wetBiomeClimateSamples
                + ", wetBiomeClimateChecks=" + wetBiomeClimateChecks
                + ", wetBiomeClimateConversions=" + wetBiomeClimateConversions
                + ", wetBiomeSurfaceConversions=" + wetBiomeSurfaceConversions
                + ", wetBiomeSurfaceGrassConversions=" + wetBiomeSurfaceGrassConversions
                + ", wetBiomeSurfaceDirtConversions=" + wetBiomeSurfaceDirtConversions
                + ", wetBiomeSubsurfaceDirtChecks=" + wetBiomeSubsurfaceDirtChecks
                + ", wetBiomeSubsurfaceDirtConversions=" + wetBiomeSubsurfaceDirtConversions
                + ", wetBiomeGeneratedTerrainChecks=" + wetBiomeGeneratedTerrainChecks
                + ", wetBiomePlayerQueuedChecks=" + wetBiomePlayerQueuedChecks
                + ", wetBiomeNeighborSpreadConversions=" + wetBiomeNeighborSpreadConversions
                + ", wetBiomeVerticalSpreadConversions=" + wetBiomeVerticalSpreadConversions
                + ", waterNeighborHookCalled=" + waterNeighborHookCalled
                + ", waterPlacementHookCalled=" + waterPlacementHookCalled
                + ", dirtPlacementHookCalled=" + dirtPlacementHookCalled
                + ", liveWaterCheckCalled=" + liveWaterCheckCalled
                + ", liveWaterConversionAttempted=" + liveWaterConversionAttempted
                + ", liveWaterImmediateChecks=" + liveWaterImmediateChecks
                + ", liveWaterOneTickSchedules=" + liveWaterOneTickSchedules
                + ", liveWaterConversionsDelayedTooLong=" + liveWaterConversionsDelayedTooLong
                + ", scheduledWaterTickCalled=" + scheduledWaterTickCalled
                + ", liveWaterContactScheduled=" + liveWaterContactScheduled
                + ", liveWaterContactConversions=" + liveWaterContactConversions
                + ", liveWaterContactExecuted=" + liveWaterContactConversions
                + ", liveWaterConversionSucceeded=" + liveWaterContactConversions
                + ", liveWaterContactSkippedNoValidWater=" + liveWaterContactSkippedNoValidWater
                + ", liveWaterContactSkippedDebugDisabled=" + liveWaterContactSkippedDebugDisabled
                + ", reentrantHookSkips=" + reentrantHookSkips
                + ", reentrantPlacementHookSkips=" + reentrantPlacementHookSkips
                + ", reentrantNeighborHookSkips=" + reentrantNeighborHookSkips
                + ", lavaNeighborHookCalled=" + lavaNeighborHookCalled
                + ", lavaPlacementHookCalled=" + lavaPlacementHookCalled
                + ", mudPlacementHookCalled=" + mudPlacementHookCalled
                + ", lavaDryingCheckCalled=" + lavaDryingCheckCalled
                + ", lavaNearbyDetected=" + lavaNearbyDetected
                + ", lavaDryingAttempted=" + lavaDryingAttempted
                + ", lavaDryingImmediateChecks=" + lavaDryingImmediateChecks
                + ", lavaDryingOneTickSchedules=" + lavaDryingOneTickSchedules
                + ", lavaDryingDelayedTooLong=" + lavaDryingDelayedTooLong
                + ", lavaDryingScheduled=" + lavaDryingScheduled;
        // The tail is built as a second string and joined with the head on return.
        String summaryTail = ", lavaDryingScheduledOneTick=" + lavaDryingScheduledOneTick
                + ", lavaDryingExecuted=" + lavaDryingExecuted
                + ", lavaDryingImmediateExecuted=" + lavaDryingImmediateExecuted
                + ", lavaDryingSucceeded=" + lavaDryingExecuted
                + ", lavaDryingSkippedWetBiome=" + lavaDryingSkippedWetBiome
                + ", lavaDryingSkippedValidWater=" + lavaDryingSkippedValidWater
                + ", lavaDryingSkippedWaterContact=" + lavaDryingSkippedValidWater
                + ", lavaDryingSkippedNoLava=" + lavaDryingSkippedNoLava
                + ", lavaDryingSkippedDebugDisabled=" + lavaDryingSkippedDebugDisabled
                + ", netherDryingScheduled=" + netherDryingScheduled
                + ", netherDryingExecuted=" + netherDryingExecuted
                + ", netherDryingImmediateChecks=" + netherDryingImmediateChecks
                + ", naturalDryingTickCalled=" + naturalDryingTickCalled
                + ", naturalDryingCheckCalled=" + naturalDryingCheckCalled
                + ", naturalDryingAttempted=" + naturalDryingAttempted
                + ", naturalDryingEligible=" + naturalDryingEligible
                + ", scheduledDryingTickCalled=" + scheduledDryingTickCalled
                + ", naturalDryingScheduled=" + naturalDryingScheduled
                + ", naturalDryingExecuted=" + naturalDryingExecuted
                + ", naturalDryingSucceeded=" + naturalDryingExecuted
                + ", naturalDryingSkippedWetBiome=" + naturalDryingSkippedWetBiome
                + ", naturalDryingSkippedWater=" + naturalDryingSkippedWater
                + ", naturalDryingSkippedRain=" + naturalDryingSkippedRain
                + ", naturalDryingSkippedGrace=" + naturalDryingSkippedGrace
                + ", naturalDryingSkippedViscousMud=" + naturalDryingSkippedViscousMud
                + ", naturalDryingSkippedNeedsDryNeighbor=" + naturalDryingSkippedNeedsDryNeighbor
                + ", naturalDryingScheduledForFloatingMud=" + naturalDryingScheduledForFloatingMud
                + ", naturalDryingExecutedForFloatingMud=" + naturalDryingExecutedForFloatingMud
                + ", naturalDryingSucceededForFloatingMud=" + naturalDryingSucceededForFloatingMud
                + ", naturalDryingInstantFromDryNeighbor=" + naturalDryingInstantFromDryNeighbor
                + ", naturalDryingUsesDryNeighbor=false"
                + ", dryingRequiresNearbyDirt=false"
                + ", requiresDryNeighbor=false"
                + ", requiresSupportBelow=false"
                + ", isolatedDryingAllowed=true"
                + ", spawnCheckOnViscousMud=" + spawnCheckOnViscousMud
                + ", viscousMudSpawnPrevented=" + viscousMudSpawnPrevented
                + ", spawnAllowedOnViscousMud=false";
        return summaryHead + summaryTail;
    }

    /**
     * Reports for one position what each wet or dry route would do. plannedTarget prefers water
     * wetting, then nether drying, then lava or natural drying, which mirrors the order in
     * runImmediateLocalEnvironmentChecks.
     */
    public static String environmentDebugAt(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        class_2680 wetTarget = canBecomeMuddy(state) ? getWetVariant(level, pos, state, false) : state;
        class_2680 dryTarget = isMuddy(state) ? getDryVariant(level, pos, state) : state;
        boolean hasValidWaterContact = MudContactConverter.isWaterContactForMuddyConversion(level, pos);
        boolean hasLavaNearby = isNearLava(level, pos);
        boolean wouldLiveWaterConvert = canBecomeMuddy(state) && hasValidWaterContact;
        boolean decorativeMud = isDecorativeMud(level, pos);
        // The same conditions as lavaCouldDryAfterGrace, computed inline so the decorative and
        // lava flags can also be printed on their own.
        boolean wouldLavaDry = isMuddy(state)
                && hasLavaNearby
                && !decorativeMud
                && !lavaDryingBlockedByWetBiome(level, pos)
                && !lavaDryingBlockedByWater(level, pos);
        boolean isViscousMud = isViscousMud(state);
        boolean hasSupportBelow = hasSupportBelow(level, pos);
        boolean fluidStateIsWater = state.method_26227().method_15767(class_3486.field_15517);
        boolean wouldNetherDry = wouldDryInNether(level, pos, state);
        boolean wouldNaturallyDry = canDryNaturally(level, pos, state);
        boolean wouldNaturallyDryAfterGrace = wouldDryNaturallyAfterGrace(level, pos, state);
        String plannedTarget = "none";
        if (wouldLiveWaterConvert) {
            plannedTarget = class_7923.field_41175.method_10221(wetTarget.method_26204()).toString();
        } else if (wouldNetherDry) {
            plannedTarget = class_7923.field_41175.method_10221(dryTarget.method_26204()).toString();
        } else if (wouldLavaDry || wouldNaturallyDry) {
            plannedTarget = class_7923.field_41175.method_10221(dryTarget.method_26204()).toString();
        }
        return "blockId=" + class_7923.field_41175.method_10221(state.method_26204())
                + ", biomeId=" + biomeId(level, pos)
                + ", dimensionId=" + level.method_27983()
                + ", decorativeMudPersistent=" + decorativeMud
                + ", isWetMuddyBiome=" + isWetMuddyBiome(level, pos)
                + ", isHumidMuddyBiome=" + isHumidMuddyBiome(level, pos)
                + ", excludedFromMudGeneration=" + isExcludedFromMudGeneration(level, pos)
                + ", humidClimateSamplerEnabled=" + ENABLE_HUMID_CLIMATE_SAMPLER
                + ", humidClimateRequiresNearbyMud=false"
                + ", humidClimateRequiresWaterContact=false"
                + ", humidClimateShallowSoilDepth=" + HUMID_CLIMATE_SHALLOW_SOIL_DEPTH
                + ", humidClimateSamplingMode=random_chunk_local_xz"
                + ", humidWettingMinDelayTicks=" + HUMID_WETTING_MIN_DELAY_TICKS
                + ", humidWettingMaxDelayTicks=" + HUMID_WETTING_MAX_DELAY_TICKS
                + ", humidWettingRandomizedDelayTicks=" + (canBecomeMuddy(state) ? humidWettingRandomizedDelayTicks(level, pos) : -1)
                + ", isShallowHumidSoilPosition=" + isShallowHumidSoilPosition(level, pos, state)
                + ", wouldWetFromHumidClimate=" + canWetNaturallyInHumidBiome(level, pos, state)
                + ", hasValidWaterContact=" + hasValidWaterContact
                + ", hasLavaNearby=" + hasLavaNearby
                + ", isRainingAtBlock=" + isRainingHere(level, pos)
                + ", isFloating=" + !hasSupportBelow
                + ", hasSupportBelow=" + hasSupportBelow
                + ", wouldLiveWaterConvert=" + wouldLiveWaterConvert
                + ", plannedWaterTarget=" + (wouldLiveWaterConvert ? class_7923.field_41175.method_10221(wetTarget.method_26204()) : "none")
                + ", wouldLavaDry=" + wouldLavaDry
                + ", lavaDryingBlockedByDecorativeMud=" + (decorativeMud && hasLavaNearby)
                + ", plannedLavaDryTarget=" + (wouldLavaDry ? class_7923.field_41175.method_10221(dryTarget.method_26204()) : "none")
                + ", wouldNetherDry=" + wouldNetherDry
                + ", netherDryingBlockedByDecorativeMud=" + (decorativeMud && isNether(level))
                + ", wouldNaturallyDry=" + wouldNaturallyDry
                + ", wouldNaturallyDryAfterGrace=" + wouldNaturallyDryAfterGrace
                + ", naturalDryingBlockedByDecorativeMud=" + (decorativeMud && isNaturallyDryingMuddyBlock(state))
                + ", dryingEligible=" + wouldNaturallyDry
                + ", scheduledDryingDelayTicks=" + scheduledDryingDelay(level, pos, state)
                + ", naturalDryingRandomizedDelayTicks=" + (isMuddy(state) ? naturalDryingRandomizedDelayTicks(level, pos) : -1)
                + ", naturalDryingUsesDryNeighbor=false"
                + ", requiresDryNeighbor=false"
                + ", requiresSupportBelow=false"
                + ", dryingRequiresNearbyDirt=false"
                + ", isolatedDryingAllowed=true"
                + ", hasWaterloggedProperty=false"
                + ", fluidStateIsWater=" + fluidStateIsWater
                + ", canFillWithWater=" + (isViscousMud ? "false" : "unknown")
                + ", renderLayer=" + (isViscousMud ? "solid-model-no-water-fluid" : "default")
                + ", skipRenderingAgainstSolidBlocks=false"
                + ", expectedWaterFlowTexture=" + (isViscousMud ? "false" : "unknown")
                + ", rendersWaterOverlayExpected=" + (isViscousMud ? "false" : "unknown")
                + ", plannedTarget=" + plannedTarget;
    }

    private static class_2680 levelIndependentSnowyState(class_2680 state) {
        return state;
    }

    /**
     * One queued recheck: a block position and the absolute level time at which it becomes due.
     */
    private record LocalEnvironmentCheck(class_2338 pos, long dueTick) {
    }
}
