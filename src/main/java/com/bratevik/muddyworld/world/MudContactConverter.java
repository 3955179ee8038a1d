/*
 * Converts certain blocks into muddy counterparts when water is found beside or above them, and
 * reports on that decision for debugging. planConversion is the one decision point: replacementFor
 * picks a target from the block, waterContactType looks for water, and wouldBreakAboveBlock vetoes
 * changes that would harm the block on top. tryConvertAt is the writing path behind
 * convertIfTouchingWater, convertFromWaterNeighbor and convertDebug; it adds config gating,
 * mushroom checks and a per-thread re-entry guard before setting the block. inspectAt and
 * debugCheck build the same plan and only report it, and convertNeighborsIfWater queues positions
 * around water through MudChunkConversionQueue instead of converting them directly.
 */
package com.bratevik.muddyworld.world;

import com.bratevik.muddyworld.block.ModBlockTags;
import com.bratevik.muddyworld.block.ModBlocks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2493;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_7923;

public final class MudContactConverter {
    /**
     * Passed unchanged as the third argument of the single method_8652 write in tryConvertAt; any
     * change alters how every conversion write is applied.
     */
    private static final int SAFE_UPDATE_FLAGS = 50;
    /**
     * This and VISCOUS_MUD_FOG_END are only read to fill the fog fields of the debugCheck report.
     */
    private static final float VISCOUS_MUD_FOG_START = 0.0F;
    private static final float VISCOUS_MUD_FOG_END = 2.25F;
    /**
     * Per-thread set of packed positions whose conversion is currently in progress, used by
     * tryConvertAt to refuse re-entering the same position on the same thread; each entry is
     * removed in a finally block, so it stays empty between top-level calls.
     */
    private static final ThreadLocal<Set<Long>> ACTIVE_CONVERSIONS = ThreadLocal.withInitial(HashSet::new);

    private MudContactConverter() {
    }

    /**
     * Outcome of a conversion attempt: the material kinds name which mapping in replacementFor was
     * applied, SKIPPED_ABOVE covers both the above-block veto and the mushroom checks, and
     * SAME_TARGET means the block already matches its replacement.
     */
    public enum ConversionResult {
        NO_CHANGE,
        DIRT,
        GRASS,
        MYCELIUM,
        PODZOL,
        PATH,
        FARMLAND,
        SKIPPED_ABOVE,
        SAME_TARGET
    }

    /**
     * Reduced form of TryConvertResult returned by convertDebug for the manual command path.
     */
    public record ConversionDebugResult(boolean converted, String reason, String oldBlock, String targetBlock, String newBlock) {
    }

    /**
     * Full report of one attempt: converted is true only when the write succeeded, wouldConvert
     * reflects the plan, and setBlockStateCalled separates "the plan said yes but the write
     * failed" from early exits, where all four flags are false and newBlock repeats oldBlock.
     */
    public record TryConvertResult(
            boolean converted,
            boolean wouldConvert,
            boolean setBlockStateCalled,
            boolean setBlockStateSuccess,
            String reason,
            String oldBlock,
            String targetBlock,
            String newBlock,
            ConversionResult result
    ) {
    }

    /**
     * Mirrors ConversionResult constant for constant so the water-neighbor caller gets its own
     * type; convertFromWaterNeighbor keeps the two in step.
     */
    public enum WaterFirstResult {
        NO_CHANGE,
        DIRT,
        GRASS,
        MYCELIUM,
        PODZOL,
        PATH,
        FARMLAND,
        SKIPPED_ABOVE,
        SAME_TARGET
    }

    /**
     * How water was found: DIRECT for a water neighbor other than the field_11036 one,
     * AQUATIC_PLANT for water at the field_11036 neighbor or one step up in the vertical scan,
     * VERTICAL for water two to four steps up, NONE otherwise.
     */
    public enum WaterContactType {
        NONE,
        DIRECT,
        VERTICAL,
        AQUATIC_PLANT
    }

    /**
     * Runs the full gated write path with forceDebug false and keeps only the outcome enum.
     */
    public static ConversionResult convertIfTouchingWater(class_3218 level, class_2338 pos) {
        return tryConvertAt(level, pos, false).result();
    }

    /**
     * Same write path as convertIfTouchingWater; the switch expression has no default, so adding a
     * ConversionResult constant without a case here stops compilation rather than silently
     * dropping it.
     */
    public static WaterFirstResult convertFromWaterNeighbor(class_3218 level, class_2338 pos) {
        TryConvertResult result = tryConvertAt(level, pos, false);
        return switch (result.result()) {
            case DIRT -> WaterFirstResult.DIRT;
            case GRASS -> WaterFirstResult.GRASS;
            case MYCELIUM -> WaterFirstResult.MYCELIUM;
            case PODZOL -> WaterFirstResult.PODZOL;
            case PATH -> WaterFirstResult.PATH;
            case FARMLAND -> WaterFirstResult.FARMLAND;
            case SKIPPED_ABOVE -> WaterFirstResult.SKIPPED_ABOVE;
            case SAME_TARGET -> WaterFirstResult.SAME_TARGET;
            case NO_CHANGE -> WaterFirstResult.NO_CHANGE;
        };
    }

    /**
     * forceDebug bypasses the config gate and labels the conversion "manual command"; otherwise
     * both config switches must be off for the early exit, so either one alone enables conversion.
     */
    public static TryConvertResult tryConvertAt(class_3218 level, class_2338 pos, boolean forceDebug) {
        // Every read, the guard key and the write below use stablePos rather than the caller's
        // pos.
        class_2338 stablePos = pos.method_10062();
        if (!forceDebug && !MudDebugConfig.waterContactConversionEnabled() && !MudDebugConfig.liveWaterContactConversionEnabled()) {
            class_2680 state = level.method_8320(stablePos);
            String blockId = blockId(state);
            return new TryConvertResult(false, false, false, false, "water-contact conversion disabled for biome-finalizer diagnosis", blockId, "none", blockId, ConversionResult.NO_CHANGE);
        }
        // add returns false when this thread is already converting the same packed position, which
        // happens if code triggered by the write below calls back into tryConvertAt for it; the
        // call then reports NO_CHANGE instead of recursing.
        Set<Long> activeConversions = ACTIVE_CONVERSIONS.get();
        long packedPos = stablePos.method_10063();
        if (!activeConversions.add(packedPos)) {
            logGuardSkip(stablePos);
            class_2680 state = level.method_8320(stablePos);
            String blockId = blockId(state);
            return new TryConvertResult(false, false, false, false, "recursive conversion guard", blockId, "none", blockId, ConversionResult.NO_CHANGE);
        }

        // The finally releases the guard entry even if planning, the mushroom checks or the write
        // throw, so a failure cannot leave the position permanently blocked on this thread.
        try {
            // A plan that says no is returned as is, with its own reason and result, before any
            // mushroom checks run.
            ConversionPlan plan = planConversion(level, stablePos);
            if (!plan.wouldConvert()) {
                return new TryConvertResult(false, false, false, false, plan.reason(), blockId(plan.oldState()), plan.targetBlockId(), blockId(plan.oldState()), plan.result());
            }
            // The swamp check comes before the protected-support check, so a position that fails
            // both reports "nearby mushroom protected in swamp"; both map to SKIPPED_ABOVE.
            if (MudEnvironmentHandler.shouldSkipSwampReplacementNearMushroom(
                    level,
                    stablePos,
                    plan.oldState(),
                    plan.replacement(),
                    forceDebug ? "manual command" : "water/player scanner"
            )) {
                return new TryConvertResult(false, false, false, false, "nearby mushroom protected in swamp", blockId(plan.oldState()), plan.targetBlockId(), blockId(plan.oldState()), ConversionResult.SKIPPED_ABOVE);
            }
            // Unlike the swamp check, this rejection is also recorded with
            // MudChunkConversionQueue.
            if (MudEnvironmentHandler.isProtectedMushroomSupport(level, stablePos)) {
                MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(stablePos);
                return new TryConvertResult(false, false, false, false, "protected mushroom support", blockId(plan.oldState()), plan.targetBlockId(), blockId(plan.oldState()), ConversionResult.SKIPPED_ABOVE);
            }

            // The state above is captured before the write so recordSwampReplacement can compare
            // it with the state read after the write.
            class_2680 aboveBefore = level.method_8320(stablePos.method_10084());
            String conversionSystem = forceDebug ? "manual command" : "water/player scanner";
            // beginConversion and endConversion bracket only the write, and endConversion sits in
            // a finally so the context is closed even if method_8652 throws.
            MuddyConversionContext.beginConversion(conversionSystem);
            final boolean setBlockSuccess;
            try {
                setBlockSuccess = level.method_8652(stablePos, plan.replacement(), SAFE_UPDATE_FLAGS);
            } finally {
                MuddyConversionContext.endConversion();
            }
            // Bookkeeping runs only after a successful write; on failure nothing is marked or
            // recorded, and the result below becomes NO_CHANGE.
            if (setBlockSuccess) {
                MudEnvironmentHandler.markConverted(level, stablePos, plan.oldState(), plan.replacement());
                MudChunkConversionQueue.recordSwampReplacement(level, stablePos, plan.oldState(), plan.replacement(), aboveBefore, level.method_8320(stablePos.method_10084()), conversionSystem);
                logConversion(stablePos, plan.oldState(), plan.replacement());
            }
            // newBlock is read back from the level after the write attempt rather than taken from
            // the plan.
            class_2680 newState = level.method_8320(stablePos);
            return new TryConvertResult(
                    setBlockSuccess,
                    true,
                    true,
                    setBlockSuccess,
                    setBlockSuccess ? "converted" : "setBlockState failed",
                    blockId(plan.oldState()),
                    plan.targetBlockId(),
                    blockId(newState),
                    setBlockSuccess ? plan.result() : ConversionResult.NO_CHANGE
            );
        } finally {
            // Removes the entry that add put in above; removal happens on every path after the
            // guard check.
            activeConversions.remove(packedPos);
        }
    }

    /**
     * Builds the same plan as tryConvertAt but skips the config gate, the re-entry guard and the
     * mushroom checks and never sets a block, so wouldConvert can be true where tryConvertAt would
     * still skip; newBlock repeats oldBlock.
     */
    public static TryConvertResult inspectAt(class_3218 level, class_2338 pos) {
        ConversionPlan plan = planConversion(level, pos);
        String oldBlock = blockId(plan.oldState());
        return new TryConvertResult(
                false,
                plan.wouldConvert(),
                false,
                false,
                plan.reason(),
                oldBlock,
                plan.targetBlockId(),
                oldBlock,
                plan.result()
        );
    }

    /**
     * True when a mapping exists for the state, whether or not water is present or the block
     * already matches its target.
     */
    public static boolean canConvert(class_2680 state) {
        return replacementFor(state) != null;
    }

    /**
     * Collects a long one-line key=value report for one position, combining this class's plan and
     * water scans with many MudEnvironmentHandler and MudWorldgenConverter queries; target and
     * plan are computed once and reused by several fields.
     */
    public static String debugCheck(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        ConversionTarget target = replacementFor(state);
        ConversionPlan plan = planConversion(level, pos);
        // Each direction contributes "name=fluidId", with "(water)" appended when that fluid
        // counts as water, joined by ", ".
        StringBuilder fluids = new StringBuilder();
        for (class_2350 direction : class_2350.values()) {
            class_2338 neighborPos = pos.method_10093(direction);
            class_3610 fluidState = level.method_8316(neighborPos);
            if (!fluids.isEmpty()) {
                fluids.append(", ");
            }
            fluids.append(direction.method_10151())
                    .append("=")
                    .append(class_7923.field_41173.method_10221(fluidState.method_15772()))
                    .append(fluidState.method_15767(class_3486.field_15517) ? "(water)" : "");
        }
        boolean waterFirstWouldConvert = waterFirstWouldConvert(level, pos);
        // The neighbor fluid is only read when method_22340 accepts the position; otherwise the
        // flag is false.
        boolean waterAbove = level.method_22340(pos.method_10084()) && isWater(level.method_8316(pos.method_10084()));
        boolean waterBelow = level.method_22340(pos.method_10074()) && isWater(level.method_8316(pos.method_10074()));
        boolean isNether = MudEnvironmentHandler.isNether(level);
        boolean isRainingHere = MudEnvironmentHandler.isRainingHere(level, pos);
        boolean isNearLava = MudEnvironmentHandler.isNearLava(level, pos);
        boolean isSwampLike = MudEnvironmentHandler.isSwampLikeBiome(level, pos);
        boolean isJungleLike = MudEnvironmentHandler.isJungleLikeBiome(level, pos);
        boolean isBambooJungle = MudEnvironmentHandler.isBambooJungle(level, pos);
        boolean isSparseJungle = MudEnvironmentHandler.isSparseJungle(level, pos);
        boolean isHumidMuddyBiome = MudEnvironmentHandler.isHumidMuddyBiome(level, pos);
        boolean isWetMuddyBiome = MudEnvironmentHandler.isWetMuddyBiome(level, pos);
        class_2338 columnBiomePos = MudWorldgenConverter.columnBiomePos(level, pos);
        String columnBiomeId = MudEnvironmentHandler.biomeId(level, columnBiomePos);
        boolean columnIsWetMuddyBiome = MudWorldgenConverter.isWetMuddyColumn(level, columnBiomePos);
        class_2338 topGroundPos = MudWorldgenConverter.topGroundPos(level, pos);
        // When no top ground is found, the block from class_2246.field_10124 stands in so
        // topGroundBlock and the planned target still get an id.
        class_2680 topGroundState = topGroundPos == null ? class_2246.field_10124.method_9564() : level.method_8320(topGroundPos);
        String topGroundBlock = blockId(topGroundState);
        String biomeAtTopGround = topGroundPos == null ? "none" : MudEnvironmentHandler.biomeId(level, topGroundPos);
        boolean isWetMuddyBiomeColumn = topGroundPos != null && MudEnvironmentHandler.isWetMuddyBiomeColumn(level, topGroundPos);
        class_2680 plannedBiomeSurfaceTargetState = topGroundPos == null
                ? topGroundState
                : MudWorldgenConverter.plannedGenerationTargetForColumn(level, topGroundPos, topGroundState);
        String plannedBiomeSurfaceTarget = blockId(plannedBiomeSurfaceTargetState);
        String plannedWaterContactTarget = plan.targetBlockId();
        // Reason chosen in order: no top ground, then not a wet muddy column, then "no
        // biome-surface conversion mapping" when the planned target has the same block as the
        // current top, else "ready".
        String biomeSurfaceReason = topGroundPos == null
                ? "no top ground"
                : !isWetMuddyBiomeColumn
                ? "not wet muddy biome column"
                : plannedBiomeSurfaceTargetState.method_26204() == topGroundState.method_26204()
                ? "no biome-surface conversion mapping"
                : "ready";
        boolean isVanillaSwamp = MudEnvironmentHandler.isVanillaSwamp(level, pos);
        boolean isMangroveSwamp = MudEnvironmentHandler.isMangroveSwamp(level, pos);
        boolean lavaDryingBlockedBySwamp = MudEnvironmentHandler.lavaDryingBlockedBySwamp(level, pos);
        boolean lavaDryingBlockedByJungle = MudEnvironmentHandler.lavaDryingBlockedByJungle(level, pos);
        boolean lavaDryingBlockedByWetBiome = MudEnvironmentHandler.lavaDryingBlockedByWetBiome(level, pos);
        boolean lavaDryingBlockedByWater = MudEnvironmentHandler.lavaDryingBlockedByWater(level, pos);
        boolean wouldDryNearLava = MudEnvironmentHandler.wouldDryNearLava(level, pos, state);
        boolean wouldDry = MudEnvironmentHandler.wouldDry(level, pos, state);
        boolean dryingEligible = MudEnvironmentHandler.dryingEligible(level, pos, state);
        int scheduledDryingDelay = MudEnvironmentHandler.scheduledDryingDelay(level, pos, state);
        boolean dryingBlockedByWater = MudEnvironmentHandler.dryingBlockedByWater(level, pos);
        boolean dryingBlockedByRain = MudEnvironmentHandler.dryingBlockedByRain(level, pos);
        boolean dryingBlockedBySwamp = MudEnvironmentHandler.dryingBlockedBySwamp(level, pos);
        boolean dryingBlockedByPlacementGrace = MudEnvironmentHandler.placementGraceActive(level, pos);
        boolean dryingRequiresNearbyDirt = false;
        boolean isolatedDryingAllowed = true;
        int lavaDryDelayTicks = wouldDryNearLava ? MudEnvironmentHandler.lavaDryDelayTicks(pos) : -1;
        boolean viscousMudNormalDryingBlocked = MudEnvironmentHandler.viscousMudNormalDryingBlocked(state);
        boolean wouldDryNaturally = MudEnvironmentHandler.wouldDryNaturally(level, pos, state);
        boolean wouldDryInNether = MudEnvironmentHandler.wouldDryInNether(level, pos, state);
        boolean placementGraceActive = MudEnvironmentHandler.placementGraceActive(level, pos);
        boolean isTouchingWater = MudEnvironmentHandler.lavaDryingBlockedByWater(level, pos);
        boolean wouldWetFromDripstone = MudEnvironmentHandler.wouldWetFromDripstone(level, pos);
        boolean isViscousMud = MudEnvironmentHandler.isViscousMud(state);
        boolean canCollectWithBucket = MudEnvironmentHandler.canCollectWithBucket(state);
        boolean wouldGenerateViscousMudHere = MudEnvironmentHandler.wouldGenerateViscousMudHere(level, pos);
        boolean isViscousMudGenerationBiome = MudEnvironmentHandler.isViscousMudGenerationBiome(level, pos);
        boolean viscousMudGenerationCandidate = MudEnvironmentHandler.viscousMudGenerationCandidate(level, pos);
        int viscousMudGenerationChance = MudEnvironmentHandler.viscousMudGenerationChance(level, pos);
        boolean airDrainActive = isViscousMud;
        boolean canSinkHere = isViscousMud;
        boolean powderSnowLikeBehaviorActive = isViscousMud;
        boolean stableInWater = MudEnvironmentHandler.waterStable(state);
        boolean waterStable = MudEnvironmentHandler.waterStable(state);
        boolean wouldBreakFromWater = MudEnvironmentHandler.wouldBreakFromWater(state);
        String waterBreakCause = MudEnvironmentHandler.waterBreakCause(state);
        boolean waterlogged = isViscousMud && !state.method_26227().method_15769();
        boolean rendersWaterOverlay = isViscousMud && state.method_26227().method_15767(class_3486.field_15517);
        boolean hasWaterloggedProperty = state.method_28498(class_2741.field_12508);
        String waterloggedStateValue = hasWaterloggedProperty ? String.valueOf(state.method_11654(class_2741.field_12508)) : "none";
        boolean getFluidStateIsWater = state.method_26227().method_15767(class_3486.field_15517);
        boolean canFillWithWater = false;
        boolean rendersWaterOverlayExpected = isViscousMud && (hasWaterloggedProperty || getFluidStateIsWater);
        boolean insideViscousMudBehavior = isViscousMud;
        boolean cameraInsideViscousMud = isViscousMud;
        boolean brownFogActive = isViscousMud;
        boolean insideViscousMudOverlayActive = isViscousMud;
        boolean viscousMudFogActive = isViscousMud;
        String viscousMudFogColor = isViscousMud ? "#7a5633" : "none";
        boolean powderSnowOverlayStyleUsed = isViscousMud;
        boolean powderSnowVisibilityStyle = isViscousMud;
        boolean fullScreenOverlayDisabled = true;
        boolean canBucketPickUp = isViscousMud;
        boolean canBucketPlace = isViscousMud || state.method_45474();
        boolean allowsNaturalMobSpawn = !isViscousMud;
        boolean blocksHostileSpawn = isViscousMud;
        boolean blocksPassiveSpawn = isViscousMud;
        boolean wouldBecomeMuddyFromRain = MudEnvironmentHandler.wouldBecomeMuddyFromRain(level, pos, state);
        boolean wouldSwampConvert = MudEnvironmentHandler.wouldSwampConvert(level, pos, state);
        boolean wouldJungleConvert = MudEnvironmentHandler.wouldJungleConvert(level, pos, state);
        boolean cropAboveCanSurvive = MudEnvironmentHandler.cropAboveCanSurvive(level, pos);
        boolean muddyFarmlandSupportsCropAbove = MudEnvironmentHandler.muddyFarmlandSupportsCropAbove(level, pos);
        // Survival tests below use the exact state a conversion would place, snowy property
        // included; with no mapping they fall back to the current state.
        class_2680 plantTestState = target == null ? state : withSnowyState(level, pos, target.replacement());
        MudEnvironmentHandler.plantAbove(level, pos);
        boolean plantWouldSurvive = MudEnvironmentHandler.plantAboveWouldSurvive(level, pos, plantTestState);
        boolean waterSides = false;
        // Stops at the first water fluid among the directions in
        // class_2350.class_2353.field_11062, skipping positions method_22340 rejects.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 sidePos = pos.method_10093(direction);
            if (level.method_22340(sidePos) && isWater(level.method_8316(sidePos))) {
                waterSides = true;
                break;
            }
        }
        boolean validWaterContact = isWaterContactForMuddyConversion(level, pos);
        boolean isMuddyBlock = MudEnvironmentHandler.isMuddy(state);
        boolean netherDrying = isMuddyBlock && isNether;
        boolean checkedBlockIsMushroom = MudEnvironmentHandler.isMushroom(state);
        // When the checked block is itself a mushroom, its support is the method_10074 neighbor,
        // the same offset used for waterBelow; otherwise the checked position is treated as the
        // support.
        class_2338 mushroomSupportPos = checkedBlockIsMushroom ? pos.method_10074() : pos;
        class_2680 currentSupportState = level.method_8320(mushroomSupportPos);
        String blockAbove = MudEnvironmentHandler.plantAboveId(level, pos);
        boolean isProtectedMushroomSupport = MudEnvironmentHandler.isProtectedMushroomSupport(level, pos);
        boolean nearbyMushroomProtectedForSwampConversion = isSwampLike && MudEnvironmentHandler.isNearbyProtectedMushroomSupportForSwampConversion(level, pos);
        boolean mushroomProtectionActive = checkedBlockIsMushroom || MudEnvironmentHandler.mushroomProtectionActive(level, pos);
        boolean isMushroomAbove = MudEnvironmentHandler.mushroomProtectionActive(level, pos);
        boolean mushroomCanSurviveOnCurrent = checkedBlockIsMushroom ? state.method_26184(level, pos) : MudEnvironmentHandler.mushroomCanSurviveOnCurrent(level, pos);
        // Only when the checked block is a mushroom standing on class_2246.field_37576 is the real
        // survival test used; otherwise the answer comes from isMuddyMushroomSupport on a default
        // state of that block.
        boolean mushroomCanSurviveOnMud = checkedBlockIsMushroom && currentSupportState.method_26204() == class_2246.field_37576 ? state.method_26184(level, pos) : MudEnvironmentHandler.isMuddyMushroomSupport(class_2246.field_37576.method_9564());
        boolean mushroomCanSurviveOnTarget = checkedBlockIsMushroom ? state.method_26184(level, pos) : MudEnvironmentHandler.mushroomCanSurviveOnTarget(level, pos, plantTestState);
        boolean conversionWouldBreakMushroom = !checkedBlockIsMushroom && MudEnvironmentHandler.conversionWouldBreakMushroom(level, pos, plantTestState);
        boolean conversionSkippedToProtectMushroom = !checkedBlockIsMushroom && MudEnvironmentHandler.conversionSkippedToProtectMushroom(level, pos, plantTestState);
        // For a mushroom, the planned support target is computed from the block under it;
        // otherwise from the checked block.
        class_2680 plannedMuddySupportTarget = checkedBlockIsMushroom
                ? MudEnvironmentHandler.getMuddyTargetForMushroomSupport(level, mushroomSupportPos, currentSupportState)
                : MudEnvironmentHandler.getMuddyTargetForMushroomSupport(level, pos, state);
        String plannedMuddyTarget = blockId(plannedMuddySupportTarget);
        String plannedGenerationTarget = blockId(MudWorldgenConverter.plannedGenerationTargetForColumn(level, columnBiomePos, state));
        boolean mushroomCanSurviveOnPlannedMuddyTarget = checkedBlockIsMushroom
                ? MudEnvironmentHandler.mushroomCanSurviveOnSupport(level, pos, mushroomSupportPos, plannedMuddySupportTarget)
                : MudEnvironmentHandler.mushroomCanSurviveOnTarget(level, pos, plannedMuddySupportTarget);
        // True only when a mushroom is involved, the planned muddy target is a different block
        // from the current support, and the mushroom could survive on it.
        boolean wouldConvertSupportSafely = (checkedBlockIsMushroom || isMushroomAbove)
                && plannedMuddySupportTarget.method_26204() != currentSupportState.method_26204()
                && mushroomCanSurviveOnPlannedMuddyTarget;
        String conversionSkippedReason = conversionSkippedToProtectMushroom ? "mushroom cannot survive on target" : "none";
        String currentSupportBlock = class_7923.field_41175.method_10221(currentSupportState.method_26204()).toString();
        String targetSupportBlock = checkedBlockIsMushroom ? currentSupportBlock : plan.targetBlockId();
        // Several keys repeat the same value under different names, for example target and
        // plannedWaterContactTarget, or the four wouldConvert-style keys that all print
        // plan.wouldConvert().
        return "modDisplayName=Muddy Swamps"
                + ", pos=" + pos
                + ", block=" + class_7923.field_41175.method_10221(state.method_26204())
                + ", biome=" + MudEnvironmentHandler.biomeId(level, pos)
                + ", biomeRawString=" + level.method_23753(pos)
                + ", columnBiomeId=" + columnBiomeId
                + ", columnBiomePos=" + columnBiomePos
                + ", playerBlockPos=" + pos
                + ", biomeAtPlayer=" + MudEnvironmentHandler.biomeId(level, pos)
                + ", topGroundPos=" + topGroundPos
                + ", topGroundBlock=" + topGroundBlock
                + ", biomeAtTopGround=" + biomeAtTopGround
                + ", isWetMuddyBiomeColumn=" + isWetMuddyBiomeColumn
                + ", plannedBiomeSurfaceTarget=" + plannedBiomeSurfaceTarget
                + ", plannedWaterContactTarget=" + plannedWaterContactTarget
                + ", biomeSurfaceReason=" + biomeSurfaceReason
                + ", blockId=" + class_7923.field_41175.method_10221(state.method_26204())
                + ", isMuddyBlock=" + isMuddyBlock
                + ", validWaterContact=" + validWaterContact
                + ", inConversionMap=" + (target != null)
                + ", target=" + plan.targetBlockId()
                + ", currentFluid=" + class_7923.field_41173.method_10221(level.method_8316(pos).method_15772())
                + ", aboveFluid=" + class_7923.field_41173.method_10221(level.method_8316(pos.method_10084()).method_15772())
                + ", fluids=[" + fluids + "]"
                + ", waterAbove=" + waterAbove
                + ", waterSides=" + waterSides
                + ", waterBelow=" + waterBelow
                + ", waterBelowIgnored=" + waterBelow
                + ", isNether=" + isNether
                + ", netherDrying=" + netherDrying
                + ", isRainingHere=" + isRainingHere
                + ", isNearLava=" + isNearLava
                + ", scheduledLavaDrying=" + MudChunkConversionQueue.isLavaDryQueued(level, pos)
                + ", isSwampLike=" + isSwampLike
                + ", isJungleLike=" + isJungleLike
                + ", isBambooJungle=" + isBambooJungle
                + ", isSparseJungle=" + isSparseJungle
                + ", isHumidMuddyBiome=" + isHumidMuddyBiome
                + ", isWetMuddyBiome=" + isWetMuddyBiome
                + ", columnIsWetMuddyBiome=" + columnIsWetMuddyBiome
                + ", isVanillaSwamp=" + isVanillaSwamp
                + ", isMangroveSwamp=" + isMangroveSwamp
                + ", muddyJunglesEnabled=true"
                + ", jungleViscousMudEnabled=true"
                + ", lavaDryingBlockedBySwamp=" + lavaDryingBlockedBySwamp
                + ", lavaDryingBlockedByJungle=" + lavaDryingBlockedByJungle
                + ", lavaDryingBlockedByWetBiome=" + lavaDryingBlockedByWetBiome
                + ", lavaDryingBlockedByWater=" + lavaDryingBlockedByWater
                + ", wouldDryNearLava=" + wouldDryNearLava
                + ", lavaDryDelayTicks=" + lavaDryDelayTicks
                + ", wouldDryNaturally=" + wouldDryNaturally
                + ", wouldDryInNether=" + wouldDryInNether
                + ", wouldSwampConvert=" + wouldSwampConvert
                + ", wouldJungleConvert=" + wouldJungleConvert
                + ", plannedGenerationTarget=" + plannedGenerationTarget
                + ", jungleSurfacePlainMudPatches=false"
                + ", placementGraceActive=" + placementGraceActive
                + ", dryingEligible=" + dryingEligible
                + ", scheduledDryingDelay=" + scheduledDryingDelay
                + ", scheduledDryingDelayTicks=" + scheduledDryingDelay
                + ", dryingRequiresNearbyDirt=" + dryingRequiresNearbyDirt
                + ", isolatedDryingAllowed=" + isolatedDryingAllowed
                + ", touchingValidWater=" + dryingBlockedByWater
                + ", rainingHere=" + isRainingHere
                + ", dryingBlockedByWater=" + dryingBlockedByWater
                + ", dryingBlockedByRain=" + dryingBlockedByRain
                + ", dryingBlockedBySwamp=" + dryingBlockedBySwamp
                + ", dryingBlockedByPlacementGrace=" + dryingBlockedByPlacementGrace
                + ", viscousMudNormalDryingBlocked=" + viscousMudNormalDryingBlocked
                + ", isViscousMudNaturalDryingBlocked=" + viscousMudNormalDryingBlocked
                + ", normalDryingChance=scheduled"
                + ", isTouchingWater=" + isTouchingWater
                + ", wouldDry=" + wouldDry
                + ", wouldWetFromDripstone=" + wouldWetFromDripstone
                + ", isViscousMud=" + isViscousMud
                + ", allowsNaturalMobSpawn=" + allowsNaturalMobSpawn
                + ", blocksHostileSpawn=" + blocksHostileSpawn
                + ", blocksPassiveSpawn=" + blocksPassiveSpawn
                + ", canCollectWithBucket=" + canCollectWithBucket
                + ", wouldGenerateViscousMudHere=" + wouldGenerateViscousMudHere
                + ", isViscousMudGenerationBiome=" + isViscousMudGenerationBiome
                + ", canGenerateViscousMudHere=" + wouldGenerateViscousMudHere
                + ", viscousMudGenerationCandidate=" + viscousMudGenerationCandidate
                + ", viscousMudGenerationChance=" + viscousMudGenerationChance + "%"
                + ", stableInWater=" + stableInWater
                + ", waterStable=" + waterStable
                + ", hasWaterloggedProperty=" + hasWaterloggedProperty
                + ", waterloggedStateValue=" + waterloggedStateValue
                + ", getFluidStateIsWater=" + getFluidStateIsWater
                + ", canFillWithWater=" + canFillWithWater
                + ", waterlogged=" + waterlogged
                + ", rendersWaterOverlay=" + rendersWaterOverlay
                + ", rendersWaterOverlayExpected=" + rendersWaterOverlayExpected
                + ", wouldBreakFromWater=" + wouldBreakFromWater
                + ", waterBreakCause=" + waterBreakCause
                + ", insideViscousMudBehavior=" + insideViscousMudBehavior
                + ", cameraInsideViscousMud=" + cameraInsideViscousMud
                + ", airDrainActive=" + airDrainActive
                + ", brownFogActive=" + brownFogActive
                + ", insideViscousMudOverlayActive=" + insideViscousMudOverlayActive
                + ", viscousMudFogActive=" + viscousMudFogActive
                + ", viscousMudFogStart=" + VISCOUS_MUD_FOG_START
                + ", viscousMudFogEnd=" + VISCOUS_MUD_FOG_END
                + ", viscousMudFogColor=" + viscousMudFogColor
                + ", powderSnowOverlayStyleUsed=" + powderSnowOverlayStyleUsed
                + ", powderSnowVisibilityStyle=" + powderSnowVisibilityStyle
                + ", fullScreenOverlayDisabled=" + fullScreenOverlayDisabled
                + ", canBucketPickUp=" + canBucketPickUp
                + ", canBucketPlace=" + canBucketPlace
                + ", canSinkHere=" + canSinkHere
                + ", powderSnowLikeBehaviorActive=" + powderSnowLikeBehaviorActive
                + ", wouldBecomeMuddyFromRain=" + wouldBecomeMuddyFromRain
                + ", plantAbove=" + blockAbove
                + ", blockAbove=" + blockAbove
                + ", checkedBlockIsMushroom=" + checkedBlockIsMushroom
                + ", isMushroomAbove=" + isMushroomAbove
                + ", isProtectedMushroomSupport=" + isProtectedMushroomSupport
                + ", wouldSkipConversionBecauseMushroom=" + isProtectedMushroomSupport
                + ", nearbyMushroomProtectedForSwampConversion=" + nearbyMushroomProtectedForSwampConversion
                + ", supportBlock=" + currentSupportBlock
                + ", currentSupportBlock=" + currentSupportBlock
                + ", targetSupportBlock=" + targetSupportBlock
                + ", plannedMuddyTarget=" + plannedMuddyTarget
                + ", mushroomCanSurviveOnPlannedMuddyTarget=" + mushroomCanSurviveOnPlannedMuddyTarget
                + ", wouldConvertSupportSafely=" + wouldConvertSupportSafely
                + ", conversionSkippedReason=" + conversionSkippedReason
                + ", plantWouldSurvive=" + plantWouldSurvive
                + ", mushroomProtectionActive=" + mushroomProtectionActive
                + ", mushroomCanSurviveOnMud=" + mushroomCanSurviveOnMud
                + ", mushroomCanSurviveOnCurrent=" + mushroomCanSurviveOnCurrent
                + ", mushroomCanSurviveOnTarget=" + mushroomCanSurviveOnTarget
                + ", conversionWouldBreakMushroom=" + conversionWouldBreakMushroom
                + ", conversionSkippedToProtectMushroom=" + conversionSkippedToProtectMushroom
                + ", mushroomSurvivalPatchActive=true"
                + ", hardMushroomSupportProtectionActive=true"
                + ", mushroomProtectionMode=convert_to_safe_muddy_support"
                + ", customMushroomGenerationDisabled=true"
                + ", customMushroomGenerationEnabled=false"
                + ", customMushroomFeaturesRegistered=0"
                + ", manualMushroomPlacementEnabled=false"
                + ", muddyFarmlandMoisture=" + MudEnvironmentHandler.muddyFarmlandMoisture(state)
                + ", muddyFarmlandWouldTrampleTo=" + (state.method_26204() == ModBlocks.MUDDY_FARMLAND ? "minecraft:mud" : "not muddy farmland")
                + ", furnaceRecipeExists=" + MudEnvironmentHandler.hasSmeltingRecipe(state)
                + ", cropAboveCanSurvive=" + cropAboveCanSurvive
                + ", muddyFarmlandSupportsCropAbove=" + muddyFarmlandSupportsCropAbove
                + ", directWaterContact=" + directWaterContact(level, pos)
                + ", nearbyWaterByVerticalScan=" + verticalWaterContact(level, pos)
                + ", nearbyWaterByWaterFirstLogic=" + waterFirstWouldConvert
                + ", solidBlockedAbove=" + solidBlockedAbove(level, pos)
                + ", hasWaterContact=" + (plan.waterContactType() != WaterContactType.NONE)
                + ", dirtFirstShouldConvert=" + plan.wouldConvert()
                + ", waterFirstWouldConvert=" + waterFirstWouldConvert
                + ", centralTryConvertWouldConvert=" + plan.wouldConvert()
                + ", wouldConvert=" + plan.wouldConvert()
                + ", reason=" + plan.reason();
    }

    /**
     * Forces the write path past the config gate; the re-entry guard, mushroom checks and plan
     * rules still apply.
     */
    public static ConversionDebugResult convertDebug(class_3218 level, class_2338 pos) {
        TryConvertResult result = tryConvertAt(level, pos, true);
        return new ConversionDebugResult(result.converted(), result.reason(), result.oldBlock(), result.targetBlock(), result.newBlock());
    }

    /**
     * Queues checks instead of converting: each neighbor of a water position and the surrounding
     * area are handed to MudChunkConversionQueue to be processed later.
     */
    public static void convertNeighborsIfWater(class_3218 level, class_2338 waterPos) {
        // Gated on waterContactConversionEnabled alone, whereas tryConvertAt also accepts
        // liveWaterContactConversionEnabled.
        if (!MudDebugConfig.waterContactConversionEnabled()) {
            return;
        }
        // Nothing is queued when waterPos itself holds no water.
        if (!isWater(level.method_8316(waterPos))) {
            return;
        }
        // One mutable position is reused; method_25505 resets it to waterPos shifted by each
        // direction before it is passed to enqueueCheck.
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (class_2350 direction : class_2350.values()) {
            pos.method_25505(waterPos, direction);
            MudChunkConversionQueue.enqueueCheck(level, pos);
        }
        // Also queues the area around the class_1923 built from waterPos, with radius argument 1
        // and flag true.
        MudChunkConversionQueue.enqueueAround(level, new class_1923(waterPos), 1, true);
    }

    /**
     * Maps a state to its muddy replacement and the result to report, or null when the block has
     * no mapping.
     */
    private static ConversionTarget replacementFor(class_2680 state) {
        class_2248 block = state.method_26204();
        // The RootedTreesCompat variant is checked first and wins over the built-in mappings; any
        // state it returns that is a different reference from the input is used, always reported
        // as DIRT.
        class_2680 rootedTreesWetVariant = RootedTreesCompat.wetVariant(state);
        if (rootedTreesWetVariant != state) {
            return new ConversionTarget(rootedTreesWetVariant, ConversionResult.DIRT);
        }
        // Three source blocks share a single target, the default state of class_2246.field_37576,
        // and all report DIRT.
        if (block == class_2246.field_10566 || block == class_2246.field_10253 || block == class_2246.field_28685) {
            return new ConversionTarget(class_2246.field_37576.method_9564(), ConversionResult.DIRT);
        }
        if (block == class_2246.field_10362) {
            return new ConversionTarget(ModBlocks.MUDDY_FARMLAND.method_9564(), ConversionResult.FARMLAND);
        }
        if (block == class_2246.field_10219) {
            return new ConversionTarget(ModBlocks.MUDDY_GRASS.method_9564(), ConversionResult.GRASS);
        }
        if (block == class_2246.field_10402) {
            return new ConversionTarget(ModBlocks.MUDDY_MYCELIUM.method_9564(), ConversionResult.MYCELIUM);
        }
        if (block == class_2246.field_10520) {
            return new ConversionTarget(ModBlocks.MUDDY_PODZOL.method_9564(), ConversionResult.PODZOL);
        }
        if (block == class_2246.field_10194) {
            return new ConversionTarget(ModBlocks.MUDDY_PATH.method_9564(), ConversionResult.PATH);
        }
        // Any other block, including the muddy blocks themselves, has no mapping, so
        // planConversion stops with "no conversion mapping".
        return null;
    }

    /**
     * True for any contact type other than NONE, including the vertical scan up to four blocks up.
     */
    public static boolean touchesWater(class_3218 level, class_2338 pos) {
        return waterContactType(level, pos) != WaterContactType.NONE;
    }

    public static boolean isWaterPosition(class_3218 level, class_2338 pos) {
        return isWater(level.method_8316(pos));
    }

    /**
     * Same test that debugCheck prints as waterFirstWouldConvert: a mapping exists and water is
     * found, without the same-target or above-block checks of planConversion.
     */
    private static boolean waterFirstWouldConvert(class_3218 level, class_2338 pos) {
        return canConvert(level.method_8320(pos)) && isWaterContactForMuddyConversion(level, pos);
    }

    /**
     * Direct neighbors take priority; the vertical scan runs only when no allowed neighbor holds
     * water, so water directly at the field_11036 neighbor is reported by the first scan.
     */
    public static WaterContactType waterContactType(class_3218 level, class_2338 pos) {
        WaterContactType direct = directWaterContact(level, pos);
        if (direct != WaterContactType.NONE) {
            return direct;
        }
        return verticalWaterContact(level, pos);
    }

    public static boolean isWaterContactForMuddyConversion(class_3218 level, class_2338 pos) {
        return waterContactType(level, pos) != WaterContactType.NONE;
    }

    /**
     * Only field_11033 is excluded, so water on that side never counts as direct contact.
     */
    public static boolean isWaterContactDirectionAllowed(class_2350 direction) {
        return direction != class_2350.field_11033;
    }

    /**
     * Recognizes the five muddy blocks that replacementFor can produce from ModBlocks;
     * class_2246.field_37576 is not among them.
     */
    public static boolean isMuddySurfaceBlock(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == ModBlocks.MUDDY_GRASS
                || block == ModBlocks.MUDDY_MYCELIUM
                || block == ModBlocks.MUDDY_PODZOL
                || block == ModBlocks.MUDDY_PATH
                || block == ModBlocks.MUDDY_FARMLAND;
    }

    public static class_2680 getMuddyPathState() {
        return ModBlocks.MUDDY_PATH.method_9564();
    }

    /**
     * Checks each direction in enum order, skips the excluded direction and positions method_22340
     * rejects, and returns on the first water fluid found.
     */
    private static WaterContactType directWaterContact(class_3218 level, class_2338 pos) {
        class_2338.class_2339 neighborPos = new class_2338.class_2339();
        for (class_2350 direction : class_2350.values()) {
            if (!isWaterContactDirectionAllowed(direction)) {
                continue;
            }
            neighborPos.method_25505(pos, direction);
            if (!level.method_22340(neighborPos)) {
                continue;
            }
            class_3610 fluidState = level.method_8316(neighborPos);
            if (isWater(fluidState)) {
                // Water at the field_11036 neighbor is labeled AQUATIC_PLANT, matching the
                // one-step-up case of verticalWaterContact; every other side is DIRECT.
                return direction == class_2350.field_11036 ? WaterContactType.AQUATIC_PLANT : WaterContactType.DIRECT;
            }
        }
        return WaterContactType.NONE;
    }

    /**
     * Walks up the column from one to four blocks above pos, looking for water in a block's own
     * fluid or the level's fluid at that spot, and gives up at the first block for which
     * method_51366 is true.
     */
    private static WaterContactType verticalWaterContact(class_3218 level, class_2338 pos) {
        class_2338.class_2339 checkPos = new class_2338.class_2339();
        // Example: non-blocking states at offsets 1 and 2 and water at 3 give VERTICAL; water at 1
        // gives AQUATIC_PLANT; a method_51366 block at 2 ends with NONE even if water sits at 3.
        for (int offset = 1; offset <= 4; offset++) {
            checkPos.method_10103(pos.method_10263(), pos.method_10264() + offset, pos.method_10260());
            // A position rejected by method_22340 ends the scan with NONE instead of skipping over
            // it.
            if (!level.method_22340(checkPos)) {
                return WaterContactType.NONE;
            }
            class_2680 state = level.method_8320(checkPos);
            // Water is tested before the method_51366 test, so a block that holds water counts as
            // contact even if it would otherwise end the scan.
            if (isWater(state.method_26227()) || isWater(level.method_8316(checkPos))) {
                return offset == 1 ? WaterContactType.AQUATIC_PLANT : WaterContactType.VERTICAL;
            }
            if (state.method_51366()) {
                return WaterContactType.NONE;
            }
        }
        return WaterContactType.NONE;
    }

    /**
     * Same four-step scan as verticalWaterContact with the answer inverted: true only when a
     * method_51366 block is reached before any water; water first, a rejected position, or four
     * open steps give false.
     */
    public static boolean solidBlockedAbove(class_3218 level, class_2338 pos) {
        class_2338.class_2339 checkPos = new class_2338.class_2339();
        for (int offset = 1; offset <= 4; offset++) {
            checkPos.method_10103(pos.method_10263(), pos.method_10264() + offset, pos.method_10260());
            if (!level.method_22340(checkPos)) {
                return false;
            }
            class_2680 state = level.method_8320(checkPos);
            if (isWater(state.method_26227()) || isWater(level.method_8316(checkPos))) {
                return false;
            }
            if (state.method_51366()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only states that carry the class_2493.field_11522 property are changed; it is set to true
     * when the block above is class_2246.field_10477 or class_2246.field_10491 and false
     * otherwise, so a replacement placed under those blocks gets the matching value.
     */
    private static class_2680 withSnowyState(class_3218 level, class_2338 pos, class_2680 state) {
        if (!state.method_28498(class_2493.field_11522)) {
            return state;
        }
        class_2680 aboveState = level.method_8320(pos.method_10084());
        boolean snowy = aboveState.method_26204() == class_2246.field_10477 || aboveState.method_26204() == class_2246.field_10491;
        return state.method_11657(class_2493.field_11522, snowy);
    }

    /**
     * Decides whether placing replacement at pos should be vetoed for the sake of the block above;
     * planConversion calls it last, after the mapping and water checks.
     */
    private static boolean wouldBreakAboveBlock(class_3218 level, class_2338 pos, class_2680 replacement) {
        class_2338 abovePos = pos.method_10084();
        if (!level.method_22340(abovePos)) {
            return false;
        }
        class_2680 aboveState = level.method_8320(abovePos);
        // These two blocks above always veto the conversion, before any tag test, and the block is
        // recorded with MudChunkConversionQueue.
        if (aboveState.method_26204() == class_2246.field_10251 || aboveState.method_26204() == class_2246.field_10559) {
            MudChunkConversionQueue.recordMushroomSupportReplacementBlocked(pos);
            return true;
        }
        // Blocks that fail method_26215 but lack the CONVERSION_PROTECTED_ABOVE tag never veto.
        if (aboveState.method_26215() || !aboveState.method_26164(ModBlockTags.CONVERSION_PROTECTED_ABOVE)) {
            return false;
        }
        // A tagged block whose own fluid is water does not veto.
        if (isWater(aboveState.method_26227())) {
            return false;
        }

        // A tagged block vetoes only when the replacement fails method_26206 on its field_11036
        // face and the block above also fails method_26184 at its own position; passing either
        // test lets the conversion go ahead.
        return !replacement.method_26206(level, pos, class_2350.field_11036)
                && !aboveState.method_26184(level, abovePos);
    }

    /**
     * Checks the fluid against the class_3486.field_15517 tag, so every fluid in that tag counts
     * as water.
     */
    private static boolean isWater(class_3610 fluidState) {
        return fluidState.method_15767(class_3486.field_15517);
    }

    /**
     * Checks run in a fixed order and the first failure decides the reason: no mapping, then same
     * block as target, then no water, then above-block veto, else ready with the mapping's result.
     */
    private static ConversionPlan planConversion(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        ConversionTarget target = replacementFor(state);
        if (target == null) {
            return new ConversionPlan(state, state, WaterContactType.NONE, false, "no conversion mapping", "none", ConversionResult.NO_CHANGE);
        }

        // Water contact is computed before the same-target test so the plan records it even when
        // it returns SAME_TARGET.
        WaterContactType waterContactType = waterContactType(level, pos);
        // The snowy adjustment happens before the comparison and before the id is taken, so
        // targetBlockId and the written state match what is placed.
        class_2680 replacement = withSnowyState(level, pos, target.replacement());
        String targetBlockId = blockId(replacement);
        // Compares blocks, not full states, so a replacement that differs only in properties
        // counts as already target.
        if (state.method_26204() == replacement.method_26204()) {
            return new ConversionPlan(state, replacement, waterContactType, false, "already target", targetBlockId, ConversionResult.SAME_TARGET);
        }
        // Reason text says adjacent, but this also covers the vertical scan finding nothing within
        // four blocks.
        if (waterContactType == WaterContactType.NONE) {
            return new ConversionPlan(state, replacement, waterContactType, false, "no adjacent water fluid", targetBlockId, ConversionResult.NO_CHANGE);
        }
        // Runs only after water is confirmed, so the veto recording in wouldBreakAboveBlock
        // happens only for positions that otherwise qualify.
        if (wouldBreakAboveBlock(level, pos, replacement)) {
            return new ConversionPlan(state, replacement, waterContactType, false, "above block would break", targetBlockId, ConversionResult.SKIPPED_ABOVE);
        }
        return new ConversionPlan(state, replacement, waterContactType, true, "ready", targetBlockId, target.result());
    }

    /**
     * Uses the identifier that class_7923.field_41175 returns for the state's block, turned into a
     * string.
     */
    private static String blockId(class_2680 state) {
        return class_7923.field_41175.method_10221(state.method_26204()).toString();
    }

    /**
     * Chooses reason text in the order mapping, same target, water, above-block, returning the
     * same strings planConversion uses for each case.
     */
    private static String debugReason(ConversionTarget target, boolean touchesWater, boolean wouldBreakAbove, boolean sameTarget) {
        if (target == null) {
            return "no conversion mapping";
        }
        if (sameTarget) {
            return "already target";
        }
        if (!touchesWater) {
            return "no adjacent water fluid";
        }
        if (wouldBreakAbove) {
            return "above block would break";
        }
        return "ready";
    }

    private static void logConversion(class_2338 pos, class_2680 oldState, class_2680 newState) {
        // Intentionally quiet.
    }

    private static void logGuardSkip(class_2338 pos) {
        // Intentionally quiet.
    }

    /**
     * Pairs the replacement state with the result enum to report when replacementFor finds a
     * mapping.
     */
    private record ConversionTarget(class_2680 replacement, ConversionResult result) {
    }

    /**
     * Snapshot of one planning pass: oldState is the state read at planning time, replacement
     * already includes the snowy adjustment, and result is the value to report if the plan is
     * carried out or rejected.
     */
    private record ConversionPlan(
            class_2680 oldState,
            class_2680 replacement,
            WaterContactType waterContactType,
            boolean wouldConvert,
            String reason,
            String targetBlockId,
            ConversionResult result
    ) {
    }
}
