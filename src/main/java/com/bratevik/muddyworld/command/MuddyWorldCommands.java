/*
 * Registers the /muddyworld command tree through Fabric's command registration callback and
 * implements its handlers as static methods. Each registered subcommand resolves a location: the
 * targeted block, the player's own chunk, or a square of chunks around the source. It then calls
 * into the chunk conversion queue, the worldgen converter, the contact converter or the
 * environment handler. Each handler replies with a single comma-separated key=value line and
 * returns a count as the Brigadier command result. The class keeps no state of its own; the
 * counters it shows and records live in those other classes.
 */
package com.bratevik.muddyworld.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.bratevik.muddyworld.block.ModBlocks;
import com.bratevik.muddyworld.world.MudChunkConversionQueue;
import com.bratevik.muddyworld.world.MudContactConverter;
import com.bratevik.muddyworld.world.MudEnvironmentHandler;
import com.bratevik.muddyworld.world.MudWorldgenConverter;
import com.bratevik.muddyworld.world.MuddyConversionContext;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1542;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

/**
 * Static-only holder for the command registration and its handlers.
 */
public final class MuddyWorldCommands {
	/**
	 * Private so the class cannot be instantiated.
	 */
	private MuddyWorldCommands() {
	}

	/**
	 * Call once during mod initialization; the lambda runs whenever the server builds its command
	 * dispatcher. The requires(...) filter on the root literal gates every subcommand under it.
	 * rescan, force_rescan and convert_existing are three names for the same handler with the same
	 * 0..8 chunk radius range. clean_stuck, clean_nearby and check_area cap the radius at 6.
	 */
	public static void register() {
		// method_9259(2) is tested against the source before any child node is offered, so a
		// source failing it cannot see or run any subcommand.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("muddyworld")
			.requires(source -> source.method_9259(2))
			.then(class_2170.method_9247("debug")
				.executes(context -> {
					// The message is built inside a supplier, so both summaries are computed only
					// when the feedback is actually produced.
					context.getSource().method_9226(() -> class_2561.method_43470(MudChunkConversionQueue.debugSummary() + ", " + MudEnvironmentHandler.environmentStatusSummary()), false);
					// The command result is the queue length rather than a success flag, so
					// scripts can read the backlog size from it.
					return MudChunkConversionQueue.queueSize();
				}))
			.then(class_2170.method_9247("status")
				.executes(context -> {
					context.getSource().method_9226(() -> class_2561.method_43470(MudChunkConversionQueue.statusSummary()), false);
					return MudChunkConversionQueue.queueSize();
				}))
			.then(class_2170.method_9247("check")
				.executes(context -> runCheck(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("inspect_targeted_block")
				.executes(context -> runInspectTargetedBlock(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("test_environment_at_target")
				.executes(context -> runTestEnvironmentAtTarget(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("test_live_water_at_target")
				.executes(context -> runTestLiveWaterAtTarget(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("force_live_water_check_neighbors")
				.executes(context -> runForceLiveWaterCheckNeighbors(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("test_lava_drying_at_target")
				.executes(context -> runTestLavaDryingAtTarget(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("test_natural_drying_at_target")
				.executes(context -> runTestNaturalDryingAtTarget(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("schedule_drying_target")
				.executes(context -> runScheduleDryingTarget(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("test_convert_targeted_block")
				.executes(context -> runTestConvertTargetedBlock(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("force_convert_targeted_block")
				.executes(context -> runForceConvertTargetedBlock(context.getSource(), targetedBlockOrBelowPlayer(context.getSource()))))
			.then(class_2170.method_9247("rescan")
				.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 8))
					.executes(context -> runForceRescan(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
			.then(class_2170.method_9247("force_rescan")
				.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 8))
					.executes(context -> runForceRescan(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
			.then(class_2170.method_9247("convert_existing")
				.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 8))
					.executes(context -> runForceRescan(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
			.then(class_2170.method_9247("clean_stuck")
				.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 6))
					.executes(context -> runCleanStuck(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
			.then(class_2170.method_9247("clean_nearby")
				.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 6))
					.executes(context -> runCleanNearby(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
			.then(class_2170.method_9247("check_area")
				.then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 6))
					.executes(context -> runCheckArea(context.getSource(), IntegerArgumentType.getInteger(context, "radius")))))
			.then(class_2170.method_9247("worldgen_check_chunk")
				.executes(context -> runWorldgenCheckChunk(context.getSource())))
			.then(class_2170.method_9247("finalizer_boundary_check")
				.executes(context -> runFinalizerBoundaryCheck(context.getSource())))
			.then(class_2170.method_9247("finalizer_auto_test_current_chunk")
				.executes(context -> runFinalizerAutoTestCurrentChunk(context.getSource())))
			.then(class_2170.method_9247("finalizer_timing_debug")
				.executes(context -> runFinalizerTimingDebug(context.getSource())))
			.then(class_2170.method_9247("finalize_current_chunk")
				.executes(context -> runFinalizeCurrentChunk(context.getSource())))
			));
	}

	/**
	 * Centres the rescan on the chunk containing the source's position. A radius r selects a
	 * (2r+1) by (2r+1) square of chunks; for example, radius 2 gives 25 chunks.
	 */
	private static int runForceRescan(class_2168 source, int radius) {
		// The source position is a double vector; method_49638 turns it into a whole block
		// position, and class_1923(center) then gives the chunk holding that block.
		class_2338 center = class_2338.method_49638(source.method_9222());
		MudChunkConversionQueue.RescanResult result = MudChunkConversionQueue.forceRescan(source.method_9225(), new class_1923(center), radius);
		source.method_9226(() -> class_2561.method_43470(
			"Selected " + result.chunksSelected()
				+ " chunks, enqueued " + result.chunksEnqueued()
				+ " chunk scans and " + result.positionsEnqueued()
				+ " positions. Current queue size: " + result.queueSize()
		), false);
		// Returns only the chunk scans actually enqueued, which can be fewer than the chunks
		// selected.
		return result.chunksEnqueued();
	}

	/**
	 * Same chunk-square selection as the rescan, but the queue also performs conversions; the
	 * result counts only conversions that completed.
	 */
	private static int runCleanNearby(class_2168 source, int radius) {
		class_2338 center = class_2338.method_49638(source.method_9222());
		MudChunkConversionQueue.AreaCleanResult result = MudChunkConversionQueue.cleanNearby(source.method_9225(), new class_1923(center), radius);
		source.method_9226(() -> class_2561.method_43470(
			"chunks selected=" + result.chunksSelected()
				+ ", chunks enqueued=" + result.chunksEnqueued()
				+ ", water positions found=" + result.waterPositionsFound()
				+ ", underwater surface blocks found=" + result.underwaterSurfaceBlocksFound()
				+ ", candidates ready=" + result.candidatesReady()
				+ ", conversions done=" + result.conversionsDone()
				+ ", queue size=" + result.queueSize()
		), false);
		// A command result of 0 means no block was converted, even if candidates or water were
		// found.
		return result.conversionsDone();
	}

	/**
	 * Targets candidates the queue already considers ready but that have not converted;
	 * missedReasons is printed as returned.
	 */
	private static int runCleanStuck(class_2168 source, int radius) {
		class_2338 center = class_2338.method_49638(source.method_9222());
		MudChunkConversionQueue.StuckCleanResult result = MudChunkConversionQueue.cleanStuck(source.method_9225(), new class_1923(center), radius);
		source.method_9226(() -> class_2561.method_43470(
			"chunks selected=" + result.chunksSelected()
				+ ", ready candidates found=" + result.readyCandidatesFound()
				+ ", converted=" + result.readyCandidatesConverted()
				+ ", missed=" + result.readyCandidatesMissed()
				+ ", missed reasons=" + result.missedReasons()
				+ ", queue size=" + result.queueSize()
		), false);
		// The result is the number converted, not the number found.
		return result.readyCandidatesConverted();
	}

	/**
	 * Dry run over the chunk square: the skip counters split the touching-water candidates by the
	 * reason each one would not convert.
	 */
	private static int runCheckArea(class_2168 source, int radius) {
		class_2338 center = class_2338.method_49638(source.method_9222());
		MudChunkConversionQueue.AreaCheckResult result = MudChunkConversionQueue.checkArea(source.method_9225(), new class_1923(center), radius);
		source.method_9226(() -> class_2561.method_43470(
			"chunks selected=" + result.chunksSelected()
				+ ", convertible blocks touching water=" + result.convertibleBlocksTouchingWater()
				+ ", would convert=" + result.convertibleBlocksThatWouldConvert()
				+ ", skipped no water=" + result.skippedNoWater()
				+ ", skipped safety=" + result.skippedSafety()
				+ ", skipped already target=" + result.skippedAlreadyTarget()
				+ ", skipped no mapping=" + result.skippedNoMapping()
		), false);
		// Returns how many blocks would convert, so 0 means the area is already settled.
		return result.convertibleBlocksThatWouldConvert();
	}

	/**
	 * Needs a player source: method_9207 throws CommandSyntaxException for any other source, which
	 * Brigadier reports as a command failure.
	 */
	private static int runWorldgenCheckChunk(class_2168 source) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		// The chunk is taken from the player entity itself, not from the source position.
		class_3222 player = source.method_9207();
		class_1923 chunkPos = player.method_31476();
		// The lookup passes false as its last argument and asks for the field_12803 status, so the
		// result may be null or a chunk of another type.
		class_2791 chunk = level.method_8402(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_12803, false);
		// instanceof is false for null, so a missing chunk and a chunk that isn't a class_2818
		// both take the loaded=false branch below.
		if (chunk instanceof class_2818 levelChunk) {
			MudWorldgenConverter.FinalizationResult result = MudWorldgenConverter.inspectChunk(level, levelChunk);
			source.method_9226(() -> class_2561.method_43470(
				result
					+ ", loaded=true"
					+ ", processed=" + MudWorldgenConverter.isChunkProcessed(level, chunkPos)
					+ ", queued=" + MudWorldgenConverter.isChunkQueued(level, chunkPos)
					+ ", fullyProcessed=" + (MudWorldgenConverter.isChunkProcessed(level, chunkPos) && !MudWorldgenConverter.isChunkQueued(level, chunkPos))
					+ ", processedByFinalizer=" + MudWorldgenConverter.isChunkProcessed(level, chunkPos)
					+ ", finalizerLastRunTick=" + MudWorldgenConverter.finalizerLastRunTick()
					+ ", finalizerLastReason=" + MudWorldgenConverter.finalizerLastReason()
					+ ", conversionMode=FINALIZE_ON_LOAD"
			), false);
			// Returns the number of surface targets the inspection found, not a conversion count.
			return result.surfaceTargetsFound();
		}
		// The processed and queued flags are still read in this branch, because the converter
		// tracks them by chunk position and they do not depend on the chunk being present.
		source.method_9226(() -> class_2561.method_43470("chunk=" + chunkPos + ", loaded=false, processed=" + MudWorldgenConverter.isChunkProcessed(level, chunkPos) + ", queued=" + MudWorldgenConverter.isChunkQueued(level, chunkPos)), false);
		return 0;
	}

	/**
	 * Runs the finalizer right away on the player's chunk instead of waiting for it to be picked
	 * up from the queue.
	 */
	private static int runFinalizeCurrentChunk(class_2168 source) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		class_3222 player = source.method_9207();
		class_1923 chunkPos = player.method_31476();
		class_2791 chunk = level.method_8402(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_12803, false);
		if (chunk instanceof class_2818 levelChunk) {
			// Unlike inspectChunk, finalizeChunkNow is expected to write to the chunk;
			// processedByFinalizer is read afterwards, so it reflects the state after this run.
			MudWorldgenConverter.FinalizationResult result = MudWorldgenConverter.finalizeChunkNow(level, levelChunk);
			source.method_9226(() -> class_2561.method_43470(result.toString() + ", processedByFinalizer=" + MudWorldgenConverter.isChunkProcessed(level, chunkPos) + ", conversionMode=FINALIZE_ON_LOAD"), false);
			// The command result is the number of blocks converted by this run.
			return result.totalConverted();
		}
		source.method_9226(() -> class_2561.method_43470("chunk=" + chunkPos + ", loaded=false, finalized=false"), false);
		return 0;
	}

	/**
	 * Inspects without writing and reports how many mutations the inspection would have attempted
	 * outside the chunk under test.
	 */
	private static int runFinalizerBoundaryCheck(class_2168 source) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		class_3222 player = source.method_9207();
		class_1923 chunkPos = player.method_31476();
		class_2791 chunk = level.method_8402(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_12803, false);
		if (chunk instanceof class_2818 levelChunk) {
			// Read-only inspection: reports candidates without mutating the chunk
			MudWorldgenConverter.FinalizationResult result = MudWorldgenConverter.inspectChunk(level, levelChunk);
			source.method_9226(() -> class_2561.method_43470(
				result
					+ ", boundaryCheck=true"
					+ ", mutated=false"
					+ ", expectedOutsideCandidates=0"
					+ ", conversionMode=READ_ONLY_BOUNDARY_CHECK"
			), false);
			// The message states that the expected value is 0, so any nonzero command result is a
			// boundary breach to look into.
			return result.mutationAttemptsOutsideTargetChunk();
		}
		source.method_9226(() -> class_2561.method_43470("chunk=" + chunkPos + ", loaded=false, boundaryCheck=false"), false);
		return 0;
	}

	/**
	 * Forces an automatic finalizer test on the player's chunk and prints every counter of the
	 * result.
	 */
	private static int runFinalizerAutoTestCurrentChunk(class_2168 source) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		class_3222 player = source.method_9207();
		class_1923 chunkPos = player.method_31476();
		class_2791 chunk = level.method_8402(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_12803, false);
		if (chunk instanceof class_2818 levelChunk) {
			MudWorldgenConverter.AutoFinalizerTestResult result = MudWorldgenConverter.autoTestChunkNow(level, levelChunk);
			source.method_9226(() -> class_2561.method_43470(
				"chunk=" + chunkPos
					+ ", queued=" + result.queued()
					+ ", processed=" + result.processed()
					+ ", wetChunk=" + result.wetChunk()
					+ ", wetColumns=" + result.wetColumns()
					+ ", dryColumns=" + result.dryColumns()
					+ ", swampColumns=" + result.swampColumns()
					+ ", mangroveColumns=" + result.mangroveColumns()
					+ ", jungleColumns=" + result.jungleColumns()
					+ ", bambooJungleColumns=" + result.bambooJungleColumns()
					+ ", sparseJungleColumns=" + result.sparseJungleColumns()
					+ ", taigaColumnsPrevented=" + result.taigaColumnsPrevented()
					+ ", forestColumnsPrevented=" + result.forestColumnsPrevented()
					+ ", nonWetColumnsPrevented=" + result.nonWetColumnsPrevented()
					+ ", topGroundFound=" + result.topGroundFound()
					+ ", surfaceGrassFound=" + result.surfaceGrassFound()
					+ ", surfaceDirtFound=" + result.surfaceDirtFound()
					+ ", biomeConversionAttempts=" + result.biomeConversionAttempts()
					+ ", biomeConversionSuccesses=" + result.biomeConversionSuccesses()
					+ ", biomeConversionSkippedSameTarget=" + result.biomeConversionSkippedSameTarget()
					+ ", biomeConversionSkippedPlantAbove=" + result.biomeConversionSkippedPlantAbove()
					+ ", biomeConversionSkippedOutsideChunk=" + result.biomeConversionSkippedOutsideChunk()
					+ ", biomeConversionSkippedNoTargetMapping=" + result.biomeConversionSkippedNoTargetMapping()
					+ ", biomeConversionSkippedMutationFailed=" + result.biomeConversionSkippedMutationFailed()
					+ ", biomeGrassAttempts=" + result.biomeGrassAttempts()
					+ ", biomeGrassSuccesses=" + result.biomeGrassSuccesses()
					+ ", biomeDirtAttempts=" + result.biomeDirtAttempts()
					+ ", biomeDirtSuccesses=" + result.biomeDirtSuccesses()
					+ ", plannedBiomeConversions=" + result.plannedBiomeConversions()
					+ ", attemptedSetBlockState=" + result.attemptedSetBlockState()
					+ ", verifiedSuccessfulConversions=" + result.verifiedSuccessfulConversions()
					+ ", failedSetBlockState=" + result.failedSetBlockState()
					+ ", afterStateStillVanilla=" + result.afterStateStillVanilla()
					+ ", totalVerifiedConversions=" + result.verifiedSuccessfulConversions()
					+ ", biomeConversions=" + result.biomeConversions()
					+ ", finalizerWaterContactConversions=" + result.finalizerWaterContactConversions()
					+ ", totalConversions=" + result.totalConversions()
					+ ", skipReason=" + result.skipReason()
					+ ", autoTestReason=" + result.autoTestReason()
					+ ", retried=" + result.retried()
					+ ", removedFromQueue=" + result.removedFromQueue()
					+ ", queueSizeBefore=" + result.queueSizeBefore()
					+ ", queueSizeAfter=" + result.queueSizeAfter()
			), false);
			// Returns the combined conversion total; totalVerifiedConversions in the message
			// repeats verifiedSuccessfulConversions.
			return result.totalConversions();
		}
		source.method_9226(() -> class_2561.method_43470("chunk=" + chunkPos + ", loaded=false, queued=false, processed=false, skipReason=not loaded"), false);
		return 0;
	}

	/**
	 * Prints the converter's timing report for the player's chunk; the world is fetched from the
	 * source separately for each call.
	 */
	private static int runFinalizerTimingDebug(class_2168 source) throws CommandSyntaxException {
		class_3222 player = source.method_9207();
		class_1923 chunkPos = player.method_31476();
		source.method_9226(() -> class_2561.method_43470(MudWorldgenConverter.timingDebug(source.method_9225(), chunkPos)), false);
		// The result is 1 when the chunk is marked processed and 0 otherwise.
		return MudWorldgenConverter.isChunkProcessed(source.method_9225(), chunkPos) ? 1 : 0;
	}

	/**
	 * Resolves the block that the targeted-position commands act on, trying three sources in
	 * order. First a raycast hit that isn't water, then the first solid non-water block within 6
	 * blocks along the look vector, and finally the block beneath the player's position.
	 */
	private static class_2338 targetedBlockOrBelowPlayer(class_2168 source) throws CommandSyntaxException {
		class_3222 player = source.method_9207();
		class_3218 level = source.method_9225();
		// Raycast reaching up to 20 blocks from the player.
		class_239 hitResult = player.method_5745(20.0, 0.0F, false);
		// Only a result of class_3965 whose type is field_1332 carries a block position; a miss
		// falls through to the look-direction search.
		if (hitResult instanceof class_3965 blockHitResult && hitResult.method_17783() == class_239.class_240.field_1332) {
			class_2338 hitPos = blockHitResult.method_17777();
			// isWater reads the fluid state, so a block containing water is rejected here as well
			// as plain water.
			if (!isWater(level, hitPos)) {
				return hitPos;
			}
		}

		// The raycast stopped at water: step along the look direction to find the block behind it
		class_2338 fallbackPos = firstNonWaterBlockInLookDirection(level, player);
		if (fallbackPos != null) {
			return fallbackPos;
		}

		// Last fallback; it never returns null, so every targeted command always receives a
		// position.
		return player.method_24515().method_10074();
	}

	/**
	 * Joins the contact converter's check with the finalizer's view of the same position into one
	 * line.
	 */
	private static int runCheck(class_2168 source, class_2338 pos) {
		source.method_9226(() -> class_2561.method_43470(
			MudContactConverter.debugCheck(source.method_9225(), pos)
				+ ", " + MudWorldgenConverter.targetedBiomeFinalizerDebug(source.method_9225(), pos)
		), false);
		// Always returns 1, since this only reports.
		return 1;
	}

	/**
	 * Reports only the finalizer's view of the targeted position; it always returns 1.
	 */
	private static int runInspectTargetedBlock(class_2168 source, class_2338 pos) {
		source.method_9226(() -> class_2561.method_43470(MudWorldgenConverter.targetedBiomeFinalizerDebug(source.method_9225(), pos)), false);
		return 1;
	}


	/**
	 * Reports the environment handler's summary for the targeted position and always returns 1.
	 */
	private static int runTestEnvironmentAtTarget(class_2168 source, class_2338 pos) {
		source.method_9226(() -> class_2561.method_43470(MudEnvironmentHandler.environmentDebugAt(source.method_9225(), pos)), false);
		return 1;
	}
	/**
	 * Runs the live water conversion check on the targeted position with a fixed reason label.
	 * hasValidWaterContact is queried again after the check, so it describes the block as it is
	 * after any conversion. wouldConvert and conversionAttempted both print result.attempted().
	 */
	private static int runTestLiveWaterAtTarget(class_2168 source, class_2338 pos) {
		MudEnvironmentHandler.LiveWaterResult result = MudEnvironmentHandler.checkLiveWaterConversion(source.method_9225(), pos, "manual live water test");
		source.method_9226(() -> class_2561.method_43470(
			"blockId=" + result.beforeBlock()
				+ ", hasValidWaterContact=" + MudContactConverter.isWaterContactForMuddyConversion(source.method_9225(), pos)
				+ ", plannedTarget=" + result.targetBlock()
				+ ", wouldConvert=" + result.attempted()
				+ ", conversionAttempted=" + result.attempted()
				+ ", beforeBlock=" + result.beforeBlock()
				+ ", afterBlock=" + result.afterBlock()
				+ ", success=" + result.success()
				+ ", reason=" + result.reason()
		), false);
		// Returns 1 only when the handler reports success.
		return result.success() ? 1 : 0;
	}

	/**
	 * Runs the live water check on each neighbour of the target, but not on the target itself, and
	 * collects one entry per neighbour.
	 */
	private static int runForceLiveWaterCheckNeighbors(class_2168 source, class_2338 pos) {
		StringBuilder builder = new StringBuilder();
		int converted = 0;
		builder.append("center=").append(pos);
		// Every face neighbour is checked independently; for example, if only the north and east
		// checks succeed, the result is 2.
		for (class_2350 direction : class_2350.values()) {
			class_2338 neighborPos = pos.method_10093(direction);
			MudEnvironmentHandler.LiveWaterResult result = MudEnvironmentHandler.checkLiveWaterConversion(source.method_9225(), neighborPos, "manual neighbor live water test");
			if (result.success()) {
				converted++;
			}
			builder.append(", ").append(direction.method_10151())
				.append(" pos=").append(neighborPos)
				.append(" before=").append(result.beforeBlock())
				.append(" target=").append(result.targetBlock())
				.append(" attempted=").append(result.attempted())
				.append(" success=").append(result.success())
				.append(" reason=").append(result.reason());
		}
		// The lambda below needs an effectively final variable, so the running counter is copied
		// before it is captured.
		int finalConverted = converted;
		source.method_9226(() -> class_2561.method_43470(builder + ", converted=" + finalConverted), false);
		return converted;
	}
	/**
	 * Runs the instant lava drying check on the target. The extra fields (biome, dimension, water
	 * contact, nearby lava) are read after the check, so they describe the state after any change.
	 */
	private static int runTestLavaDryingAtTarget(class_2168 source, class_2338 pos) {
		class_3218 level = source.method_9225();
		MudEnvironmentHandler.LavaDryingResult result = MudEnvironmentHandler.checkInstantLavaDrying(level, pos, "manual lava drying test");
		source.method_9226(() -> class_2561.method_43470(
			"blockId=" + result.beforeBlock()
				+ ", biomeId=" + MudEnvironmentHandler.biomeId(level, pos)
				+ ", dimensionId=" + level.method_27983()
				+ ", isWetMuddyBiome=" + MudEnvironmentHandler.isWetMuddyBiome(level, pos)
				+ ", hasValidWaterContact=" + MudContactConverter.isWaterContactForMuddyConversion(level, pos)
				+ ", hasLavaNearby=" + MudEnvironmentHandler.isNearLava(level, pos)
				+ ", plannedDryTarget=" + result.targetBlock()
				+ ", wouldLavaDry=" + result.attempted()
				+ ", beforeBlock=" + result.beforeBlock()
				+ ", afterBlock=" + result.afterBlock()
				+ ", success=" + result.success()
				+ ", reason=" + result.reason()
		), false);
		// Returns 1 when drying happened, 0 when it was refused or not attempted.
		return result.success() ? 1 : 0;
	}

	/**
	 * Runs the natural drying check and prints the inputs the handler exposes next to the outcome.
	 */
	private static int runTestNaturalDryingAtTarget(class_2168 source, class_2338 pos) {
		class_3218 level = source.method_9225();
		MudEnvironmentHandler.NaturalDryingResult result = MudEnvironmentHandler.checkNaturalDrying(level, pos, "manual natural drying test");
		// The state is read after checkNaturalDrying has run, so if the block just dried,
		// isViscousMud and the eligibility fields describe the new block.
		class_2680 state = level.method_8320(pos);
		// Asks whether the block would dry once any placement grace ends, separately from
		// currentlyEligible, which reflects the present moment.
		boolean wouldNaturallyDry = MudEnvironmentHandler.wouldDryNaturallyAfterGrace(level, pos, state);
		source.method_9226(() -> class_2561.method_43470(
			"blockId=" + result.beforeBlock()
				+ ", isFloating=" + MudEnvironmentHandler.isFloating(level, pos)
				+ ", hasSupportBelow=" + MudEnvironmentHandler.hasSupportBelow(level, pos)
				+ ", isWetMuddyBiome=" + MudEnvironmentHandler.isWetMuddyBiome(level, pos)
				+ ", hasValidWaterContact=" + MudContactConverter.isWaterContactForMuddyConversion(level, pos)
				+ ", isRainingAtBlock=" + MudEnvironmentHandler.isRainingHere(level, pos)
				+ ", isViscousMud=" + MudEnvironmentHandler.isViscousMud(state)
				+ ", wouldNaturallyDry=" + wouldNaturallyDry
				+ ", currentlyEligible=" + MudEnvironmentHandler.canDryNaturally(level, pos, state)
				+ ", placementGraceActive=" + MudEnvironmentHandler.placementGraceActive(level, pos)
				+ ", naturalDryingMinDelayTicks=" + MudEnvironmentHandler.naturalDryingMinDelayTicks()
				+ ", naturalDryingMaxDelayTicks=" + MudEnvironmentHandler.naturalDryingMaxDelayTicks()
				+ ", naturalDryingRandomizedDelayTicks=" + MudEnvironmentHandler.naturalDryingRandomizedDelayTicks(level, pos)
				+ ", naturalDryingUsesDryNeighbor=false"
				+ ", requiresDryNeighbor=false"
				+ ", requiresSupportBelow=false"
				+ ", dryingRequiresNearbyDirt=false"
				+ ", isolatedDryingAllowed=true"
				+ ", plannedTarget=" + result.targetBlock()
				+ ", scheduledDryingDelayTicks=" + result.scheduledDelayTicks()
				+ ", beforeBlock=" + result.beforeBlock()
				+ ", afterBlock=" + result.afterBlock()
				+ ", success=" + result.success()
				+ ", reason=" + result.reason()
		), false);
		return result.success() ? 1 : 0;
	}

	/**
	 * Schedules natural drying for the target and reports the delay the handler chose.
	 */
	private static int runScheduleDryingTarget(class_2168 source, class_2338 pos) {
		class_3218 level = source.method_9225();
		// The block state is captured before scheduling, so blockId and the derived fields
		// describe the block as it was when the command ran.
		class_2680 state = level.method_8320(pos);
		// Negative delay means nothing was scheduled
		int delay = MudEnvironmentHandler.scheduleNaturalDryingAt(level, pos);
		source.method_9226(() -> class_2561.method_43470(
			"blockId=" + class_7923.field_41175.method_10221(state.method_26204())
				+ ", pos=" + pos
				+ ", isFloating=" + MudEnvironmentHandler.isFloating(level, pos)
				+ ", hasSupportBelow=" + MudEnvironmentHandler.hasSupportBelow(level, pos)
				+ ", wouldNaturallyDry=" + MudEnvironmentHandler.wouldDryNaturallyAfterGrace(level, pos, state)
				+ ", naturalDryingScheduled=" + (delay >= 0)
				+ ", scheduledDryingDelayTicks=" + delay
				+ ", randomizedDelayTicks=" + (MudEnvironmentHandler.isMuddy(state) ? MudEnvironmentHandler.naturalDryingRandomizedDelayTicks(level, pos) : -1)
				+ ", requiresDryNeighbor=false"
				+ ", requiresSupportBelow=false"
		), false);
		// Success means a delay of 0 or more was returned; a negative delay gives 0.
		return delay >= 0 ? 1 : 0;
	}

	/**
	 * Tries the targeted conversion through the worldgen converter and reports the planned target
	 * next to the outcome; the chunk shown is derived from the position.
	 */
	private static int runTestConvertTargetedBlock(class_2168 source, class_2338 pos) {
		MudWorldgenConverter.TargetedConversionResult result = MudWorldgenConverter.testConvertTargetedBlock(source.method_9225(), pos);
		source.method_9226(() -> class_2561.method_43470(
			"success=" + result.success()
				+ ", reason=" + result.reason()
				+ ", targetedBlockId=" + result.oldBlock()
				+ ", newBlock=" + result.newBlock()
				+ ", targetedBlockPos=" + pos
				+ ", targetedChunk=" + new class_1923(pos)
				+ ", targetedColumnWet=" + result.columnWet()
				+ ", targetedPlannedBiomeTarget=" + result.targetBlock()
		), false);
		return result.success() ? 1 : 0;
	}

	/**
	 * Forces the converter to write the target's planned block and reports the raw set-block
	 * result together with the block read back afterwards.
	 */
	private static int runForceConvertTargetedBlock(class_2168 source, class_2338 pos) {
		MudWorldgenConverter.ForceConversionResult result = MudWorldgenConverter.forceConvertTargetedBlock(source.method_9225(), pos);
		source.method_9226(() -> class_2561.method_43470(
			"beforeBlockId=" + result.beforeBlock()
				+ ", targetBlockId=" + result.targetBlock()
				+ ", setBlockStateResult=" + result.setBlockStateResult()
				+ ", afterBlockId=" + result.afterBlock()
				+ ", success=" + result.success()
				+ ", reason=" + result.reason()
				+ ", pos=" + pos
		), false);
		return result.success() ? 1 : 0;
	}
	/**
	 * Runs the contact converter's debug conversion on a position and returns 1 only when it
	 * reports converted.
	 */
	private static int runConvert(class_2168 source, class_2338 pos) {
		MudContactConverter.ConversionDebugResult result = MudContactConverter.convertDebug(source.method_9225(), pos);
		source.method_9226(() -> class_2561.method_43470(
			"converted=" + result.converted()
				+ ", reason=" + result.reason()
				+ ", oldBlock=" + result.oldBlock()
				+ ", targetBlock=" + result.targetBlock()
				+ ", newBlock=" + result.newBlock()
				+ ", pos=" + pos
		), false);
		return result.converted() ? 1 : 0;
	}

	/**
	 * Scans every block in the chunk square around the player for mushrooms and counts mushroom
	 * item entities in the same area. The item count is passed to the conversion queue's counter.
	 */
	private static int runScanMushrooms(class_2168 source, int radius) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		class_3222 player = source.method_9207();
		class_1923 center = player.method_31476();
		// Chunk coordinates are shifted by 4 to get block coordinates, and 15 is added for the
		// last block of the far chunk; chunk x 3 with radius 1 gives minX 32 and maxX 79.
		int minX = (center.field_9181 - radius) << 4;
		int maxX = ((center.field_9181 + radius) << 4) + 15;
		int minZ = (center.field_9180 - radius) << 4;
		int maxZ = ((center.field_9180 + radius) << 4) + 15;
		MushroomScanResult result = scanMushrooms(level, center, radius);
		// The box's maximum corner is exclusive, so 1 is added to the max X and Z so that items
		// standing on the last block column (79 to 80) are counted.
		class_238 itemBox = new class_238(minX, level.method_31607(), minZ, maxX + 1, level.method_31607() + level.method_31605(), maxZ + 1);
		// Keeps only item entities whose stack matches either mushroom block's item; the count is
		// of entities, not of items in their stacks.
		int droppedItems = level.method_8390(class_1542.class, itemBox, item -> item.method_6983().method_31574(class_2246.field_10251.method_8389()) || item.method_6983().method_31574(class_2246.field_10559.method_8389())).size();
		MudChunkConversionQueue.recordMushroomDropsDetected(droppedItems);
		source.method_9226(() -> class_2561.method_43470(
			"mushroom blocks found=" + result.mushroomBlocksFound()
				+ ", mushrooms with valid support=" + result.mushroomsWithValidSupport()
				+ ", mushrooms above mud=" + result.mushroomsAboveMud()
				+ ", mushrooms above dirt/grass=" + result.mushroomsAboveDirtGrass()
				+ ", muddy blocks directly under or near mushrooms=" + result.muddyBlocksUnderOrNearMushrooms()
				+ ", dropped mushroom item entities found nearby=" + droppedItems
				+ ", protected support blocks found=" + result.protectedSupportBlocksFound()
				+ ", protected conversion skips=" + result.protectedSupportBlocksFound()
				+ ", customMushroomGenerationEnabled=false"
		), false);
		return result.mushroomBlocksFound();
	}

	/**
	 * Same area as the mushroom scan, but it counts red and brown blocks and dropped items
	 * separately and describes up to six drops in detail.
	 */
	private static int runDiagnoseMushrooms(class_2168 source, int radius) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		class_3222 player = source.method_9207();
		class_1923 center = player.method_31476();
		MushroomDiagnostics diagnostics = diagnoseMushrooms(level, center, radius);
		// Records stack totals for dropped mushrooms, so one entity holding 3 mushrooms adds 3.
		MudChunkConversionQueue.recordMushroomDropsDetected(diagnostics.droppedRedItems() + diagnostics.droppedBrownItems());
		source.method_9226(() -> class_2561.method_43470(
			"red mushroom blocks=" + diagnostics.redMushroomBlocks()
				+ ", brown mushroom blocks=" + diagnostics.brownMushroomBlocks()
				+ ", dropped red mushroom items=" + diagnostics.droppedRedItems()
				+ ", dropped brown mushroom items=" + diagnostics.droppedBrownItems()
				+ ", dropped item details=" + diagnostics.dropDetails()
				+ ", customMushroomGenerationEnabled=false, nearest tracked replacement is included per dropped item"
		), false);
		return diagnostics.droppedRedItems() + diagnostics.droppedBrownItems();
	}

	/**
	 * Tests, one candidate after another, whether brown and red mushrooms could stand on each
	 * support block two blocks above the player. The original block is always put back at the end.
	 */
	private static int runTestMushroomSurvival(class_2168 source) throws CommandSyntaxException {
		class_3218 level = source.method_9225();
		class_3222 player = source.method_9207();
		// The support goes two blocks above the player's position, and the mushroom test spot is
		// the block above that.
		class_2338 supportPos = player.method_24515().method_10086(2);
		class_2338 mushroomPos = supportPos.method_10084();
		// Saved before the loop so that the finally block can restore it.
		class_2680 originalSupport = level.method_8320(supportPos);
		StringBuilder result = new StringBuilder("mushroomSurvivalPatchActive=true, customMushroomGenerationEnabled=false");
		class_2248[] supports = new class_2248[]{
			class_2246.field_10566, class_2246.field_10219, class_2246.field_37576,
			ModBlocks.MUDDY_GRASS, ModBlocks.MUDDY_MYCELIUM, ModBlocks.MUDDY_PODZOL,
			ModBlocks.MUDDY_PATH, ModBlocks.VISCOUS_MUD
		};
		// Temporarily swap in each support block, then restore the original one
		try {
			for (class_2248 support : supports) {
				class_2680 supportState = support.method_9564();
				// Flag 2 sends the change to clients without causing neighbour updates, so the
				// temporary swaps do not set off reactions from nearby blocks.
				level.method_8652(supportPos, supportState, 2);
				boolean brownSurvives = class_2246.field_10251.method_9564().method_26184(level, mushroomPos);
				boolean redSurvives = class_2246.field_10559.method_9564().method_26184(level, mushroomPos);
				result.append(", ").append(class_7923.field_41175.method_10221(support))
					.append(": brown=").append(brownSurvives)
					.append(", red=").append(redSurvives);
			}
		} finally {
			// Runs even if a survival check throws, so the player's surroundings are never left
			// holding a test block.
			level.method_8652(supportPos, originalSupport, 2);
		}
		source.method_9226(() -> class_2561.method_43470(result.toString()), false);
		return 1;
	}

	/**
	 * Reports whether the conversion context is currently suppressing mushroom drops, along with
	 * the queue's suppression counter.
	 */
	private static int runTestMushroomDropSuppression(class_2168 source) {
		source.method_9226(() -> class_2561.method_43470(
			"mushroomDropSuppressionHookInstalled=true"
				+ ", conversionContextCurrentlyActive=" + MuddyConversionContext.isSuppressingMushroomDrops()
				+ ", suppressedMushroomDrops=" + MudChunkConversionQueue.mushroomDropsSuppressedDuringConversion()
				+ ", customMushroomGenerationEnabled=false"
		), false);
		// Outside a conversion this normally reads 0, because a command does not run inside the
		// conversion context.
		return MuddyConversionContext.isSuppressingMushroomDrops() ? 1 : 0;
	}

	/**
	 * Asks the queue to remove mushroom item entities in the chunks around the player; the flags
	 * in the message are fixed text.
	 */
	private static int runCleanupMushroomDrops(class_2168 source, int radius) throws CommandSyntaxException {
		class_3222 player = source.method_9207();
		int removed = MudChunkConversionQueue.cleanupMushroomDropsAround(source.method_9225(), player.method_31476(), radius);
		source.method_9226(() -> class_2561.method_43470(
			"removedMushroomItemEntities=" + removed
				+ ", radiusChunks=" + radius
				+ ", swampLikeOnly=true, mushroomBlocksUntouched=true, customMushroomGenerationEnabled=false"
		), false);
		return removed;
	}

	/**
	 * Brute-force scan over every block of each chunk in the square, from the bottom of the world
	 * to its top. Radius 1 covers 9 chunks of 256 columns each, so the block reads grow with the
	 * square of the diameter.
	 */
	private static MushroomScanResult scanMushrooms(class_3218 level, class_1923 center, int radius) {
		int mushroomBlocksFound = 0;
		int mushroomsWithValidSupport = 0;
		int mushroomsAboveMud = 0;
		int mushroomsAboveDirtGrass = 0;
		int muddyBlocksUnderOrNearMushrooms = 0;
		int protectedSupportBlocksFound = 0;
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int chunkX = center.field_9181 - radius; chunkX <= center.field_9181 + radius; chunkX++) {
			for (int chunkZ = center.field_9180 - radius; chunkZ <= center.field_9180 + radius; chunkZ++) {
				for (int x = chunkX << 4; x <= (chunkX << 4) + 15; x++) {
					for (int z = chunkZ << 4; z <= (chunkZ << 4) + 15; z++) {
						// Covers from the world's minimum Y up to, but not including, minimum Y
						// plus height, that is every valid Y once.
						for (int y = level.method_31607(); y < level.method_31607() + level.method_31605(); y++) {
							pos.method_10103(x, y, z);
							class_2680 state = level.method_8320(pos);
							// Counted for every position, not only for those under mushrooms, so
							// this total covers the whole scanned volume.
							if (MudEnvironmentHandler.isProtectedMushroomSupport(level, pos)) {
								protectedSupportBlocksFound++;
							}
							if (!MudEnvironmentHandler.isMushroom(state)) {
								continue;
							}
							mushroomBlocksFound++;
							if (state.method_26184(level, pos)) {
								mushroomsWithValidSupport++;
							}
							class_2680 support = level.method_8320(pos.method_10074());
							if (support.method_26204() == class_2246.field_37576) {
								mushroomsAboveMud++;
							}
							if (support.method_26204() == class_2246.field_10566 || support.method_26204() == class_2246.field_10219) {
								mushroomsAboveDirtGrass++;
							}
							// A mushroom counts once here even when both its own support and a
							// neighbour of that support are muddy.
							if (MudEnvironmentHandler.isMuddyMushroomSupport(support) || hasMuddyNeighborSupport(level, pos.method_10074())) {
								muddyBlocksUnderOrNearMushrooms++;
							}
						}
					}
				}
			}
		}
		return new MushroomScanResult(mushroomBlocksFound, mushroomsWithValidSupport, mushroomsAboveMud, mushroomsAboveDirtGrass, muddyBlocksUnderOrNearMushrooms, protectedSupportBlocksFound);
	}

	/**
	 * Counts red and brown mushroom blocks across the chunk square, then totals mushroom drops in
	 * the same box and builds detail text for the first six.
	 */
	private static MushroomDiagnostics diagnoseMushrooms(class_3218 level, class_1923 center, int radius) {
		int redMushroomBlocks = 0;
		int brownMushroomBlocks = 0;
		int minX = (center.field_9181 - radius) << 4;
		int maxX = ((center.field_9181 + radius) << 4) + 15;
		int minZ = (center.field_9180 - radius) << 4;
		int maxZ = ((center.field_9180 + radius) << 4) + 15;
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int chunkX = center.field_9181 - radius; chunkX <= center.field_9181 + radius; chunkX++) {
			for (int chunkZ = center.field_9180 - radius; chunkZ <= center.field_9180 + radius; chunkZ++) {
				for (int x = chunkX << 4; x <= (chunkX << 4) + 15; x++) {
					for (int z = chunkZ << 4; z <= (chunkZ << 4) + 15; z++) {
						for (int y = level.method_31607(); y < level.method_31607() + level.method_31605(); y++) {
							pos.method_10103(x, y, z);
							class_2680 state = level.method_8320(pos);
							if (state.method_26204() == class_2246.field_10559) {
								redMushroomBlocks++;
							} else if (state.method_26204() == class_2246.field_10251) {
								brownMushroomBlocks++;
							}
						}
					}
				}
			}
		}
		// Same inclusive-to-exclusive box conversion as in runScanMushrooms, so the last block
		// column is included.
		class_238 itemBox = new class_238(minX, level.method_31607(), minZ, maxX + 1, level.method_31607() + level.method_31605(), maxZ + 1);
		List<class_1542> droppedItems = level.method_8390(class_1542.class, itemBox, item -> item.method_6983().method_31574(class_2246.field_10251.method_8389()) || item.method_6983().method_31574(class_2246.field_10559.method_8389()));
		int droppedRedItems = 0;
		int droppedBrownItems = 0;
		StringBuilder details = new StringBuilder();
		int detailCount = 0;
		// Totals are summed for every item, while detail text and the replacement lookup are only
		// done for the first six.
		for (class_1542 item : droppedItems) {
			if (item.method_6983().method_31574(class_2246.field_10559.method_8389())) {
				droppedRedItems += item.method_6983().method_7947();
			} else if (item.method_6983().method_31574(class_2246.field_10251.method_8389())) {
				droppedBrownItems += item.method_6983().method_7947();
			}
			// Only the first few drops are described in detail
			if (detailCount >= 6) {
				// Skips only the detail part; the counts above have already been added for this
				// item.
				continue;
			}
			class_2338 itemPos = item.method_24515();
			class_2338 below = itemPos.method_10074();
			// The replacement summary is queried, and a replacement counted, only for items that
			// receive detail text.
			String nearestReplacement = MudChunkConversionQueue.nearestReplacementEventSummary(itemPos);
			if (!nearestReplacement.equals("none")) {
				MudChunkConversionQueue.recordMushroomDroppedAfterReplacement();
			}
			if (detailCount > 0) {
				details.append(" | ");
			}
			details.append("item=").append(class_7923.field_41178.method_10221(item.method_6983().method_7909()))
				.append("x").append(item.method_6983().method_7947())
				.append(" at ").append(itemPos)
				.append(", below=").append(class_7923.field_41175.method_10221(level.method_8320(below).method_26204()))
				.append(", biome=").append(MudEnvironmentHandler.biomeId(level, itemPos))
				.append(", nearbyMuddyBlocks=").append(countNearbyMuddyBlocks(level, itemPos))
				.append(", nearestReplacement={").append(nearestReplacement).append("}");
			detailCount++;
		}
		// Ensures the printed details are never empty when no drops were found.
		if (details.isEmpty()) {
			details.append("none");
		}
		return new MushroomDiagnostics(redMushroomBlocks, brownMushroomBlocks, droppedRedItems, droppedBrownItems, details.toString());
	}

	/**
	 * Counts muddy blocks in the 5x5x5 cube centred on a position (125 positions, the centre
	 * included).
	 */
	private static int countNearbyMuddyBlocks(class_3218 level, class_2338 center) {
		int count = 0;
		class_2338.class_2339 pos = new class_2338.class_2339();
		// Offsets run from -2 to 2 inclusive on each axis.
		for (int x = -2; x <= 2; x++) {
			for (int y = -2; y <= 2; y++) {
				for (int z = -2; z <= 2; z++) {
					pos.method_10103(center.method_10263() + x, center.method_10264() + y, center.method_10260() + z);
					if (level.method_22340(pos) && MudEnvironmentHandler.isMuddy(level.method_8320(pos))) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * True when any horizontal neighbour of the support position is a muddy mushroom support.
	 */
	private static boolean hasMuddyNeighborSupport(class_3218 level, class_2338 supportPos) {
		// Checks only the four horizontal directions, so the blocks above and below the support
		// are ignored.
		for (class_2350 direction : class_2350.class_2353.field_11062) {
			class_2338 neighbor = supportPos.method_10093(direction);
			if (level.method_22340(neighbor) && MudEnvironmentHandler.isMuddyMushroomSupport(level.method_8320(neighbor))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counters from scanMushrooms, in the order the report prints them.
	 */
	private record MushroomScanResult(int mushroomBlocksFound, int mushroomsWithValidSupport, int mushroomsAboveMud, int mushroomsAboveDirtGrass, int muddyBlocksUnderOrNearMushrooms, int protectedSupportBlocksFound) {
	}

	/**
	 * Per-colour block and dropped-item totals, plus the joined detail text or "none".
	 */
	private record MushroomDiagnostics(int redMushroomBlocks, int brownMushroomBlocks, int droppedRedItems, int droppedBrownItems, String dropDetails) {
	}

	/**
	 * Walks from the player's eyes along the look vector in quarter-block steps up to 6 blocks and
	 * returns the first block that is neither empty nor water, or null if none is found.
	 */
	private static class_2338 firstNonWaterBlockInLookDirection(class_3218 level, class_3222 player) {
		class_243 eyePosition = player.method_33571();
		class_243 lookDirection = player.method_5828(1.0F);
		class_2338 lastPos = null;
		// 24 samples, from 0.25 to 6.0; quarter steps are exact in binary floating point, so the
		// final 6.0 sample is reached.
		for (double distance = 0.25; distance <= 6.0; distance += 0.25) {
			class_243 checkPosition = eyePosition.method_1019(lookDirection.method_1021(distance));
			class_2338 checkPos = class_2338.method_49638(checkPosition);
			// Consecutive samples often fall in the same block, so repeats are skipped to avoid
			// checking it again.
			if (checkPos.equals(lastPos)) {
				continue;
			}

			lastPos = checkPos;
			// method_26215 filters out empty blocks, and isWater filters out any water, including
			// water held inside a block.
			if (!level.method_8320(checkPos).method_26215() && !isWater(level, checkPos)) {
				return checkPos;
			}
		}
		return null;
	}

	/**
	 * Tests the fluid state at the position against the water fluid tag rather than the block
	 * itself, so a block holding water counts as water.
	 */
	private static boolean isWater(class_3218 level, class_2338 pos) {
		return level.method_8316(pos).method_15767(class_3486.field_15517);
	}

}
