/*
 * Rewrites convertible terrain blocks in wet-biome columns of loaded chunks into mapped
 * replacements such as MUDDY_GRASS, MUDDY_PODZOL, field_37576 and VISCOUS_MUD, driven by a
 * per-dimension work queue. Chunks enter through convertGeneratedChunk, the player pass inside
 * tick, or the manual and test entry points. tick drains the deque under per-tick caps and hands
 * each loaded chunk to finalizeChunk, which scans every column, writes through setGeneratedBlock
 * and returns a FinalizationResult. tick reads that result to requeue, drop or mark the chunk
 * processed. PENDING_CHUNKS and QUEUED_CHUNKS must always change together, and the many static
 * counters feed statusSummary.
 */
package com.bratevik.muddyworld.world;

import com.bratevik.muddyworld.Muddyworld;
import com.bratevik.muddyworld.block.ModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_7923;

/**
 * Static-only holder. All state lives in the static maps and counters below, so every caller
 * shares it; only the maps keyed by dimensionKey keep dimensions apart.
 */
public final class MudWorldgenConverter {
	public static final boolean WORLDGEN_CONVERTER_ENABLED = true;
	public static final boolean WORLDGEN_CONVERTER_DEBUG = false;
	private static final boolean WORLDGEN_HOOK_INSTALLED = true;
	private static final boolean WORLDGEN_VISCOUS_MUD_ENABLED = true;
	private static final boolean SWAMP_SURFACE_MUD_PATCH_ENABLED = true;
	/**
	 * Percent threshold for mudPatchBlob. A 14-block cell hosts a patch when its hash mod 100 is
	 * below this value, so 38 admits the remainders 0 to 37.
	 */
	private static final int SWAMP_SURFACE_MUD_PATCH_CHANCE = 38;
	/**
	 * Mangrove columns use this larger threshold; surfaceMudPatchDecision picks it whenever the
	 * column is mangrove, even when it is also swamp.
	 */
	private static final int MANGROVE_SURFACE_MUD_PATCH_CHANCE = 58;
	private static final int MAX_WORLDGEN_CONVERSION_POSITIONS_PER_TICK = 8000;
	/**
	 * Checked only by enqueuePending when no bypass is requested. A full queue makes that method
	 * roll back its QUEUED_CHUNKS mark and drop the entry, recording the reason in
	 * worldgenLastError.
	 */
	private static final int MAX_PENDING_GENERATED_CHUNKS = 256;
	/**
	 * process stops and marks its chunk complete once its own converted count reaches this value.
	 */
	private static final int MAX_CHUNK_CONVERSIONS_PER_CHUNK = 200000;
	private static final int MAX_BLOCKS_CHECKED_PER_GENERATED_CHUNK = 200000;
	/**
	 * Counted in visits, not ticks: delayTicks drops by one only when tick actually removes the
	 * entry. An entry sitting behind a loop that stops early therefore waits longer than 10 ticks.
	 */
	private static final int GENERATED_CHUNK_DELAY_TICKS = 10;
	private static final int MAX_FINALIZER_CHUNKS_PER_TICK = 8;
	/**
	 * Per-tick caps by priority class. When the next entry's class is already at its cap, tick
	 * puts that entry at the back and ends the whole loop, so entries behind it wait for the next
	 * tick even if they belong to the other class.
	 */
	private static final int HIGH_PRIORITY_CHUNKS_PER_TICK = 16;
	private static final int NORMAL_PRIORITY_CHUNKS_PER_TICK = 4;
	/**
	 * Wall-clock budget for one tick's loop. It is checked before each entry is taken, so a single
	 * slow finalizeChunk call can still run past it.
	 */
	private static final long MAX_FINALIZER_TICK_TIME_MS = 40L;
	/**
	 * Delay given when a finalized chunk showed no top ground in any column and no conversions,
	 * before the single retry that surfaceRetries allows.
	 */
	private static final int SURFACE_NOT_READY_RETRY_DELAY_TICKS = 20;
	/**
	 * Shared limit for two separate counters, unloadedRetries and surfaceRetries. surfaceRetries
	 * gates both the surface-not-ready retry and the second-pass retry, so with a value of 1 a
	 * chunk gets at most one of those two.
	 */
	private static final int MAX_UNLOADED_RETRIES = 1;
	/**
	 * A chunk found already in progress on this thread is requeued up to 8 times. The ninth
	 * guarded result records an error and drops the entry without marking it processed.
	 */
	private static final int MAX_GUARDED_FINALIZER_RETRIES = 8;
	/**
	 * Time budget for one call of PendingGeneratedChunk.process; after it, the call returns and
	 * the chunk resumes in a later call.
	 */
	private static final long MAX_CHUNK_TIME_MS = 25L;
	/**
	 * Flags passed to method_8652 by the finalizer, process and convertPosition paths. The
	 * targeted test and force conversions pass 34 instead.
	 */
	private static final int WORLDGEN_SET_FLAGS = 50;
	/**
	 * Per-dimension work deque. promoteQueuedChunkToFront and prioritizeQueueNearPlayers replace
	 * the deque object in this map, so code must look it up again after calling them rather than
	 * keep an older reference.
	 */
	private static final Map<String, ArrayDeque<PendingGeneratedChunk>> PENDING_CHUNKS = new HashMap<>();
	/**
	 * Mirror of the packed positions in PENDING_CHUNKS, used for fast duplicate checks. Every path
	 * that takes an entry out of the deque must also call unmarkQueued, or the chunk can never be
	 * queued again.
	 */
	private static final Map<String, Set<Long>> QUEUED_CHUNKS = new HashMap<>();
	/**
	 * Chunks finalized once. It is checked before queueing and again when an entry is dequeued;
	 * within this class only autoTestChunkNow removes entries from it.
	 */
	private static final Map<String, Set<Long>> PROCESSED_CHUNKS = new HashMap<>();
	/**
	 * Per-chunk record written when tick or finalizeChunkNow finalizes a chunk; read by
	 * timingDebug and wasProcessedBeforePlayerEnter.
	 */
	private static final Map<String, Map<Long, ChunkTimingInfo>> CHUNK_TIMING = new HashMap<>();
	/**
	 * First game tick a player was seen standing in each chunk. putIfAbsent keeps the earliest
	 * value for good.
	 */
	private static final Map<String, Map<Long, Long>> FIRST_PLAYER_ENTER_TICKS = new HashMap<>();
	/**
	 * Chunks whose mutating finalizeChunk is currently running on the calling thread. A nested
	 * mutating call for the same chunk finds its position already present, skips the scan and
	 * reports recursiveCalls = 1.
	 */
	private static final ThreadLocal<Set<Long>> IN_PROGRESS_FINALIZER_CHUNKS = ThreadLocal.withInitial(HashSet::new);

	/**
	 * Process-wide statistics follow. They are plain static fields, not split by dimension, raised
	 * by the queue and scan paths, and read mostly by statusSummary and by the before/after deltas
	 * in autoTestChunkNow.
	 */
	private static long lastChunkConversionTimeMs = 0L;
	private static long generatedChunksProcessed = 0L;
	private static long generatedBlocksChecked = 0L;
	private static long generatedBlocksConverted = 0L;
	private static long generatedViscousMudConverted = 0L;
	private static long generatedChunksQueued = 0L;
	private static long generatedChunksSkippedUnloaded = 0L;
	private static long conversionsByBiomeFinalizer = 0L;
	private static long conversionsByManualFinalizer = 0L;
	private static long conversionsByAutomaticFinalizer = 0L;
	private static long conversionsByFinalizerWaterContact = 0L;
	private static long finalizerWaterContactBlocksFound = 0L;
	private static long finalizerWaterContactBlocksConverted = 0L;
	private static long chunksSkippedAlreadyProcessed = 0L;
	private static long finalizerReentrantChunkSkips = 0L;
	private static long chunksSkippedBecauseInProgress = 0L;
	private static long chunksRequeuedBecauseGuarded = 0L;
	private static long chunksMarkedProcessedWithoutConversion = 0L;
	private static long mutationAttemptsOutsideTargetChunkTotal = 0L;
	private static long mutationsSkippedOutsideTargetChunkTotal = 0L;
	private static long swampMudPatchesCreatedTotal = 0L;
	private static long mangroveMudPatchesCreatedTotal = 0L;
	private static long swampMudPatchCandidatesTotal = 0L;
	private static long swampMudPatchSkippedPlantAboveTotal = 0L;
	private static long jungleMudPatchesPreventedTotal = 0L;
	private static long jungleUnderTreeGroundFoundTotal = 0L;
	private static long jungleUnderTreeGroundConvertedTotal = 0L;
	private static long jungleUnderMelonGroundFoundTotal = 0L;
	private static long jungleUnderMelonGroundConvertedTotal = 0L;
	private static long skippedPlantSafetyForMudPatchOnlyTotal = 0L;
	private static long grassToMuddyGrassAllowedUnderPlantTotal = 0L;
	private static long viscousMudPatchCandidatesTotal = 0L;
	private static long viscousMudGeneratedInSwampPatchTotal = 0L;
	private static long viscousMudGeneratedInMangrovePatchTotal = 0L;
	private static long viscousMudGeneratedUnderwaterTotal = 0L;
	private static long viscousMudSkippedPlantAboveTotal = 0L;
	private static long viscousMudSkippedOutsideChunkTotal = 0L;
	/**
	 * Holds the blocksChecked of the most recent chunk finalized in the current tick, not a sum
	 * over the tick.
	 */
	private static int worldgenPositionsProcessedLastTick = 0;
	private static long worldgenChunksPartiallyProcessed = 0L;
	private static long worldgenChunksStoppedByTimeLimit = 0L;
	private static long worldgenChunksStoppedByBlockLimit = 0L;
	private static long worldgenChunksStoppedByConversionLimit = 0L;
	private static long worldgenDirtFound = 0L;
	private static long worldgenGrassFound = 0L;
	private static long worldgenDirtConverted = 0L;
	private static long worldgenGrassConverted = 0L;
	private static long worldgenSkippedBiomeFalse = 0L;
	private static long worldgenWetBiomeColumns = 0L;
	private static long worldgenConvertedColumns = 0L;
	private static long worldgenNonWetColumns = 0L;
	private static long worldgenSurfaceColumnsChecked = 0L;
	private static long worldgenWetBiomeSurfaceColumns = 0L;
	private static long worldgenTopGroundBlocksFound = 0L;
	private static long worldgenSurfaceGrassFound = 0L;
	private static long worldgenSurfaceGrassConverted = 0L;
	private static long worldgenSurfaceDirtFound = 0L;
	private static long worldgenSurfaceDirtConverted = 0L;
	private static long worldgenUnderwaterDirtConverted = 0L;
	private static long worldgenChunksWithNoSurfaceTargets = 0L;
	private static long worldgenChunksRetriedBecauseSurfaceNotReady = 0L;
	private static long bambooJungleConversions = 0L;
	private static long jungleConversions = 0L;
	private static long swampConversions = 0L;
	/**
	 * Replaced by every finalizeChunk run, read-only inspections included, and by every
	 * PendingGeneratedChunk.process call.
	 */
	private static ChunkDiagnostics lastChunkDiagnostics = ChunkDiagnostics.EMPTY;
	private static String lastConversionSource = "none";
	private static String worldgenLastError = "none";
	/**
	 * -1 until finalizeChunk first runs; afterwards the game time of the latest run in any mode.
	 */
	private static long finalizerLastRunTick = -1L;
	private static String finalizerLastReason = "none";
	private static String lastQueuedChunk = "none";
	private static String lastProcessedChunk = "none";
	private static String lastAutomaticFinalizerReason = "none";
	private static String lastAutomaticFinalizerError = "none";
	private static long chunksSkippedBecauseDisabled = 0L;
	private static long chunksSkippedBecauseNotWet = 0L;
	private static long chunksRetried = 0L;
	private static long finalizerChunkLoadHookCalls = 0L;
	private static long finalizerProcessedThisTick = 0L;
	private static long finalizerSkippedThisTick = 0L;
	private static String finalizerLastSkippedChunk = "none";
	private static String finalizerLastSkipReason = "none";
	private static long finalizerStaleEntriesRemoved = 0L;
	private static long finalizerDuplicateChunksSkipped = 0L;
	private static long finalizerChunksDroppedAfterMaxRetries = 0L;
	private static long finalizerHighPriorityQueued = 0L;
	private static long finalizerHighPriorityQueueSize = 0L;
	/**
	 * Chunks finalized in the current 20-tick window. updateProcessedLastSecondWindow resets it,
	 * and a start tick of -1 marks the window as not yet begun.
	 */
	private static long finalizerProcessedLastSecond = 0L;
	private static long finalizerSecondWindowStartTick = -1L;
	private static long finalizerQueueWaitTicksTotal = 0L;
	private static long finalizerQueueWaitSamples = 0L;
	private static long finalizerMaxQueueWaitTicks = 0L;
	/**
	 * Reset at the start of every tick. With several players, the last player handled by
	 * enqueueCurrentPlayerChunks decides their values.
	 */
	private static boolean finalizerCurrentPlayerChunkQueued = false;
	private static boolean finalizerCurrentPlayerChunkProcessed = false;
	private static String finalizerCurrentPlayerChunkPriority = "none";
	private static long chunksProcessedByAutoTest = 0L;
	private static long chunksProcessedByManualCommand = 0L;
	private static long chunksProcessedByChunkLoadFinalizer = 0L;
	private static long chunksProcessedByQueuedFinalizer = 0L;
	private static long chunksProcessedByPlayerEnterFallback = 0L;
	private static long conversionsByChunkLoadFinalizer = 0L;
	private static long conversionsByQueuedFinalizer = 0L;
	private static long conversionsByPlayerEnterFallback = 0L;
	private static long highPriorityProcessedLastTick = 0L;
	private static long normalPriorityProcessedLastTick = 0L;
	private static long chunksFinalizedBeforePlayerSaw = 0L;
	private static long chunksFinalizedAfterPlayerEntered = 0L;
	private static String lastFinalizerTriggerSource = "none";
	/**
	 * Written by both enqueueCurrentPlayerChunks and recordProcessedSource, so it holds whichever
	 * of them wrote last in the tick.
	 */
	private static boolean currentChunkWasFinalizedBeforePlayerEntered = false;
	private static long remainingGrassAfterFinalizer = 0L;
	private static long remainingDirtAfterFinalizer = 0L;
	private static long chunksMarkedNeedsSecondPass = 0L;
	private static long secondPassConversions = 0L;
	private static long plannedBiomeConversions = 0L;
	private static long attemptedSetBlockState = 0L;
	private static long verifiedSuccessfulConversions = 0L;
	private static long failedSetBlockState = 0L;
	private static long afterStateStillVanilla = 0L;
	private static long pickBlockMismatchCount = 0L;
	private static boolean loggedDisabled = false;

	private MudWorldgenConverter() {
	}

	/**
	 * Entry for a loaded chunk: skips it when already processed or already queued, counting only
	 * the processed case, and otherwise puts a zero-delay, high-priority CHUNK_LOAD_FINALIZER
	 * entry at the front. Nothing is scanned here; the work happens in a later tick call.
	 */
	public static void convertGeneratedChunk(class_3218 level, class_2818 chunk) {
		finalizerChunkLoadHookCalls++;
		class_1923 chunkPos = chunk.method_12004();
		if (isProcessed(level, chunkPos.method_8324()) || isQueued(level, chunkPos.method_8324())) {
			if (isProcessed(level, chunkPos.method_8324())) {
				chunksSkippedAlreadyProcessed++;
			}
			return;
		}
		enqueuePendingFront(level, new PendingGeneratedChunk(chunkPos, 0, true, "CHUNK_LOAD_FINALIZER"));
	}

	/**
	 * Drives the queue once per call for one dimension. Order matters: player chunks are queued or
	 * promoted, and the deque is re-sorted, before the local queue reference is read, because both
	 * steps can put a new deque object into PENDING_CHUNKS. The loop then finalizes loaded chunks
	 * until 20 are done, the 40 ms budget is spent, a priority class reaches its cap, or every
	 * entry present at the start has been taken once.
	 */
	public static void tick(class_3218 level) {
		worldgenPositionsProcessedLastTick = 0;
		finalizerProcessedThisTick = 0L;
		finalizerSkippedThisTick = 0L;
		highPriorityProcessedLastTick = 0L;
		normalPriorityProcessedLastTick = 0L;
		finalizerCurrentPlayerChunkQueued = false;
		finalizerCurrentPlayerChunkProcessed = false;
		finalizerCurrentPlayerChunkPriority = "none";
		updateProcessedLastSecondWindow(level);
		enqueueCurrentPlayerChunks(level);
		prioritizeQueueNearPlayers(level);
		String dimension = dimensionKey(level);
		ArrayDeque<PendingGeneratedChunk> queue = PENDING_CHUNKS.get(dimension);
		if (queue == null || queue.isEmpty()) {
			return;
		}
		worldgenPositionsProcessedLastTick = 0;
		int chunksThisTick = 0;
		int highPriorityThisTick = 0;
		int normalPriorityThisTick = 0;
		// Limits the loop to as many removals as there were entries at the start, so entries
		// pushed to the back during this tick are not revisited. Front insertions made during the
		// loop also consume this count when they are taken.
		int entriesToVisit = queue.size();
		long tickStarted = System.nanoTime();
		// The 20 counts only chunks that reach markProcessed; skipped, delayed and requeued
		// entries do not add to it.
		while (!queue.isEmpty() && chunksThisTick < 20 && entriesToVisit > 0) {
			long elapsedTickMs = (System.nanoTime() - tickStarted) / 1_000_000L;
			if (elapsedTickMs > MAX_FINALIZER_TICK_TIME_MS) {
				finalizerLastSkipReason = "tick time budget reached";
				break;
			}
			PendingGeneratedChunk pending = queue.remove();
			entriesToVisit--;
			// The capped entry is put back at the tail before breaking, so it stays in the deque
			// and keeps its QUEUED_CHUNKS mark.
			if (pending.highPriority) {
				if (highPriorityThisTick >= HIGH_PRIORITY_CHUNKS_PER_TICK) {
					queue.add(pending);
					break;
				}
			} else if (normalPriorityThisTick >= NORMAL_PRIORITY_CHUNKS_PER_TICK) {
				queue.add(pending);
				break;
			}
			// An entry for a chunk already marked processed is dropped and its queued mark
			// cleared, without touching any block.
			if (isProcessed(level, pending.packedPos)) {
				unmarkQueued(level, pending.packedPos);
				finalizerStaleEntriesRemoved++;
				finalizerSkippedThisTick++;
				finalizerLastSkippedChunk = pending.chunkPos().toString();
				finalizerLastSkipReason = "already processed stale queue entry";
				continue;
			}
			// The countdown happens only on visits; the entry goes to the back and stays marked as
			// queued.
			if (pending.delayTicks > 0) {
				pending.delayTicks--;
				queue.add(pending);
				finalizerSkippedThisTick++;
				continue;
			}
			// Any result that is not a class_2818 is handled as unloaded. Example: with
			// unloadedRetries 0 the entry is re-added at the back with a 10-visit delay and the
			// counter becomes 1; the next failure finds 1, reaches MAX_UNLOADED_RETRIES and drops
			// the entry.
			class_2791 chunkAccess = level.method_8402(pending.chunkX, pending.chunkZ, class_2806.field_12803, false);
			if (!(chunkAccess instanceof class_2818 levelChunk)) {
				// The queued mark is cleared first because enqueuePending adds it again and would
				// otherwise reject the entry as a duplicate.
				unmarkQueued(level, pending.packedPos);
				if (pending.unloadedRetries < MAX_UNLOADED_RETRIES) {
					pending.unloadedRetries++;
					pending.delayTicks = GENERATED_CHUNK_DELAY_TICKS;
					enqueuePending(level, pending);
				} else {
					generatedChunksSkippedUnloaded++;
					finalizerChunksDroppedAfterMaxRetries++;
					finalizerLastSkippedChunk = pending.chunkPos().toString();
					finalizerLastSkipReason = "unloaded max retries";
				}
				finalizerSkippedThisTick++;
				continue;
			}
			try {
				// Automatic runs mutate but pass visibleUpdates false, so their conversions are
				// credited to conversionsByAutomaticFinalizer.
				FinalizationResult result = finalizeChunk(level, levelChunk, "automatic finalization", true, false);
				worldgenPositionsProcessedLastTick = result.blocksChecked();
				// Cleared before every branch below for the same duplicate-check reason. Branches
				// that neither requeue nor mark processed therefore leave the chunk free to be
				// queued again by later calls.
				unmarkQueued(level, pending.packedPos);
				remainingGrassAfterFinalizer = result.grassAfter();
				remainingDirtAfterFinalizer = result.dirtAfter();
				// recursiveCalls > 0 means finalizeChunk found this chunk already in progress on
				// this thread and scanned nothing. The entry returns to the front with a one-visit
				// delay; if the loop continues, the next iteration takes it again, spends that
				// delay and moves it to the back.
				if (result.recursiveCalls() > 0) {
					chunksSkippedBecauseInProgress++;
					if (pending.guardedRetries < MAX_GUARDED_FINALIZER_RETRIES) {
						pending.guardedRetries++;
						pending.delayTicks = 1;
						pending.highPriority = true;
						chunksRequeuedBecauseGuarded++;
						chunksRetried++;
						enqueuePendingFront(level, pending);
					} else {
						worldgenLastError = "guarded finalizer retry limit";
						lastAutomaticFinalizerError = worldgenLastError;
					}
					finalizerSkippedThisTick++;
					finalizerLastSkippedChunk = pending.chunkPos().toString();
					finalizerLastSkipReason = "already finalizing; requeued";
					continue;
				}
				// No column had a top ground block and nothing converted, so the chunk is retried
				// once after 20 visits. Both counts must be zero: a chunk with ground but no wet
				// columns falls through and is marked processed.
				if (result.totalConverted() == 0 && result.topGroundBlocksFound() == 0 && pending.surfaceRetries < MAX_UNLOADED_RETRIES) {
					pending.surfaceRetries++;
					pending.delayTicks = SURFACE_NOT_READY_RETRY_DELAY_TICKS;
					worldgenChunksRetriedBecauseSurfaceNotReady++;
					chunksRetried++;
					enqueuePending(level, pending);
					finalizerSkippedThisTick++;
					finalizerLastSkippedChunk = pending.chunkPos().toString();
					finalizerLastSkipReason = "surface not ready";
					continue;
				}
				// Wet columns still hold field_10219 or dirt-like blocks after the scan, so the
				// chunk is run again soon at high priority. This shares surfaceRetries with the
				// branch above, so a chunk that already took the surface retry goes straight on to
				// be marked processed even with such blocks left.
				if (result.wetColumns() > 0 && (result.grassAfter() > 0 || result.dirtAfter() > 0)
						&& pending.surfaceRetries < MAX_UNLOADED_RETRIES) {
					pending.surfaceRetries++;
					pending.delayTicks = 4;
					pending.highPriority = true;
					chunksMarkedNeedsSecondPass++;
					chunksRetried++;
					enqueuePendingFront(level, pending);
					finalizerSkippedThisTick++;
					finalizerLastSkippedChunk = pending.chunkPos().toString();
					finalizerLastSkipReason = "needs second pass: remaining grass/dirt";
					continue;
				}
				// Targets existed in wet columns but nothing converted. The entry is neither
				// marked processed nor requeued here; as it is already unmarked as queued, a later
				// convertGeneratedChunk or player pass can queue it again.
				if (result.wetColumns() > 0 && result.totalConverted() == 0 && result.surfaceTargetsFound() > 0) {
					chunksMarkedProcessedWithoutConversion++;
					worldgenLastError = "CONVERSION_TARGETS_FOUND_BUT_MUTATION_FAILED";
					lastAutomaticFinalizerError = worldgenLastError;
					finalizerSkippedThisTick++;
					finalizerLastSkippedChunk = pending.chunkPos().toString();
					finalizerLastSkipReason = worldgenLastError;
					continue;
				}
				// Reached only on success: the processed mark, queue-wait sample, per-priority
				// counts and timing record are all written together.
				markProcessed(level, pending.packedPos);
				recordQueueWait(level, pending);
				generatedChunksProcessed++;
				chunksThisTick++;
				if (pending.highPriority) {
					highPriorityThisTick++;
					highPriorityProcessedLastTick++;
				} else {
					normalPriorityThisTick++;
					normalPriorityProcessedLastTick++;
				}
				finalizerProcessedThisTick++;
				finalizerProcessedLastSecond++;
				if (pending.playerEnterFallback) {
					finalizerCurrentPlayerChunkProcessed = true;
				}
				recordProcessedSource(level, pending, result);
				lastProcessedChunk = pending.chunkPos().toString();
				lastChunkConversionTimeMs = result.conversionTimeMs();
				// Reason labels: no conversions in a chunk whose wetChunkInfo found no wet sample
				// reads NOT_WET_OR_NO_WATER_CONTACT; any conversion reads CONVERTED and clears the
				// stored error; a wet chunk with nothing converted reads SUCCESS_NO_CONVERSIONS.
				if (!result.wetChunk() && result.totalConverted() == 0) {
					chunksSkippedBecauseNotWet++;
					lastAutomaticFinalizerReason = "NOT_WET_OR_NO_WATER_CONTACT";
				} else if (result.totalConverted() > 0) {
					lastAutomaticFinalizerReason = "CONVERTED";
					lastAutomaticFinalizerError = "none";
				} else {
					lastAutomaticFinalizerReason = "SUCCESS_NO_CONVERSIONS";
				}
				if (result.totalConverted() > 0) {
					lastConversionSource = "CHUNK_FINALIZATION";
					// surfaceRetries above zero marks this as a retry run, so its conversions also
					// count as second-pass conversions.
					if (pending.surfaceRetries > 0) {
						secondPassConversions += result.totalConverted();
					}
				}
			} catch (RuntimeException exception) {
				// A failing chunk is dropped: its queued mark is cleared and it is not marked
				// processed, so it can be queued again, and the loop carries on with the next
				// entry.
				unmarkQueued(level, pending.packedPos);
				worldgenLastError = exception.getClass().getSimpleName() + ": " + exception.getMessage();
				lastAutomaticFinalizerError = worldgenLastError;
				finalizerSkippedThisTick++;
				finalizerLastSkippedChunk = pending.chunkPos().toString();
				finalizerLastSkipReason = worldgenLastError;
				Muddyworld.LOGGER.warn("Muddy Swamps delayed worldgen conversion failed for chunk={}", pending.chunkPos(), exception);
			}
		}
		// Recomputed by a full walk of the deque after the loop so statusSummary sees the
		// post-tick count.
		finalizerHighPriorityQueueSize = highPriorityQueueSize(level);
	}

	/**
	 * Adds a normal-priority entry at the back with the standard 10-visit delay, subject to the
	 * 256-entry cap. Processed chunks are ignored here, and duplicates are rejected inside
	 * enqueuePending.
	 */
	private static void enqueueGeneratedChunk(class_3218 level, class_1923 chunkPos) {
		if (isProcessed(level, chunkPos.method_8324())) {
			return;
		}
		PendingGeneratedChunk pending = new PendingGeneratedChunk(chunkPos, GENERATED_CHUNK_DELAY_TICKS, false, "QUEUED_FINALIZER");
		enqueuePending(level, pending);
	}

	private static void enqueuePending(class_3218 level, PendingGeneratedChunk pending) {
		enqueuePending(level, pending, false);
	}

	/**
	 * The QUEUED_CHUNKS add doubles as the duplicate test, so a queue-full rejection must remove
	 * the mark again; otherwise the chunk would look queued while absent from the deque.
	 * markQueued keeps the first queue time across requeues.
	 */
	private static void enqueuePending(class_3218 level, PendingGeneratedChunk pending, boolean bypassQueueLimit) {
		String dimension = dimensionKey(level);
		Set<Long> queued = QUEUED_CHUNKS.computeIfAbsent(dimension, ignored -> new HashSet<>());
		if (!queued.add(pending.packedPos)) {
			finalizerDuplicateChunksSkipped++;
			return;
		}
		ArrayDeque<PendingGeneratedChunk> queue = PENDING_CHUNKS.computeIfAbsent(dimension, ignored -> new ArrayDeque<>());
		if (!bypassQueueLimit && queue.size() >= MAX_PENDING_GENERATED_CHUNKS) {
			queued.remove(pending.packedPos);
			worldgenLastError = "pending generated chunk queue full";
			return;
		}
		pending.markQueued(level);
		queue.add(pending);
		generatedChunksQueued++;
		if (pending.highPriority) {
			finalizerHighPriorityQueued++;
		}
		lastQueuedChunk = pending.chunkPos().toString();
	}

	/**
	 * Returns false only for a duplicate, which lets enqueueCurrentPlayerChunks and
	 * autoTestChunkNow report whether their entry went in.
	 */
	private static boolean enqueuePendingFront(class_3218 level, PendingGeneratedChunk pending) {
		String dimension = dimensionKey(level);
		Set<Long> queued = QUEUED_CHUNKS.computeIfAbsent(dimension, ignored -> new HashSet<>());
		if (!queued.add(pending.packedPos)) {
			finalizerDuplicateChunksSkipped++;
			return false;
		}
		ArrayDeque<PendingGeneratedChunk> queue = PENDING_CHUNKS.computeIfAbsent(dimension, ignored -> new ArrayDeque<>());
		// The entry goes to the front of the same deque, so a tick loop already taking entries
		// from it sees every change. This path ignores MAX_PENDING_GENERATED_CHUNKS, so front
		// insertions can push the queue past 256.
		pending.markQueued(level);
		queue.addFirst(pending);
		generatedChunksQueued++;
		if (pending.highPriority) {
			finalizerHighPriorityQueued++;
		}
		lastQueuedChunk = pending.chunkPos().toString();
		return true;
	}

	/**
	 * For each player, records the first tick seen in the player's chunk, then brings that chunk
	 * forward: processed chunks are left alone, queued ones are promoted with their delay cleared,
	 * and others get a new PLAYER_ENTER_FALLBACK entry at the front. The eight surrounding chunks
	 * are offered in every branch.
	 */
	private static void enqueueCurrentPlayerChunks(class_3218 level) {
		if (level.method_18456().isEmpty()) {
			return;
		}
		for (class_3222 player : level.method_18456()) {
			class_1923 chunkPos = player.method_31476();
			recordFirstPlayerEnter(level, chunkPos);
			long packedPos = chunkPos.method_8324();
			if (isProcessed(level, packedPos)) {
				finalizerCurrentPlayerChunkProcessed = true;
				currentChunkWasFinalizedBeforePlayerEntered = wasProcessedBeforePlayerEnter(level, packedPos);
				finalizerCurrentPlayerChunkPriority = "already processed";
				enqueueAdjacentLoadedChunks(level, chunkPos);
				continue;
			}
			if (isQueued(level, packedPos)) {
				// promoteQueuedChunkToFront replaces the deque in PENDING_CHUNKS, which is why
				// tick reads its queue reference only after this method returns.
				promoteQueuedChunkToFront(level, packedPos, true);
				finalizerCurrentPlayerChunkQueued = true;
				finalizerCurrentPlayerChunkPriority = "promoted";
				enqueueAdjacentLoadedChunks(level, chunkPos);
				continue;
			}
			PendingGeneratedChunk pending = new PendingGeneratedChunk(chunkPos, 0, true, "PLAYER_ENTER_FALLBACK");
			pending.playerEnterFallback = true;
			if (enqueuePendingFront(level, pending)) {
				finalizerCurrentPlayerChunkQueued = true;
				finalizerCurrentPlayerChunkPriority = "front";
			}
			enqueueAdjacentLoadedChunks(level, chunkPos);
		}
		finalizerHighPriorityQueueSize = highPriorityQueueSize(level);
	}

	/**
	 * Queues the eight neighbours of center at the front with high priority, but only those
	 * neither processed nor queued whose fetch returns a class_2818. Example: center (5, -2)
	 * checks x 4..6 and z -3..-1, minus (5, -2) itself.
	 */
	private static void enqueueAdjacentLoadedChunks(class_3218 level, class_1923 center) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (dx == 0 && dz == 0) {
					continue;
				}
				class_1923 neighbor = new class_1923(center.field_9181 + dx, center.field_9180 + dz);
				long packed = neighbor.method_8324();
				if (isProcessed(level, packed) || isQueued(level, packed)) {
					continue;
				}
				class_2791 access = level.method_8402(neighbor.field_9181, neighbor.field_9180, class_2806.field_12803, false);
				if (access instanceof class_2818) {
					enqueuePendingFront(level, new PendingGeneratedChunk(neighbor, 0, true, "PLAYER_NEAR_PREFINALIZE"));
				}
			}
		}
	}

	/**
	 * Rebuilds the deque by draining it: the first entry matching packedPos is pulled out, made
	 * zero-delay and high priority, and placed first, while every other entry keeps its relative
	 * order. Without a match the deque is still replaced by an identical copy. QUEUED_CHUNKS is
	 * not touched because the set of queued chunks does not change.
	 */
	private static void promoteQueuedChunkToFront(class_3218 level, long packedPos, boolean playerFallback) {
		ArrayDeque<PendingGeneratedChunk> queue = PENDING_CHUNKS.get(dimensionKey(level));
		if (queue == null || queue.isEmpty()) {
			return;
		}
		PendingGeneratedChunk match = null;
		ArrayDeque<PendingGeneratedChunk> reordered = new ArrayDeque<>();
		while (!queue.isEmpty()) {
			PendingGeneratedChunk pending = queue.remove();
			if (pending.packedPos == packedPos && match == null) {
				match = pending;
			} else {
				reordered.add(pending);
			}
		}
		if (match != null) {
			match.delayTicks = 0;
			match.highPriority = true;
			if (playerFallback) {
				match.playerEnterFallback = true;
				// A chunk-load entry keeps its own label, yet recordProcessedSource still credits
				// it to PLAYER_ENTER_FALLBACK because playerEnterFallback is now true.
				if (!match.triggerSource.equals("CHUNK_LOAD_FINALIZER")) {
					match.triggerSource = "PLAYER_ENTER_FALLBACK";
				}
			}
			reordered.addFirst(match);
		}
		PENDING_CHUNKS.put(dimensionKey(level), reordered);
	}

	/**
	 * Walks the whole deque for this dimension, so its cost grows with the queue length.
	 */
	private static int highPriorityQueueSize(class_3218 level) {
		ArrayDeque<PendingGeneratedChunk> queue = PENDING_CHUNKS.get(dimensionKey(level));
		if (queue == null || queue.isEmpty()) {
			return 0;
		}
		int total = 0;
		for (PendingGeneratedChunk pending : queue) {
			if (pending.highPriority) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Sorts the dimension's entries: high priority first, then by squared chunk distance to the
	 * nearest player, then by first-queued time, and installs the result as a new deque. It is
	 * skipped for fewer than two entries or no players. The comparator recomputes distances on
	 * every comparison, so the cost grows with players times comparisons.
	 */
	private static void prioritizeQueueNearPlayers(class_3218 level) {
		ArrayDeque<PendingGeneratedChunk> queue = PENDING_CHUNKS.get(dimensionKey(level));
		if (queue == null || queue.size() < 2 || level.method_18456().isEmpty()) {
			return;
		}
		List<PendingGeneratedChunk> sorted = new ArrayList<>(queue);
		sorted.sort((left, right) -> {
			if (left.highPriority != right.highPriority) {
				return left.highPriority ? -1 : 1;
			}
			// Example: players in chunks (0, 0) and (10, 0). An entry at (8, 1) scores min(65, 5)
			// = 5 and sorts ahead of an entry at (3, 3), which scores min(18, 58) = 18.
			int distanceCompare = Long.compare(nearestPlayerChunkDistanceSquared(level, left), nearestPlayerChunkDistanceSquared(level, right));
			if (distanceCompare != 0) {
				return distanceCompare;
			}
			return Long.compare(left.queuedGameTime, right.queuedGameTime);
		});
		PENDING_CHUNKS.put(dimensionKey(level), new ArrayDeque<>(sorted));
	}

	/**
	 * Long arithmetic keeps dx*dx + dz*dz from overflowing int for far-apart chunks. With no
	 * players it would return Long.MAX_VALUE, but the only caller sorts only when players exist.
	 */
	private static long nearestPlayerChunkDistanceSquared(class_3218 level, PendingGeneratedChunk pending) {
		long nearest = Long.MAX_VALUE;
		for (class_3222 player : level.method_18456()) {
			class_1923 playerChunk = player.method_31476();
			long dx = (long) pending.chunkX - playerChunk.field_9181;
			long dz = (long) pending.chunkZ - playerChunk.field_9180;
			nearest = Math.min(nearest, dx * dx + dz * dz);
		}
		return nearest;
	}

	/**
	 * Restarts the window once 20 or more game ticks have passed since it began. Example: window
	 * start 100; at tick 119 the count is kept, at 120 it resets to 0 and the start becomes 120.
	 */
	private static void updateProcessedLastSecondWindow(class_3218 level) {
		long now = level.method_8510();
		if (finalizerSecondWindowStartTick < 0L || now - finalizerSecondWindowStartTick >= 20L) {
			finalizerSecondWindowStartTick = now;
			finalizerProcessedLastSecond = 0L;
		}
	}

	/**
	 * Wait is measured from the first time the entry was queued, since markQueued never overwrites
	 * queuedGameTime; Math.max clamps a negative difference to 0. Example: queued at 500 and
	 * finalized at 537 gives 37 ticks, which also raises the maximum if larger.
	 */
	private static void recordQueueWait(class_3218 level, PendingGeneratedChunk pending) {
		if (pending.queuedGameTime < 0L) {
			return;
		}
		long waitTicks = Math.max(0L, level.method_8510() - pending.queuedGameTime);
		finalizerQueueWaitTicksTotal += waitTicks;
		finalizerQueueWaitSamples++;
		finalizerMaxQueueWaitTicks = Math.max(finalizerMaxQueueWaitTicks, waitTicks);
	}

	/**
	 * Called every tick for each player's chunk; only the first call per chunk stores a value.
	 */
	private static void recordFirstPlayerEnter(class_3218 level, class_1923 chunkPos) {
		FIRST_PLAYER_ENTER_TICKS
				.computeIfAbsent(dimensionKey(level), ignored -> new HashMap<>())
				.putIfAbsent(chunkPos.method_8324(), level.method_8510());
	}

	/**
	 * -1 means no player has been recorded in that chunk in this dimension.
	 */
	private static long firstPlayerEnterTick(class_3218 level, long packedPos) {
		Map<Long, Long> ticks = FIRST_PLAYER_ENTER_TICKS.get(dimensionKey(level));
		if (ticks == null) {
			return -1L;
		}
		return ticks.getOrDefault(packedPos, -1L);
	}

	/**
	 * Uses the enter tick captured in the timing record when the chunk was finalized, not the
	 * current FIRST_PLAYER_ENTER_TICKS value; -1 there means no player had been seen yet, which
	 * counts as before.
	 */
	private static boolean wasProcessedBeforePlayerEnter(class_3218 level, long packedPos) {
		ChunkTimingInfo info = timingInfo(level, packedPos);
		if (info == null || info.processedTick < 0L) {
			return false;
		}
		return info.firstPlayerEnterTick < 0L || info.processedTick < info.firstPlayerEnterTick;
	}

	private static ChunkTimingInfo timingInfo(class_3218 level, long packedPos) {
		Map<Long, ChunkTimingInfo> timings = CHUNK_TIMING.get(dimensionKey(level));
		return timings == null ? null : timings.get(packedPos);
	}

	/**
	 * beforeEnter needs the current tick to be strictly earlier than the first-enter tick. A
	 * player-fallback chunk finalized in the same tick the player was first seen has now ==
	 * firstEnterTick and counts as finalized after entering. AUTO_TEST entries get no per-source
	 * counter here; autoTestChunkNow counts them itself.
	 */
	private static void recordProcessedSource(class_3218 level, PendingGeneratedChunk pending, FinalizationResult result) {
		long now = level.method_8510();
		long firstEnterTick = firstPlayerEnterTick(level, pending.packedPos);
		boolean beforeEnter = firstEnterTick < 0L || now < firstEnterTick;
		long waitTicks = pending.queuedGameTime < 0L ? 0L : Math.max(0L, now - pending.queuedGameTime);
		// playerEnterFallback overrides the stored label, so a promoted chunk-load entry is
		// credited to PLAYER_ENTER_FALLBACK.
		String source = pending.playerEnterFallback ? "PLAYER_ENTER_FALLBACK" : pending.triggerSource;
		lastFinalizerTriggerSource = source;
		currentChunkWasFinalizedBeforePlayerEntered = beforeEnter;
		CHUNK_TIMING
				.computeIfAbsent(dimensionKey(level), ignored -> new HashMap<>())
				.put(pending.packedPos, new ChunkTimingInfo(now, firstEnterTick, source, result.totalConverted(), waitTicks));
		if (source.equals("CHUNK_LOAD_FINALIZER")) {
			chunksProcessedByChunkLoadFinalizer++;
			conversionsByChunkLoadFinalizer += result.totalConverted();
		} else if (source.equals("PLAYER_ENTER_FALLBACK")) {
			chunksProcessedByPlayerEnterFallback++;
			conversionsByPlayerEnterFallback += result.totalConverted();
		} else if (source.equals("AUTO_TEST")) {
			// counted by auto test path
		} else {
			chunksProcessedByQueuedFinalizer++;
			conversionsByQueuedFinalizer += result.totalConverted();
		}
		if (beforeEnter) {
			chunksFinalizedBeforePlayerSaw++;
		} else {
			chunksFinalizedAfterPlayerEntered++;
		}
	}

	/**
	 * Clears all bookkeeping for one chunk, inspects it read-only, queues it at the front and runs
	 * one full tick. The counter deltas taken around that tick cover every chunk finalized in it,
	 * not only this one, and the player pass and sorting inside tick can place other entries ahead
	 * of it.
	 */
	public static AutoFinalizerTestResult autoTestChunkNow(class_3218 level, class_2818 chunk) {
		class_1923 chunkPos = chunk.method_12004();
		long packedPos = chunkPos.method_8324();
		removePending(level, packedPos);
		unmarkQueued(level, packedPos);
		unmarkProcessed(level, packedPos);
		int queuedBefore = pendingGeneratedChunks();
		// Inspection runs before the tick, so its counts describe the chunk before any write; it
		// also overwrites lastChunkDiagnostics and finalizerLastRunTick.
		FinalizationResult inspection = inspectChunk(level, chunk);
		long conversionsBefore = conversionsByBiomeFinalizer;
		long waterConversionsBefore = conversionsByFinalizerWaterContact;
		long plannedBefore = plannedBiomeConversions;
		long attemptedBefore = attemptedSetBlockState;
		long verifiedBefore = verifiedSuccessfulConversions;
		long failedBefore = failedSetBlockState;
		long stillVanillaBefore = afterStateStillVanilla;
		PendingGeneratedChunk pending = new PendingGeneratedChunk(chunkPos, 0, true, "AUTO_TEST");
		boolean queued = enqueuePendingFront(level, pending);
		tick(level);
		boolean processed = isProcessed(level, packedPos);
		if (processed) {
			chunksProcessedByAutoTest++;
		}
		int totalConversions = (int) (conversionsByBiomeFinalizer - conversionsBefore);
		int waterContactConversions = (int) (conversionsByFinalizerWaterContact - waterConversionsBefore);
		// Water-contact conversions are part of the total, so subtracting leaves the biome-driven
		// share, with Math.max keeping it non-negative. Example: total 40 and water contact 6 give
		// 34.
		int biomeConversions = Math.max(0, totalConversions - waterContactConversions);
		int plannedConversions = (int) (plannedBiomeConversions - plannedBefore);
		int attemptedSets = (int) (attemptedSetBlockState - attemptedBefore);
		int verifiedConversions = (int) (verifiedSuccessfulConversions - verifiedBefore);
		int failedSets = (int) (failedSetBlockState - failedBefore);
		int stillVanilla = (int) (afterStateStillVanilla - stillVanillaBefore);
		int queuedAfter = pendingGeneratedChunks();
		// The skip reason prefers the stored automatic error unless it reads none; both values
		// come from the whole tick, not necessarily from this chunk.
		String skipReason = processed ? "none" : lastAutomaticFinalizerError.equals("none") ? finalizerLastSkipReason : lastAutomaticFinalizerError;
		String reason = processed ? (totalConversions > 0 ? "CONVERTED" : "PROCESSED_NO_CONVERSIONS") : "NOT_PROCESSED";
		// Both flags read the queued set after the tick: a chunk requeued for a second pass or a
		// guarded retry shows retried true and removedFromQueue false.
		boolean removedFromQueue = !isQueued(level, packedPos);
		boolean retried = isQueued(level, packedPos) && !processed;
		return new AutoFinalizerTestResult(
				queued, processed, inspection.wetChunk(), inspection.wetColumns(), inspection.nonWetColumns(),
				inspection.swampColumns(), inspection.mangroveColumns(), inspection.jungleColumns(),
				inspection.bambooJungleColumns(), inspection.sparseJungleColumns(), inspection.taigaColumnsPrevented(),
				inspection.forestColumnsPrevented(), inspection.nonWetColumnsPrevented(), inspection.topGroundBlocksFound(),
				inspection.surfaceGrassFound(), inspection.surfaceDirtFound(), inspection.biomeConversionAttempts(),
				inspection.biomeConversionSuccesses(), inspection.biomeConversionSkippedSameTarget(),
				inspection.biomeConversionSkippedPlantAbove(), inspection.biomeConversionSkippedOutsideChunk(),
				inspection.biomeConversionSkippedNoTargetMapping(), inspection.biomeConversionSkippedMutationFailed(),
				inspection.biomeGrassAttempts(), inspection.biomeGrassSuccesses(), inspection.biomeDirtAttempts(),
				inspection.biomeDirtSuccesses(), plannedConversions, attemptedSets, verifiedConversions,
				failedSets, stillVanilla, biomeConversions, waterContactConversions, totalConversions, skipReason,
				queuedBefore, queuedAfter, reason, retried, removedFromQueue
		);
	}

	/**
	 * Manual path: mutates with visibleUpdates true, then removes any queued entries and marks the
	 * chunk processed whatever the result, even when a guarded re-entry skipped the scan. Its
	 * timing record uses MANUAL_COMMAND and zero wait.
	 */
	public static FinalizationResult finalizeChunkNow(class_3218 level, class_2818 chunk) {
		FinalizationResult result = finalizeChunk(level, chunk, "manual finalization", true, true);
		removePending(level, chunk.method_12004().method_8324());
		unmarkQueued(level, chunk.method_12004().method_8324());
		markProcessed(level, chunk.method_12004().method_8324());
		long firstEnterTick = firstPlayerEnterTick(level, chunk.method_12004().method_8324());
		CHUNK_TIMING
				.computeIfAbsent(dimensionKey(level), ignored -> new HashMap<>())
				.put(chunk.method_12004().method_8324(), new ChunkTimingInfo(level.method_8510(), firstEnterTick, "MANUAL_COMMAND", result.totalConverted(), 0L));
		chunksProcessedByManualCommand++;
		return result;
	}

	/**
	 * Read-only run: mutate false bypasses the in-progress guard and skips all writes, but the
	 * shared diagnostics fields still get overwritten.
	 */
	public static FinalizationResult inspectChunk(class_3218 level, class_2818 chunk) {
		return finalizeChunk(level, chunk, "read-only inspection", false, false);
	}

	/**
	 * Scans all 256 columns of one chunk and, when mutate is true, converts eligible blocks. Each
	 * column gets a full top-to-bottom scan of chunk states and, if wet, a live-state rescan from
	 * the heightmap down 32 blocks; after all columns, dirt-like and field_10219 blocks left in
	 * wet columns are counted into dirtAfter and grassAfter, which tick uses for second-pass
	 * decisions. Per-run counts are locals; global counters move only when mutate is true.
	 */
	private static FinalizationResult finalizeChunk(class_3218 level, class_2818 chunk, String reason, boolean mutate, boolean visibleUpdates) {
		class_1923 chunkPos = chunk.method_12004();
		long started = System.nanoTime();
		int blocksChecked = 0;
		int blocksConverted = 0;
		int dirtFound = 0;
		int grassFound = 0;
		int dirtConverted = 0;
		int grassConverted = 0;
		int podzolConverted = 0;
		int farmlandConverted = 0;
		int waterContactBlocksFound = 0;
		int waterContactBlocksConverted = 0;
		int mutationAttempts = 0;
		int mutationsInsideTargetChunk = 0;
		int mutationAttemptsOutsideTargetChunk = 0;
		int mutationsSkippedOutsideTargetChunk = 0;
		int farthestMutationDistanceFromChunk = 0;
		int queuedNeighborChunks = 0;
		int recursiveCalls = 0;
		int dirtAfter = 0;
		int grassAfter = 0;
		int skippedBiomeFalse = 0;
		int skippedBecauseWetChunkFalse = 0;
		int wetColumns = 0;
		int convertedColumns = 0;
		int nonWetColumns = 0;
		int surfaceColumnsChecked = 0;
		int wetBiomeSurfaceColumns = 0;
		int topGroundBlocksFound = 0;
		int surfaceGrassFound = 0;
		int surfaceGrassConverted = 0;
		int surfaceDirtFound = 0;
		int surfaceDirtConverted = 0;
		int underwaterDirtConverted = 0;
		int surfaceMudPatchesCreated = 0;
		int swampMudPatchesCreated = 0;
		int mangroveMudPatchesCreated = 0;
		int swampMudPatchCandidates = 0;
		int swampMudPatchSkippedPlantAbove = 0;
		int jungleMudPatchesPrevented = 0;
		int viscousMudGenerated = 0;
		int swampColumns = 0;
		int mangroveColumns = 0;
		int jungleColumns = 0;
		int bambooColumns = 0;
		int sparseColumns = 0;
		int taigaColumnsPrevented = 0;
		int forestColumnsPrevented = 0;
		int nonWetColumnsPrevented = 0;
		int noTopGroundColumns = 0;
		int noWetBiomeColumns = 0;
		int noPlannedTargetColumns = 0;
		int skippedPlantSafety = 0;
		int skippedAlreadyMuddy = 0;
		int biomeConversionAttempts = 0;
		int biomeConversionSuccesses = 0;
		int biomeConversionSkippedSameTarget = 0;
		int biomeConversionSkippedPlantAbove = 0;
		int biomeConversionSkippedOutsideChunk = 0;
		int biomeConversionSkippedNoTargetMapping = 0;
		int biomeConversionSkippedMutationFailed = 0;
		int biomeGrassAttempts = 0;
		int biomeGrassSuccesses = 0;
		int biomeDirtAttempts = 0;
		int biomeDirtSuccesses = 0;
		int attemptedSetBlockStateLocal = 0;
		int verifiedSuccessfulConversionsLocal = 0;
		int failedSetBlockStateLocal = 0;
		int afterStateStillVanillaLocal = 0;
		Map<String, Integer> topGroundHistogram = new HashMap<>();
		List<String> sampleColumns = new ArrayList<>();
		Set<String> biomeIdsDetected = new LinkedHashSet<>();
		int minY = level.method_31607();
		int maxY = minY + level.method_31605();
		class_2338.class_2339 pos = new class_2338.class_2339();
		WetChunkInfo wetChunkInfo = wetChunkInfo(level, chunk);
		boolean wetChunk = wetChunkInfo.wet();
		biomeIdsDetected.addAll(wetChunkInfo.biomeIds());
		boolean finalizerChunkEntered = false;
		Set<Long> inProgressChunks = IN_PROGRESS_FINALIZER_CHUNKS.get();
		long packedChunkPos = chunkPos.method_8324();
		// A read-only call always runs. A mutating call runs only if it can add the chunk to this
		// thread's in-progress set; otherwise it scans nothing and returns a result whose only
		// nonzero signal is recursiveCalls = 1.
		boolean shouldRunFinalizer = !mutate || inProgressChunks.add(packedChunkPos);
		if (mutate && shouldRunFinalizer) {
			finalizerChunkEntered = true;
		} else if (mutate) {
			recursiveCalls++;
			finalizerReentrantChunkSkips++;
		}
		// beginConversion is paired with endConversion in the finally block, and the in-progress
		// mark is removed only by the call that added it, so a skipped nested call cannot clear
		// the outer call's mark.
		if (shouldRunFinalizer) {
			MuddyConversionContext.beginConversion(reason);
			try {
			for (int localX = 0; localX < 16; localX++) {
				for (int localZ = 0; localZ < 16; localZ++) {
					surfaceColumnsChecked++;
					if (mutate) {
						worldgenSurfaceColumnsChecked++;
					}
					// topGroundPos is the first surface-candidate block at or below the heightmap,
					// or null when the column has none; the biome flags are read at that position,
					// or one block below the heightmap when it is null.
					class_2338 topGroundPos = findTopGroundPos(level, chunk, localX, localZ);
					ColumnBiomeInfo column = columnBiomeInfo(level, chunk, localX, localZ, topGroundPos);
					class_2680 topGroundState = topGroundPos == null ? class_2246.field_10124.method_9564() : chunk.method_8320(topGroundPos);
					String biomeId = MudEnvironmentHandler.biomeId(level, column.primaryPos());
					boolean columnWet = column.wet();
					// plannedSurfaceTarget feeds only noPlannedTargetColumns and sampleColumns,
					// and equals the top block itself when the column is not wet or has no ground.
					class_2680 plannedSurfaceTarget = topGroundPos == null || !columnWet
							? topGroundState : replacementForWetChunkTerrain(level, column.primaryPos(), topGroundState);
					biomeIdsDetected.add(biomeId);
					boolean columnConverted = false;
					if (columnWet) {
						wetColumns++;
						wetBiomeSurfaceColumns++;
						if (mutate) {
							worldgenWetBiomeSurfaceColumns++;
						}
						if (column.swamp()) {
							swampColumns++;
						}
						if (column.mangrove()) {
							mangroveColumns++;
						}
						if (column.jungle()) {
							jungleColumns++;
						}
						if (column.bambooJungle()) {
							bambooColumns++;
						}
						if (column.sparseJungle()) {
							sparseColumns++;
						}
					} else {
						nonWetColumns++;
						noWetBiomeColumns++;
						nonWetColumnsPrevented++;
						// These are plain substring tests on the biome id, so an id containing
						// both words adds to both counters.
						if (biomeId.contains("taiga")) {
							taigaColumnsPrevented++;
						}
						if (biomeId.contains("forest")) {
							forestColumnsPrevented++;
						}
					}
					int worldX = chunkPos.method_8326() + localX;
					int worldZ = chunkPos.method_8328() + localZ;
					if (topGroundPos != null) {
						topGroundBlocksFound++;
						topGroundHistogram.merge(blockId(topGroundState), 1, Integer::sum);
						if (mutate) {
							worldgenTopGroundBlocksFound++;
						}
						if (isAlreadyMuddyGeneratedTerrain(topGroundState)) {
							skippedAlreadyMuddy++;
						}
					} else {
						noTopGroundColumns++;
					}
					if (topGroundPos != null && columnWet && plannedSurfaceTarget.method_26204() == topGroundState.method_26204()) {
						noPlannedTargetColumns++;
					}
					// Only the first 12 columns in x-then-z order are sampled into the result
					// text.
					if (sampleColumns.size() < 12) {
						sampleColumns.add(sampleColumn(worldX, worldZ, topGroundPos, topGroundState, biomeId, columnWet, plannedSurfaceTarget));
					}
					// Full column scan from maxY - 1 down to minY using the chunk's own states;
					// depth is not limited, so buried blocks convert too.
					for (int y = maxY - 1; y >= minY; y--) {
						pos.method_10103(worldX, y, worldZ);
						class_2680 state = chunk.method_8320(pos);
						blocksChecked++;
						if (mutate) {
							generatedBlocksChecked++;
						}
						// Routing: blocks that isGeneratedTerrainConvertible rejects are skipped,
						// field_10219 takes this branch, and every other convertible block falls
						// through to the dirt branch below.
						if (!isGeneratedTerrainConvertible(state) || state.method_26204() == class_2246.field_10219) {
							if (state.method_26204() != class_2246.field_10219) {
								continue;
							}
							// Water contact lets blocks in non-wet columns convert; it is always
							// false while the MudDebugConfig switch is off.
							boolean waterContact = finalizerWaterContact(level, pos);
							if (waterContact) {
								waterContactBlocksFound++;
								if (mutate) {
									finalizerWaterContactBlocksFound++;
								}
							}
							grassFound++;
							if (mutate) {
								worldgenGrassFound++;
							}
							boolean surfaceTarget = topGroundPos != null && topGroundPos.equals(pos);
							if (surfaceTarget) {
								surfaceGrassFound++;
								if (mutate) {
									worldgenSurfaceGrassFound++;
								}
							}
							// Neither a wet column nor water contact: the block stays and counts
							// as a biome skip.
							if (!columnWet && !waterContact) {
								skippedBiomeFalse++;
								skippedBecauseWetChunkFalse++;
								if (mutate) {
									worldgenSkippedBiomeFalse++;
								}
								continue;
							}
							// The replacement depends on the block; the position argument matters
							// only for the field_10362 case inside replacementForWetChunkTerrain.
							class_2680 replacement = replacementForWetChunkTerrain(level, column.primaryPos(), state);
							boolean biomeAttempt = columnWet;
							if (biomeAttempt) {
								biomeConversionAttempts++;
								biomeGrassAttempts++;
							}
							// Mud patches apply only to the column's top ground block; buried
							// field_10219 never becomes a patch.
							MudPatchDecision mudPatchDecision = surfaceTarget ? surfaceMudPatchDecision(level, pos, column) : MudPatchDecision.NONE;
							if (mudPatchDecision.candidate()) {
								swampMudPatchCandidates++;
								if (mutate) {
									swampMudPatchCandidatesTotal++;
								}
							}
							if (mudPatchDecision.skippedPlantAbove()) {
								swampMudPatchSkippedPlantAbove++;
								if (mutate) {
									swampMudPatchSkippedPlantAboveTotal++;
								}
							}
							if (mudPatchDecision.junglePrevented()) {
								jungleMudPatchesPrevented++;
								if (mutate) {
									jungleMudPatchesPreventedTotal++;
								}
							}
							// A patch hit swaps the MUDDY_GRASS mapping for field_37576.
							if (mudPatchDecision.createMud()) {
								replacement = class_2246.field_37576.method_9564();
							}
							// A same-block result means no mapping; it counts as a same-target
							// skip, a no-mapping skip and a skippedPlantSafety entry at once, so
							// those counters overlap.
							if (replacement.method_26204() == state.method_26204()) {
								if (biomeAttempt) {
									biomeConversionSkippedSameTarget++;
									biomeConversionSkippedNoTargetMapping++;
								}
								skippedPlantSafety++;
								continue;
							}
							boolean plantSafe = finalizerPlantSafe(level, pos, state, replacement, column, mudPatchDecision.createMud(), mutate);
							// If field_37576 would not keep the plant above, the position falls
							// back to MUDDY_GRASS, which finalizerPlantSafe always allows, and the
							// patch decision is cleared so no patch is counted.
							if (!plantSafe && replacement.method_26204() == class_2246.field_37576) {
								replacement = ModBlocks.MUDDY_GRASS.method_9564();
								mudPatchDecision = MudPatchDecision.NONE;
								plantSafe = true;
							}
							// The mushroom check from MudEnvironmentHandler can still veto after
							// the plant check passes.
							if (MudEnvironmentHandler.shouldSkipSwampReplacementNearMushroom(level, pos, state, replacement, reason)
									|| !plantSafe) {
								if (biomeAttempt) {
									biomeConversionSkippedPlantAbove++;
								}
								skippedPlantSafety++;
								continue;
							}
							mutationAttempts++;
							if (!isInsideChunk(chunkPos, pos)) {
								if (biomeAttempt) {
									biomeConversionSkippedOutsideChunk++;
								}
								mutationAttemptsOutsideTargetChunk++;
								mutationsSkippedOutsideTargetChunk++;
								farthestMutationDistanceFromChunk = Math.max(farthestMutationDistanceFromChunk, distanceOutsideChunk(chunkPos, pos));
								if (mutate) {
									mutationAttemptsOutsideTargetChunkTotal++;
									mutationsSkippedOutsideTargetChunkTotal++;
								}
								logOutsideMutationAttempt(chunkPos, pos, columnWet ? "BIOME_FINALIZER" : "FINALIZER_WATER_CONTACT");
								continue;
							}
							mutationsInsideTargetChunk++;
							if (mutate) {
								// setGeneratedBlock may upgrade field_37576 to VISCOUS_MUD, so
								// replacement is reassigned to what was actually requested before
								// the read-back check.
								replacement = setGeneratedBlock(level, chunk, pos, replacement, visibleUpdates);
								attemptedSetBlockStateLocal++;
							}
							// Success is judged by re-reading the live block and comparing blocks,
							// not full states. In read-only mode afterMutationState is the planned
							// replacement itself, so every planned conversion counts as
							// successful.
							class_2680 afterMutationState = mutate ? level.method_8320(pos) : replacement;
							boolean mutationSucceeded = !mutate || afterMutationState.method_26204() == replacement.method_26204();
							// For wet-column attempts a mismatch ends this position;
							// afterStateStillVanillaLocal marks the case where the old block is
							// still there.
							if (biomeAttempt && !mutationSucceeded) {
								biomeConversionSkippedMutationFailed++;
								failedSetBlockStateLocal++;
								if (afterMutationState.method_26204() == state.method_26204()) {
									afterStateStillVanillaLocal++;
								}
								continue;
							}
							if (mutate) {
								verifiedSuccessfulConversionsLocal++;
							}
							grassConverted++;
							if (mutate) {
								worldgenGrassConverted++;
							}
							if (surfaceTarget) {
								surfaceGrassConverted++;
								if (mutate) {
									worldgenSurfaceGrassConverted++;
								}
								// A created patch is credited to mangrove or swamp by the
								// decision's flag; a surface conversion to field_37576 or
								// VISCOUS_MUD without a patch decision adds only to
								// surfaceMudPatchesCreated.
								if (mudPatchDecision.createMud() && replacement.method_26204() == class_2246.field_37576) {
									surfaceMudPatchesCreated++;
									if (mudPatchDecision.mangrove()) {
										mangroveMudPatchesCreated++;
										if (mutate) {
											mangroveMudPatchesCreatedTotal++;
										}
									} else {
										swampMudPatchesCreated++;
										if (mutate) {
											swampMudPatchesCreatedTotal++;
										}
									}
								} else if (replacement.method_26204() == class_2246.field_37576
										|| replacement.method_26204() == ModBlocks.VISCOUS_MUD) {
									surfaceMudPatchesCreated++;
								}
							}
							// Water-contact credit goes only to non-wet columns, so a wet column
							// beside water counts as a biome conversion.
							if (!columnWet && waterContact) {
								waterContactBlocksConverted++;
								if (mutate) {
									finalizerWaterContactBlocksConverted++;
									conversionsByFinalizerWaterContact++;
								}
							}
							if (replacement.method_26204() == ModBlocks.VISCOUS_MUD) {
								viscousMudGenerated++;
								if (mutate) {
									generatedViscousMudConverted++;
									MudChunkConversionQueue.recordViscousMudGenerated();
								}
							}
							// Reads the block above after the write and does nothing in read-only
							// mode.
							recordJungleCoveredGroundConverted(level, pos, state, column, mutate);
							if (mutate) {
								generatedBlocksConverted++;
							}
							blocksConverted++;
							if (biomeAttempt) {
								biomeConversionSuccesses++;
								biomeGrassSuccesses++;
							}
							columnConverted = true;
							if (mutate) {
								recordBiomeConversion(level, column.primaryPos());
							}
							continue;
						}
						// Dirt branch: handles the three dirt-like blocks plus every other
						// convertible block (field_10402, field_10520, field_10194, field_10362
						// and compatibility sources); dirtLike only selects which dirt counters
						// move.
						boolean dirtLike = state.method_26204() == class_2246.field_10566 || state.method_26204() == class_2246.field_10253 || state.method_26204() == class_2246.field_28685;
						boolean waterContact = finalizerWaterContact(level, pos);
						if (waterContact) {
							waterContactBlocksFound++;
							if (mutate) {
								finalizerWaterContactBlocksFound++;
							}
						}
						if (dirtLike) {
							dirtFound++;
							if (mutate) {
								worldgenDirtFound++;
							}
						}
						boolean surfaceTarget = topGroundPos != null && topGroundPos.equals(pos);
						if (surfaceTarget && dirtLike) {
							surfaceDirtFound++;
							if (mutate) {
								worldgenSurfaceDirtFound++;
							}
						}
						if (!columnWet && !waterContact) {
							skippedBiomeFalse++;
							skippedBecauseWetChunkFalse++;
							if (mutate) {
								worldgenSkippedBiomeFalse++;
							}
							continue;
						}
						class_2680 replacement = replacementForWetChunkTerrain(level, column.primaryPos(), state);
						boolean biomeAttempt = columnWet;
						if (biomeAttempt) {
							biomeConversionAttempts++;
							if (dirtLike) {
								biomeDirtAttempts++;
							}
						}
						if (replacement.method_26204() == state.method_26204()) {
							if (biomeAttempt) {
								biomeConversionSkippedSameTarget++;
								biomeConversionSkippedNoTargetMapping++;
							}
							skippedPlantSafety++;
							continue;
						}
						// The dirt branch passes false for the patch flag, so mud patches never
						// start here.
						boolean plantSafe = finalizerPlantSafe(level, pos, state, replacement, column, false, mutate);
						if (MudEnvironmentHandler.shouldSkipSwampReplacementNearMushroom(level, pos, state, replacement, reason)
								|| !plantSafe) {
							if (biomeAttempt) {
								biomeConversionSkippedPlantAbove++;
							}
							skippedPlantSafety++;
							continue;
						}
						mutationAttempts++;
						if (!isInsideChunk(chunkPos, pos)) {
							if (biomeAttempt) {
								biomeConversionSkippedOutsideChunk++;
							}
							mutationAttemptsOutsideTargetChunk++;
							mutationsSkippedOutsideTargetChunk++;
							farthestMutationDistanceFromChunk = Math.max(farthestMutationDistanceFromChunk, distanceOutsideChunk(chunkPos, pos));
							if (mutate) {
								mutationAttemptsOutsideTargetChunkTotal++;
								mutationsSkippedOutsideTargetChunkTotal++;
							}
							logOutsideMutationAttempt(chunkPos, pos, columnWet ? "BIOME_FINALIZER" : "FINALIZER_WATER_CONTACT");
							continue;
						}
						mutationsInsideTargetChunk++;
						if (mutate) {
							replacement = setGeneratedBlock(level, chunk, pos, replacement, visibleUpdates);
							attemptedSetBlockStateLocal++;
						}
						class_2680 afterMutationState = mutate ? level.method_8320(pos) : replacement;
						boolean mutationSucceeded = !mutate || afterMutationState.method_26204() == replacement.method_26204();
						if (biomeAttempt && !mutationSucceeded) {
							biomeConversionSkippedMutationFailed++;
							failedSetBlockStateLocal++;
							if (afterMutationState.method_26204() == state.method_26204()) {
								afterStateStillVanillaLocal++;
							}
							continue;
						}
						if (mutate) {
							verifiedSuccessfulConversionsLocal++;
						}
						if (dirtLike) {
							dirtConverted++;
							if (mutate) {
								worldgenDirtConverted++;
							}
						}
						// Counted by replacement block: replacementForWetChunkTerrain returns
						// MUDDY_PODZOL for field_10520, while MUDDY_FARMLAND can only arrive
						// through its delegated mappings.
						if (replacement.method_26204() == ModBlocks.MUDDY_PODZOL) {
							podzolConverted++;
						}
						if (replacement.method_26204() == ModBlocks.MUDDY_FARMLAND) {
							farmlandConverted++;
						}
						if (!columnWet && waterContact) {
							waterContactBlocksConverted++;
							if (mutate) {
								finalizerWaterContactBlocksConverted++;
								conversionsByFinalizerWaterContact++;
							}
						}
						if (surfaceTarget) {
							if (dirtLike) {
								surfaceDirtConverted++;
								if (mutate) {
									worldgenSurfaceDirtConverted++;
								}
							}
						} else if (topGroundPos != null && y < topGroundPos.method_10264()) {
							underwaterDirtConverted++;
							if (mutate) {
								worldgenUnderwaterDirtConverted++;
							}
						}
						if (replacement.method_26204() == ModBlocks.VISCOUS_MUD) {
							viscousMudGenerated++;
							if (mutate) {
								generatedViscousMudConverted++;
								MudChunkConversionQueue.recordViscousMudGenerated();
							}
						}
						recordJungleCoveredGroundConverted(level, pos, state, column, mutate);
						if (mutate) {
							generatedBlocksConverted++;
						}
						blocksConverted++;
						if (biomeAttempt) {
							biomeConversionSuccesses++;
							if (dirtLike) {
								biomeDirtSuccesses++;
							}
						}
						columnConverted = true;
						if (mutate) {
							recordBiomeConversion(level, column.primaryPos());
						}
					}
					// Second look at wet columns using live level states from the heightmap down
					// 32 blocks, converting anything the first scan left. Mud patches and water
					// contact play no part here.
					if (columnWet) {
						int surfaceY = clampY(chunk.method_12005(class_2902.class_2903.field_13202, localX, localZ), minY, maxY - 1);
						// Example: heightmap 70 with minY -64 scans y 70 down to 38; a heightmap
						// of -50 would reach -82, so the floor clamps to -64.
						int fallbackMinY = Math.max(minY, surfaceY - 32);
						for (int y = surfaceY; y >= fallbackMinY; y--) {
							pos.method_10103(worldX, y, worldZ);
							class_2680 liveState = level.method_8320(pos);
							if (!isGeneratedTerrainConvertible(liveState)) {
								continue;
							}
							class_2680 replacement = replacementForWetChunkTerrain(level, column.primaryPos(), liveState);
							if (replacement.method_26204() == liveState.method_26204()) {
								continue;
							}
							boolean grass = liveState.method_26204() == class_2246.field_10219;
							boolean dirtLike = liveState.method_26204() == class_2246.field_10566 || liveState.method_26204() == class_2246.field_10253 || liveState.method_26204() == class_2246.field_28685;
							// These attempt and found counts add to the first pass's totals rather
							// than replacing them.
							biomeConversionAttempts++;
							if (grass) {
								surfaceGrassFound++;
								biomeGrassAttempts++;
							} else if (dirtLike) {
								surfaceDirtFound++;
								biomeDirtAttempts++;
							}
							boolean plantSafe = finalizerPlantSafe(level, pos, liveState, replacement, column, false, mutate);
							if (!plantSafe) {
								biomeConversionSkippedPlantAbove++;
								skippedPlantSafety++;
								continue;
							}
							if (!isInsideChunk(chunkPos, pos)) {
								biomeConversionSkippedOutsideChunk++;
								mutationAttemptsOutsideTargetChunk++;
								mutationsSkippedOutsideTargetChunk++;
								continue;
							}
							mutationAttempts++;
							mutationsInsideTargetChunk++;
							if (mutate) {
								replacement = setGeneratedBlock(level, chunk, pos, replacement, true);
								attemptedSetBlockStateLocal++;
							}
							// afterState is read even in read-only mode, but the failure test
							// requires mutate, so read-only runs count every candidate as
							// converted.
							class_2680 afterState = level.method_8320(pos);
							if (mutate && afterState.method_26204() != replacement.method_26204()) {
								biomeConversionSkippedMutationFailed++;
								failedSetBlockStateLocal++;
								if (afterState.method_26204() == liveState.method_26204()) {
									afterStateStillVanillaLocal++;
								}
								continue;
							}
							if (mutate) {
								verifiedSuccessfulConversionsLocal++;
							}
							recordJungleCoveredGroundConverted(level, pos, liveState, column, mutate);
							blocksConverted++;
							biomeConversionSuccesses++;
							columnConverted = true;
							if (grass) {
								grassConverted++;
								surfaceGrassConverted++;
								biomeGrassSuccesses++;
								if (mutate) {
									worldgenGrassConverted++;
									worldgenSurfaceGrassConverted++;
								}
							} else if (dirtLike) {
								dirtConverted++;
								surfaceDirtConverted++;
								biomeDirtSuccesses++;
								if (mutate) {
									worldgenDirtConverted++;
									worldgenSurfaceDirtConverted++;
								}
							}
							if (mutate) {
								generatedBlocksConverted++;
								recordBiomeConversion(level, column.primaryPos());
							}
						}
					}
					if (columnConverted) {
						convertedColumns++;
					}
				}
			}
			// Counts dirt-like and field_10219 blocks still present in wet columns that have
			// ground, reading chunk states after all writes; tick compares these with zero to
			// decide on a second pass.
			for (int localX = 0; localX < 16; localX++) {
				for (int localZ = 0; localZ < 16; localZ++) {
					// Column info and top ground are recomputed here because the first loop's
					// values are not kept.
					ColumnBiomeInfo column = columnBiomeInfo(level, chunk, localX, localZ);
					if (!column.wet()) {
						continue;
					}
					int worldX = chunkPos.method_8326() + localX;
					int worldZ = chunkPos.method_8328() + localZ;
					class_2338 topGroundPos = findTopGroundPos(level, chunk, localX, localZ);
					if (topGroundPos == null) {
						continue;
					}
					for (int y = maxY - 1; y >= minY; y--) {
						pos.method_10103(worldX, y, worldZ);
						class_2680 state = chunk.method_8320(pos);
						if (state.method_26204() == class_2246.field_10566 || state.method_26204() == class_2246.field_10253 || state.method_26204() == class_2246.field_28685) {
							dirtAfter++;
						} else if (state.method_26204() == class_2246.field_10219) {
							grassAfter++;
						}
					}
				}
			}
			} finally {
				MuddyConversionContext.endConversion();
				if (finalizerChunkEntered) {
					inProgressChunks.remove(packedChunkPos);
				}
			}
		}
		// Covers the whole call from before wetChunkInfo, which samples up to 768 biome positions
		// ahead of the scan.
		long durationMs = (System.nanoTime() - started) / 1_000_000L;
		// A mutating run that found no surface grass or dirt in either pass counts as a chunk with
		// no surface targets.
		if (mutate && surfaceGrassFound + surfaceDirtFound == 0) {
			worldgenChunksWithNoSurfaceTargets++;
		}
		finalizerLastRunTick = level.method_8510();
		finalizerLastReason = reason;
		if (mutate) {
			worldgenWetBiomeColumns += wetColumns;
			worldgenConvertedColumns += convertedColumns;
			worldgenNonWetColumns += nonWetColumns;
		}
		// Positional constructor: this run's surface counts fill slots 16 to 23, the
		// missing-section slot is 0, the y fields hold the column range and its height, and the
		// three stop flags are false because this path has no limits.
		lastChunkDiagnostics = new ChunkDiagnostics(
				chunkPos.field_9181,
				chunkPos.field_9180,
				swampColumns,
				mangroveColumns,
				jungleColumns,
				bambooColumns,
				sparseColumns,
				wetColumns,
				convertedColumns,
				nonWetColumns,
				blocksChecked,
				dirtFound,
				grassFound,
				dirtConverted,
				grassConverted,
				surfaceColumnsChecked,
				wetBiomeSurfaceColumns,
				topGroundBlocksFound,
				surfaceGrassFound,
				surfaceGrassConverted,
				surfaceDirtFound,
				surfaceDirtConverted,
				underwaterDirtConverted,
				skippedBiomeFalse,
				0,
				maxY - 1,
				minY,
				maxY - minY,
				durationMs,
				false,
				false,
				false
		);
		// plannedBiomeConversions is filled with biomeConversionAttempts, so the two result fields
		// always match; the skippedReasons text joins the skip counters for logs.
		FinalizationResult result = new FinalizationResult(
				chunkPos,
				wetColumns,
				convertedColumns,
				nonWetColumns,
				swampColumns,
				mangroveColumns,
				jungleColumns,
				bambooColumns,
				sparseColumns,
				taigaColumnsPrevented,
				forestColumnsPrevented,
				nonWetColumnsPrevented,
				biomeConversionAttempts,
				biomeConversionSuccesses,
				biomeConversionSkippedSameTarget,
				biomeConversionSkippedPlantAbove,
				biomeConversionSkippedOutsideChunk,
				biomeConversionSkippedNoTargetMapping,
				biomeConversionSkippedMutationFailed,
				biomeGrassAttempts,
				biomeGrassSuccesses,
				biomeDirtAttempts,
				biomeDirtSuccesses,
				biomeConversionAttempts,
				attemptedSetBlockStateLocal,
				verifiedSuccessfulConversionsLocal,
				failedSetBlockStateLocal,
				afterStateStillVanillaLocal,
				dirtFound,
				grassFound,
				dirtConverted,
				grassConverted,
				podzolConverted,
				farmlandConverted,
				waterContactBlocksFound,
				waterContactBlocksConverted,
				mutationAttempts,
				mutationsInsideTargetChunk,
				mutationAttemptsOutsideTargetChunk,
				mutationsSkippedOutsideTargetChunk,
				farthestMutationDistanceFromChunk,
				queuedNeighborChunks,
				recursiveCalls,
				surfaceColumnsChecked,
				wetBiomeSurfaceColumns,
				topGroundBlocksFound,
				surfaceGrassFound,
				surfaceGrassConverted,
				surfaceDirtFound,
				surfaceDirtConverted,
				underwaterDirtConverted,
				skippedBecauseWetChunkFalse,
				dirtAfter,
				grassAfter,
				blocksChecked,
				blocksConverted,
				durationMs,
				reason,
				mutate,
				visibleUpdates,
				surfaceMudPatchesCreated,
				swampMudPatchesCreated,
				mangroveMudPatchesCreated,
				swampMudPatchCandidates,
				swampMudPatchSkippedPlantAbove,
				jungleMudPatchesPrevented,
				viscousMudGenerated,
				wetChunk,
				wetChunkInfo.reason(),
				biomeIdsDetected.isEmpty() ? "none" : String.join("|", biomeIdsDetected),
				"skippedNoGround=" + noTopGroundColumns
						+ "|skippedAlreadyMuddy=" + skippedAlreadyMuddy
						+ "|noWetBiome=" + noWetBiomeColumns
						+ "|noPlannedTarget=" + noPlannedTargetColumns
						+ "|skippedBiomeFalse=" + skippedBiomeFalse
						+ "|skippedBecauseWetChunkFalse=" + skippedBecauseWetChunkFalse
						+ "|skippedPlantSafety=" + skippedPlantSafety
						+ "|taigaColumnsPrevented=" + taigaColumnsPrevented
						+ "|forestColumnsPrevented=" + forestColumnsPrevented
						+ "|nonWetColumnsPrevented=" + nonWetColumnsPrevented
						+ "|biomeConversionSkippedSameTarget=" + biomeConversionSkippedSameTarget
						+ "|biomeConversionSkippedPlantAbove=" + biomeConversionSkippedPlantAbove
						+ "|biomeConversionSkippedOutsideChunk=" + biomeConversionSkippedOutsideChunk
						+ "|biomeConversionSkippedNoTargetMapping=" + biomeConversionSkippedNoTargetMapping
						+ "|biomeConversionSkippedMutationFailed=" + biomeConversionSkippedMutationFailed,
				sampleColumns.isEmpty() ? "none" : String.join(" ; ", sampleColumns),
				topGroundHistogramSummary(topGroundHistogram)
		);
		// Global totals move only for mutating runs; visibleUpdates splits them into manual and
		// automatic.
		if (mutate) {
			conversionsByBiomeFinalizer += result.totalConverted();
			plannedBiomeConversions += result.plannedBiomeConversions();
			attemptedSetBlockState += result.attemptedSetBlockState();
			verifiedSuccessfulConversions += result.verifiedSuccessfulConversions();
			failedSetBlockState += result.failedSetBlockState();
			afterStateStillVanilla += result.afterStateStillVanilla();
			if (visibleUpdates) {
				conversionsByManualFinalizer += result.totalConverted();
				if (result.totalConverted() > 0) {
					lastConversionSource = "MANUAL_BIOME_FINALIZER";
				}
			} else {
				conversionsByAutomaticFinalizer += result.totalConverted();
			}
		}
		return result;
	}

	/**
	 * Positions outside the target chunk are refused, logged, and answered with the live state
	 * when method_22340 passes, else with the requested replacement. Inside,
	 * applyViscousMudGeneration may swap field_37576 for VISCOUS_MUD, the block is written with
	 * WORLDGEN_SET_FLAGS and updateCoarseDirtOrigin gets the old and new states. The return value
	 * is what was requested of method_8652, not a read-back.
	 */
	private static class_2680 setGeneratedBlock(class_3218 level, class_2818 chunk, class_2338 pos, class_2680 replacement, boolean visibleUpdates) {
		if (!isInsideChunk(chunk.method_12004(), pos)) {
			mutationAttemptsOutsideTargetChunkTotal++;
			mutationsSkippedOutsideTargetChunkTotal++;
			if (replacement.method_26204() == class_2246.field_37576) {
				viscousMudSkippedOutsideChunkTotal++;
			}
			logOutsideMutationAttempt(chunk.method_12004(), pos, "HELPER_METHOD");
			return level.method_22340(pos) ? level.method_8320(pos) : replacement;
		}
		// The old state is read before the write so updateCoarseDirtOrigin receives the
		// before/after pair.
		class_2680 oldState = chunk.method_8320(pos);
		class_2680 finalReplacement = applyViscousMudGeneration(level, pos, replacement);
		level.method_8652(pos.method_10062(), finalReplacement, WORLDGEN_SET_FLAGS);
		MudEnvironmentHandler.updateCoarseDirtOrigin(level, pos, oldState, finalReplacement);
		return finalReplacement;
	}

	/**
	 * One compact line per sampled column for the result text; a missing top ground prints none.
	 */
	private static String sampleColumn(int worldX, int worldZ, class_2338 topGroundPos, class_2680 topGroundState, String biomeId, boolean columnWet, class_2680 plannedTarget) {
		return "x=" + worldX + ",z=" + worldZ
				+ ",topGroundY=" + (topGroundPos == null ? "none" : topGroundPos.method_10264())
				+ ",topGroundBlock=" + blockId(topGroundState)
				+ ",biomeAtTopGround=" + biomeId
				+ ",columnWet=" + columnWet
				+ ",plannedTarget=" + blockId(plannedTarget);
	}

	/**
	 * Registry id text of the block via class_7923.field_41175.
	 */
	private static String blockId(class_2680 state) {
		return class_7923.field_41175.method_10221(state.method_26204()).toString();
	}

	/**
	 * Sorts by count, highest first, and keeps the ten largest as id=count joined by |. Example:
	 * {a=5, b=9} gives b=9|a=5; the order of ties follows HashMap iteration and so is not fixed.
	 */
	private static String topGroundHistogramSummary(Map<String, Integer> histogram) {
		if (histogram.isEmpty()) {
			return "none";
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(histogram.entrySet());
		entries.sort((left, right) -> Integer.compare(right.getValue(), left.getValue()));
		StringBuilder summary = new StringBuilder();
		int limit = Math.min(10, entries.size());
		for (int index = 0; index < limit; index++) {
			if (index > 0) {
				summary.append("|");
			}
			Map.Entry<String, Integer> entry = entries.get(index);
			summary.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return summary.toString();
	}

	/**
	 * Only field_37576 replacements can become VISCOUS_MUD. A chance at or below 0 or any plant
	 * above keeps field_37576; otherwise wouldGenerateViscousMudForGeneratedMud decides. For an
	 * upgrade, mangrove wins over swamp when both predicates hold.
	 */
	private static class_2680 applyViscousMudGeneration(class_3218 level, class_2338 pos, class_2680 replacement) {
		if (replacement.method_26204() != class_2246.field_37576) {
			return replacement;
		}
		if (MudEnvironmentHandler.viscousMudGenerationChanceForGeneratedMud(level, pos) <= 0) {
			return replacement;
		}
		viscousMudPatchCandidatesTotal++;
		if (MudEnvironmentHandler.plantAbove(level, pos)) {
			viscousMudSkippedPlantAboveTotal++;
			return replacement;
		}
		if (MudEnvironmentHandler.wouldGenerateViscousMudForGeneratedMud(level, pos)) {
			if (MudContactConverter.isWaterContactForMuddyConversion(level, pos)) {
				viscousMudGeneratedUnderwaterTotal++;
			}
			if (MudEnvironmentHandler.isMangroveSwamp(level, pos)) {
				viscousMudGeneratedInMangrovePatchTotal++;
			} else if (MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
				viscousMudGeneratedInSwampPatchTotal++;
			}
			return ModBlocks.VISCOUS_MUD.method_9564();
		}
		return replacement;
	}

	/**
	 * Bounds are inclusive and 16 wide: a chunk whose min X is 32 accepts x 32..47. Y is not
	 * checked.
	 */
	public static boolean isInsideChunk(class_1923 chunkPos, class_2338 pos) {
		int minX = chunkPos.method_8326();
		int maxX = minX + 15;
		int minZ = chunkPos.method_8328();
		int maxZ = minZ + 15;
		return pos.method_10263() >= minX
				&& pos.method_10263() <= maxX
				&& pos.method_10260() >= minZ
				&& pos.method_10260() <= maxZ;
	}

	/**
	 * Distance from the 16x16 footprint: 0 inside, otherwise the larger of the x and z overshoots.
	 * Example: bounds x 32..47 and z 0..15 with pos x 50, z -2 give dx 3, dz 2 and result 3.
	 */
	private static int distanceOutsideChunk(class_1923 chunkPos, class_2338 pos) {
		int minX = chunkPos.method_8326();
		int maxX = minX + 15;
		int minZ = chunkPos.method_8328();
		int maxZ = minZ + 15;
		int dx = pos.method_10263() < minX ? minX - pos.method_10263() : Math.max(0, pos.method_10263() - maxX);
		int dz = pos.method_10260() < minZ ? minZ - pos.method_10260() : Math.max(0, pos.method_10260() - maxZ);
		return Math.max(dx, dz);
	}

	private static void logOutsideMutationAttempt(class_1923 targetChunk, class_2338 pos, String source) {
		Muddyworld.LOGGER.warn(
				"Muddy Swamps skipped outside-chunk finalizer mutation source={} targetChunk={} pos={}",
				source,
				targetChunk,
				pos
		);
	}

	/**
	 * Converts one position with an optional viscous upgrade. An existing field_37576 block may go
	 * straight to VISCOUS_MUD; otherwise the generated-terrain mapping is written, checked by
	 * read-back, and a fresh field_37576 may be upgraded in a second write. Returns (1, 1) for
	 * either upgrade, (1, 0) for a plain conversion, and NONE for no mapping, refusal or a failed
	 * write.
	 */
	private static ConversionStep convertPosition(class_3218 level, class_2818 chunk, class_2338 pos, boolean allowViscousMud) {
		class_2680 state = chunk.method_8320(pos);
		if (allowViscousMud && state.method_26204() == class_2246.field_37576 && MudEnvironmentHandler.wouldGenerateViscousMudHere(level, pos)) {
			class_2680 viscousMud = ModBlocks.VISCOUS_MUD.method_9564();
			if (MudEnvironmentHandler.plantAboveWouldSurvive(level, pos, viscousMud)) {
				if (!isInsideChunk(chunk.method_12004(), pos)) {
					mutationAttemptsOutsideTargetChunkTotal++;
					mutationsSkippedOutsideTargetChunkTotal++;
					logOutsideMutationAttempt(chunk.method_12004(), pos, "HELPER_METHOD");
					return ConversionStep.NONE;
				}
				level.method_8652(pos.method_10062(), viscousMud, WORLDGEN_SET_FLAGS);
				MudEnvironmentHandler.updateCoarseDirtOrigin(level, pos, state, viscousMud);
				generatedViscousMudConverted++;
				recordBiomeConversion(level, pos);
				return new ConversionStep(1, 1);
			}
		}
		class_2680 replacement = replacementForGeneratedTerrain(level, pos, state);
		// Reference equality or the same block both mean no change, so a replacement differing
		// only in properties is ignored.
		if (replacement == state || replacement.method_26204() == state.method_26204()) {
			return ConversionStep.NONE;
		}
		if (!isInsideChunk(chunk.method_12004(), pos)) {
			mutationAttemptsOutsideTargetChunkTotal++;
			mutationsSkippedOutsideTargetChunkTotal++;
			logOutsideMutationAttempt(chunk.method_12004(), pos, "HELPER_METHOD");
			return ConversionStep.NONE;
		}
		level.method_8652(pos.method_10062(), replacement, WORLDGEN_SET_FLAGS);
		// The write is checked by reading the level back; a mismatch counts as failed, and a block
		// still equal to the original also counts in afterStateStillVanilla.
		if (level.method_8320(pos).method_26204() != replacement.method_26204()) {
			failedSetBlockState++;
			if (level.method_8320(pos).method_26204() == state.method_26204()) {
				afterStateStillVanilla++;
			}
			return ConversionStep.NONE;
		}
		MudEnvironmentHandler.updateCoarseDirtOrigin(level, pos, state, replacement);
		recordBiomeConversion(level, pos);
		if (allowViscousMud && replacement.method_26204() == class_2246.field_37576 && MudEnvironmentHandler.wouldGenerateViscousMudHere(level, pos)) {
			class_2680 viscousMud = ModBlocks.VISCOUS_MUD.method_9564();
			if (MudEnvironmentHandler.plantAboveWouldSurvive(level, pos, viscousMud)) {
				if (!isInsideChunk(chunk.method_12004(), pos)) {
					mutationAttemptsOutsideTargetChunkTotal++;
					mutationsSkippedOutsideTargetChunkTotal++;
					logOutsideMutationAttempt(chunk.method_12004(), pos, "HELPER_METHOD");
					return new ConversionStep(1, 0);
				}
				level.method_8652(pos.method_10062(), viscousMud, WORLDGEN_SET_FLAGS);
				MudEnvironmentHandler.updateCoarseDirtOrigin(level, pos, replacement, viscousMud);
				generatedViscousMudConverted++;
				return new ConversionStep(1, 1);
			}
		}
		return new ConversionStep(1, 0);
	}

	/**
	 * Like convertPosition without viscous handling, but the biome decision uses columnBiomePos
	 * instead of pos, so every y of one column gets the same wet or dry answer.
	 */
	private static ConversionStep convertPositionInColumn(class_3218 level, class_2818 chunk, class_2338 pos, class_2338 columnBiomePos) {
		class_2680 state = chunk.method_8320(pos);
		class_2680 replacement = replacementForGeneratedTerrain(level, columnBiomePos, state);
		if (replacement == state || replacement.method_26204() == state.method_26204()) {
			return ConversionStep.NONE;
		}
		if (!isInsideChunk(chunk.method_12004(), pos)) {
			mutationAttemptsOutsideTargetChunkTotal++;
			mutationsSkippedOutsideTargetChunkTotal++;
			logOutsideMutationAttempt(chunk.method_12004(), pos, "HELPER_METHOD");
			return ConversionStep.NONE;
		}
		level.method_8652(pos.method_10062(), replacement, WORLDGEN_SET_FLAGS);
		if (level.method_8320(pos).method_26204() != replacement.method_26204()) {
			failedSetBlockState++;
			if (level.method_8320(pos).method_26204() == state.method_26204()) {
				afterStateStillVanilla++;
			}
			return ConversionStep.NONE;
		}
		MudEnvironmentHandler.updateCoarseDirtOrigin(level, pos, state, replacement);
		recordBiomeConversion(level, columnBiomePos);
		return new ConversionStep(1, 0);
	}

	/**
	 * Four fixed blocks plus whatever RootedTreesCompat.isWetSource accepts.
	 */
	private static boolean isBaselineConvertible(class_2680 state) {
		return state.method_26204() == class_2246.field_10566
				|| state.method_26204() == class_2246.field_10253
				|| state.method_26204() == class_2246.field_28685
				|| state.method_26204() == class_2246.field_10219
				|| RootedTreesCompat.isWetSource(state);
	}

	private static boolean isDirtLikeBaseline(class_2680 state) {
		return state.method_26204() == class_2246.field_10566
				|| state.method_26204() == class_2246.field_10253
				|| state.method_26204() == class_2246.field_28685;
	}

	/**
	 * The baseline set plus field_10402, field_10520, field_10194 and field_10362, each of which
	 * has a case in replacementForWetChunkTerrain.
	 */
	private static boolean isGeneratedTerrainConvertible(class_2680 state) {
		return isBaselineConvertible(state)
				|| state.method_26204() == class_2246.field_10402
				|| state.method_26204() == class_2246.field_10520
				|| state.method_26204() == class_2246.field_10194
				|| state.method_26204() == class_2246.field_10362;
	}

	/**
	 * Decides whether writing replacement keeps the block at method_10084. MUDDY_GRASS always
	 * passes. In jungle columns, field_10219 or dirt-like ground under a jungle cover block passes
	 * without a survival check. Everything else goes to plantAboveWouldSurvive; a patch candidate
	 * only adds a counter first. Counters move only when mutate is true.
	 */
	private static boolean finalizerPlantSafe(class_3218 level, class_2338 pos, class_2680 oldState, class_2680 replacement, ColumnBiomeInfo column, boolean mudPatchCandidate, boolean mutate) {
		class_2680 aboveState = level.method_8320(pos.method_10084());
		if (replacement.method_26204() == ModBlocks.MUDDY_GRASS) {
			if (mutate && !aboveState.method_26215()) {
				grassToMuddyGrassAllowedUnderPlantTotal++;
			}
			return true;
		}
		if (isJungleColumn(column) && isJungleCoverBlock(aboveState)
				&& (oldState.method_26204() == class_2246.field_10219 || isDirtLikeBaseline(oldState))) {
			recordJungleCoveredGroundFound(aboveState, mutate);
			return true;
		}
		if (mudPatchCandidate && replacement.method_26204() == class_2246.field_37576 && MudEnvironmentHandler.plantAbove(level, pos)) {
			if (mutate) {
				skippedPlantSafetyForMudPatchOnlyTotal++;
			}
		}
		return MudEnvironmentHandler.plantAboveWouldSurvive(level, pos, replacement);
	}

	private static boolean isJungleColumn(ColumnBiomeInfo column) {
		return column.jungle() || column.bambooJungle() || column.sparseJungle();
	}

	/**
	 * True for the two tags and four listed blocks; used both to allow conversion and to split the
	 * jungle counters.
	 */
	private static boolean isJungleCoverBlock(class_2680 state) {
		return state.method_26164(class_3481.field_15475)
				|| state.method_26164(class_3481.field_15503)
				|| state.method_26204() == class_2246.field_10545
				|| state.method_26204() == class_2246.field_10261
				|| state.method_26204() == class_2246.field_10211
				|| state.method_26204() == class_2246.field_10597;
	}

	/**
	 * field_10545 and field_10261 above go to the melon counter, every other cover block to the
	 * tree counter.
	 */
	private static void recordJungleCoveredGroundFound(class_2680 aboveState, boolean mutate) {
		if (!mutate) {
			return;
		}
		if (aboveState.method_26204() == class_2246.field_10545 || aboveState.method_26204() == class_2246.field_10261) {
			jungleUnderMelonGroundFoundTotal++;
		} else {
			jungleUnderTreeGroundFoundTotal++;
		}
	}

	/**
	 * Counts converted jungle ground by what sits above it, read after the write; the old block
	 * must be field_10219 or dirt-like.
	 */
	private static void recordJungleCoveredGroundConverted(class_3218 level, class_2338 pos, class_2680 oldState, ColumnBiomeInfo column, boolean mutate) {
		if (!mutate || !isJungleColumn(column)) {
			return;
		}
		if (oldState.method_26204() == class_2246.field_10219 || isDirtLikeBaseline(oldState)) {
			class_2680 aboveState = level.method_8320(pos.method_10084());
			if (!isJungleCoverBlock(aboveState)) {
				return;
			}
			if (aboveState.method_26204() == class_2246.field_10545 || aboveState.method_26204() == class_2246.field_10261) {
				jungleUnderMelonGroundConvertedTotal++;
			} else {
				jungleUnderTreeGroundConvertedTotal++;
			}
		}
	}

	/**
	 * A top ground block in this set only raises skippedAlreadyMuddy in finalizeChunk.
	 */
	private static boolean isAlreadyMuddyGeneratedTerrain(class_2680 state) {
		return state.method_26204() == class_2246.field_37576
				|| state.method_26204() == ModBlocks.MUDDY_GRASS
				|| state.method_26204() == ModBlocks.MUDDY_MYCELIUM
				|| state.method_26204() == ModBlocks.MUDDY_PODZOL
				|| state.method_26204() == ModBlocks.MUDDY_PATH
				|| state.method_26204() == ModBlocks.MUDDY_FARMLAND
				|| state.method_26204() == ModBlocks.VISCOUS_MUD;
	}

	/**
	 * Wetness and mapping are judged at the block's own position.
	 */
	public static class_2680 plannedGenerationTarget(class_3218 level, class_2338 pos, class_2680 state) {
		return replacementForGeneratedTerrain(level, pos, state);
	}

	/**
	 * Wetness and mapping are judged at the column's biome position, so all heights in a column
	 * agree.
	 */
	public static class_2680 plannedGenerationTargetForColumn(class_3218 level, class_2338 columnBiomePos, class_2680 state) {
		return replacementForGeneratedTerrain(level, columnBiomePos, state);
	}

	/**
	 * Top ground block when one exists, otherwise one block below the field_13202 heightmap,
	 * clamped into the build range. Example: a heightmap value of 64 gives y 63; a value at or
	 * below minY clamps to minY.
	 */
	public static class_2338 columnBiomePos(class_3218 level, class_2818 chunk, int localX, int localZ) {
		class_2338 topGroundPos = topGroundPos(level, chunk, localX, localZ);
		if (topGroundPos != null) {
			return topGroundPos;
		}
		int minY = level.method_31607();
		int maxY = minY + level.method_31605();
		int surfaceY = clampY(chunk.method_12005(class_2902.class_2903.field_13202, localX, localZ) - 1, minY, maxY - 1);
		return new class_2338(chunk.method_12004().method_8326() + localX, surfaceY, chunk.method_12004().method_8328() + localZ);
	}

	public static class_2338 columnBiomePos(class_3218 level, class_2338 pos) {
		class_2818 chunk = level.method_8500(pos);
		// & 15 yields the local coordinate for negative positions too: x = -1 maps to 15 and x =
		// -16 to 0.
		return columnBiomePos(level, chunk, pos.method_10263() & 15, pos.method_10260() & 15);
	}

	public static boolean isWetMuddyColumn(class_3218 level, class_2338 columnBiomePos) {
		return MudEnvironmentHandler.isWetMuddyBiomeColumn(level, columnBiomePos);
	}

	public static boolean isWetMuddyColumn(class_3218 level, class_2818 chunk, int localX, int localZ) {
		return columnBiomeInfo(level, chunk, localX, localZ).wet();
	}

	public static class_2338 topGroundPos(class_3218 level, class_2818 chunk, int localX, int localZ) {
		return findTopGroundPos(level, chunk, localX, localZ);
	}

	public static class_2338 topGroundPos(class_3218 level, class_2338 pos) {
		class_2818 chunk = level.method_8500(pos);
		return topGroundPos(level, chunk, pos.method_10263() & 15, pos.method_10260() & 15);
	}

	/**
	 * Builds a key=value debug line for one position without changing anything. The skip reason
	 * follows the same order as testConvertTargetedBlock: not wet, then no mapping, then plant
	 * safety, where MUDDY_GRASS passes automatically. Several keys repeat one value under
	 * different names, and the pick-block fields are all derived from the server block.
	 */
	public static String targetedBiomeFinalizerDebug(class_3218 level, class_2338 pos) {
		class_2680 state = level.method_8320(pos);
		class_1923 chunkPos = new class_1923(pos);
		class_2338 columnBiomePos = columnBiomePos(level, pos);
		boolean columnWet = isWetMuddyColumn(level, columnBiomePos);
		class_2680 target = plannedGenerationTargetForColumn(level, columnBiomePos, state);
		class_2338 topGroundPos = topGroundPos(level, pos);
		class_2680 topGroundState = topGroundPos == null ? class_2246.field_10124.method_9564() : level.method_8320(topGroundPos);
		boolean sameTarget = target.method_26204() == state.method_26204();
		boolean plantSafe = target.method_26204() == ModBlocks.MUDDY_GRASS || MudEnvironmentHandler.plantAboveWouldSurvive(level, pos, target);
		String skipReason = !columnWet ? "column is not wet"
				: sameTarget ? "no target mapping"
				: !plantSafe ? "plant above would break"
				: "ready";
		return "targetedPos=" + pos
				+ ", serverBlockId=" + blockId(state)
				+ ", serverBlockState=" + state
				+ ", serverBlockItem=" + class_7923.field_41178.method_10221(state.method_26204().method_8389())
				+ ", targetedBlockId=" + blockId(state)
				+ ", targetedBlockState=" + state
				+ ", targetedBlockPos=" + pos
				+ ", targetedChunk=" + chunkPos
				+ ", targetedChunkPos=" + chunkPos
				+ ", targetedBiomeId=" + MudEnvironmentHandler.biomeId(level, pos)
				+ ", targetedColumnBiomePos=" + columnBiomePos
				+ ", targetedColumnBiomeId=" + MudEnvironmentHandler.biomeId(level, columnBiomePos)
				+ ", itemFromTargetedBlock=" + class_7923.field_41178.method_10221(state.method_26204().method_8389())
				+ ", pickStackResult=" + class_7923.field_41178.method_10221(state.method_26204().method_8389())
				+ ", pickStackResultSource=serverBlockAsItem, f3ShouldMatchServerBlock=true, pickBlockMismatch=false, isVanillaGrassBlock="
				+ (state.method_26204() == class_2246.field_10219)
				+ ", isMuddyGrassBlock=" + (state.method_26204() == ModBlocks.MUDDY_GRASS)
				+ ", targetedColumnWet=" + columnWet
				+ ", targetedPlannedBiomeTarget=" + blockId(target)
				+ ", targetedWouldConvertByBiomeFinalizer=" + (columnWet && !sameTarget && plantSafe)
				+ ", plannedBiomeTarget=" + blockId(target)
				+ ", targetColumnWet=" + columnWet
				+ ", targetChunkProcessed=" + isChunkProcessed(level, chunkPos)
				+ ", targetWasInsideFinalizerBounds=true"
				+ ", targetTopGroundY=" + (topGroundPos == null ? "none" : topGroundPos.method_10264())
				+ ", targetTopGroundBlockId=" + blockId(topGroundState)
				+ ", wouldBiomeFinalizerConvertTarget=" + (columnWet && !sameTarget && plantSafe)
				+ ", whyTargetWasNotConverted=" + skipReason
				+ ", targetedSkipReason=" + skipReason;
	}

	/**
	 * beforeEnter is false when no timing record exists, and -1 marks missing ticks and waits.
	 */
	public static String timingDebug(class_3218 level, class_1923 chunkPos) {
		long packedPos = chunkPos.method_8324();
		ChunkTimingInfo info = timingInfo(level, packedPos);
		long firstEnterTick = firstPlayerEnterTick(level, packedPos);
		boolean processed = isProcessed(level, packedPos);
		boolean queued = isQueued(level, packedPos);
		boolean beforeEnter = info != null
				&& (info.firstPlayerEnterTick < 0L || info.processedTick < info.firstPlayerEnterTick);
		return "chunk=" + chunkPos
				+ ", processed=" + processed
				+ ", queued=" + queued
				+ ", processedTick=" + (info == null ? -1L : info.processedTick)
				+ ", firstPlayerEnterTick=" + firstEnterTick
				+ ", wasProcessedBeforePlayerEnter=" + beforeEnter
				+ ", triggerSource=" + (info == null ? "none" : info.triggerSource)
				+ ", conversions=" + (info == null ? 0L : info.conversions)
				+ ", queueWaitTicks=" + (info == null ? -1L : info.queueWaitTicks)
				+ ", finalizerHighPriorityQueueSize=" + finalizerHighPriorityQueueSize
				+ ", finalizerNormalQueueSize=" + normalPriorityQueueSize()
				+ ", lastFinalizerTriggerSource=" + lastFinalizerTriggerSource;
	}

	/**
	 * Applies the column-based mapping to one position with flags 34 and reports the outcome. Only
	 * the wet check, the mapping and plant safety gate the write; processed sets and counters stay
	 * untouched.
	 */
	public static TargetedConversionResult testConvertTargetedBlock(class_3218 level, class_2338 pos) {
		class_2680 state = level.method_8320(pos);
		class_2338 columnBiomePos = columnBiomePos(level, pos);
		boolean columnWet = isWetMuddyColumn(level, columnBiomePos);
		class_2680 target = plannedGenerationTargetForColumn(level, columnBiomePos, state);
		String oldBlock = blockId(state);
		String targetBlock = blockId(target);
		if (!columnWet) {
			return new TargetedConversionResult(false, "column is not wet", oldBlock, targetBlock, oldBlock, columnWet);
		}
		if (target.method_26204() == state.method_26204()) {
			return new TargetedConversionResult(false, "no target mapping", oldBlock, targetBlock, oldBlock, columnWet);
		}
		if (target.method_26204() != ModBlocks.MUDDY_GRASS && !MudEnvironmentHandler.plantAboveWouldSurvive(level, pos, target)) {
			return new TargetedConversionResult(false, "plant above would break", oldBlock, targetBlock, oldBlock, columnWet);
		}
		level.method_8652(pos.method_10062(), target, 34);
		class_2680 newState = level.method_8320(pos);
		boolean success = newState.method_26204() == target.method_26204();
		return new TargetedConversionResult(success, success ? "converted" : "mutation failed", oldBlock, targetBlock, blockId(newState), columnWet);
	}

	/**
	 * Ignores biome wetness: uses the wet-chunk mapping at pos itself and writes with flags 34.
	 * setBlockStateResult carries method_8652's own boolean, while success comes from reading the
	 * block back; the global attempt and outcome counters are updated.
	 */
	public static ForceConversionResult forceConvertTargetedBlock(class_3218 level, class_2338 pos) {
		class_2680 before = level.method_8320(pos);
		class_2680 target = replacementForWetChunkTerrain(level, pos, before);
		String beforeBlock = blockId(before);
		String targetBlock = blockId(target);
		if (target.method_26204() == before.method_26204()) {
			return new ForceConversionResult(false, "no force conversion mapping", beforeBlock, targetBlock, beforeBlock, false);
		}
		boolean setResult = level.method_8652(pos.method_10062(), target, 34);
		class_2680 after = level.method_8320(pos);
		boolean success = after.method_26204() == target.method_26204();
		if (!success && after.method_26204() == before.method_26204()) {
			afterStateStillVanilla++;
		}
		if (success) {
			verifiedSuccessfulConversions++;
		} else {
			failedSetBlockState++;
		}
		attemptedSetBlockState++;
		return new ForceConversionResult(success, success ? "converted" : "mutation failed", beforeBlock, targetBlock, blockId(after), setResult);
	}

	/**
	 * Finds the top ground position itself; callers that already have it use the five-argument
	 * form to avoid a second column walk.
	 */
	private static ColumnBiomeInfo columnBiomeInfo(class_3218 level, class_2818 chunk, int localX, int localZ) {
		return columnBiomeInfo(level, chunk, localX, localZ, findTopGroundPos(level, chunk, localX, localZ));
	}

	/**
	 * All five biome flags are read at one position per column: the top ground block, or one below
	 * the heightmap when the column has none. wet() is true when any flag holds.
	 */
	private static ColumnBiomeInfo columnBiomeInfo(class_3218 level, class_2818 chunk, int localX, int localZ, class_2338 topGroundPos) {
		class_1923 chunkPos = chunk.method_12004();
		int minY = level.method_31607();
		int maxY = minY + level.method_31605();
		int worldX = chunkPos.method_8326() + localX;
		int worldZ = chunkPos.method_8328() + localZ;
		int surfaceY = clampY(chunk.method_12005(class_2902.class_2903.field_13202, localX, localZ) - 1, minY, maxY - 1);
		class_2338 surfacePos = new class_2338(worldX, surfaceY, worldZ);
		class_2338 groundPos = topGroundPos == null ? surfacePos : topGroundPos;
		boolean swamp = MudEnvironmentHandler.isVanillaSwamp(level, groundPos);
		boolean mangrove = MudEnvironmentHandler.isMangroveSwamp(level, groundPos);
		boolean jungle = MudEnvironmentHandler.isVanillaJungle(level, groundPos);
		boolean bamboo = MudEnvironmentHandler.isBambooJungle(level, groundPos);
		boolean sparse = MudEnvironmentHandler.isSparseJungle(level, groundPos);
		return new ColumnBiomeInfo(groundPos, swamp, mangrove, jungle, bamboo, sparse);
	}

	/**
	 * Walks down from the field_13202 heightmap value, clamped to maxY - 1, and returns the first
	 * surface candidate, so blocks above that value are never considered. Returns null when
	 * nothing down to minY qualifies.
	 */
	private static class_2338 findTopGroundPos(class_3218 level, class_2818 chunk, int localX, int localZ) {
		int minY = level.method_31607();
		int maxY = minY + level.method_31605();
		int worldX = chunk.method_12004().method_8326() + localX;
		int worldZ = chunk.method_12004().method_8328() + localZ;
		int startY = clampY(chunk.method_12005(class_2902.class_2903.field_13202, localX, localZ), minY, maxY - 1);
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int y = startY; y >= minY; y--) {
			pos.method_10103(worldX, y, worldZ);
			class_2680 state = chunk.method_8320(pos);
			if (isTerrainSurfaceCandidate(state)) {
				return pos.method_10062();
			}
		}
		return null;
	}

	/**
	 * Convertible terrain plus every muddy output block, so an already converted column still
	 * reports its top ground.
	 */
	private static boolean isTerrainSurfaceCandidate(class_2680 state) {
		return isBaselineConvertible(state)
				|| state.method_26204() == class_2246.field_10520
				|| state.method_26204() == class_2246.field_10402
				|| state.method_26204() == class_2246.field_10194
				|| state.method_26204() == class_2246.field_10362
				|| state.method_26204() == class_2246.field_37576
				|| state.method_26204() == ModBlocks.MUDDY_GRASS
				|| state.method_26204() == ModBlocks.MUDDY_MYCELIUM
				|| state.method_26204() == ModBlocks.MUDDY_PODZOL
				|| state.method_26204() == ModBlocks.MUDDY_PATH
				|| state.method_26204() == ModBlocks.MUDDY_FARMLAND
				|| state.method_26204() == ModBlocks.VISCOUS_MUD;
	}

	private static class_2680 replacementForGeneratedTerrain(class_3218 level, class_2338 pos, class_2680 state) {
		return replacementForGeneratedTerrain(level, pos, state, false);
	}

	/**
	 * Non-wet columns keep the block. surfaceTarget adds swamp surface variety only in swamp-like
	 * biomes, and the three-argument overload always passes false.
	 */
	private static class_2680 replacementForGeneratedTerrain(class_3218 level, class_2338 pos, class_2680 state, boolean surfaceTarget) {
		if (!MudEnvironmentHandler.isWetMuddyBiomeColumn(level, pos)) {
			return state;
		}
		boolean swampSurfaceVariety = surfaceTarget && MudEnvironmentHandler.isSwampLikeBiome(level, pos);
		return MudEnvironmentHandler.getWetVariant(level, pos, state, swampSurfaceVariety);
	}

	/**
	 * Mapping used by the finalizer, which checks wetness itself beforehand. The compatibility
	 * variant wins whenever it returns an object other than state; then come the fixed cases, with
	 * only field_10362 deferring to getWetVariant; anything else comes back unchanged, which
	 * callers read as no mapping.
	 */
	private static class_2680 replacementForWetChunkTerrain(class_3218 level, class_2338 pos, class_2680 state) {
		class_2248 block = state.method_26204();
		class_2680 rootedTreesWetVariant = RootedTreesCompat.wetVariant(state);
		if (rootedTreesWetVariant != state) {
			return rootedTreesWetVariant;
		}
		if (block == class_2246.field_10566 || block == class_2246.field_10253 || block == class_2246.field_28685) {
			return class_2246.field_37576.method_9564();
		}
		if (block == class_2246.field_10219) {
			return ModBlocks.MUDDY_GRASS.method_9564();
		}
		if (block == class_2246.field_10402) {
			return ModBlocks.MUDDY_MYCELIUM.method_9564();
		}
		if (block == class_2246.field_10520) {
			return ModBlocks.MUDDY_PODZOL.method_9564();
		}
		if (block == class_2246.field_10194) {
			return ModBlocks.MUDDY_PATH.method_9564();
		}
		if (block == class_2246.field_10362) {
			return MudEnvironmentHandler.getWetVariant(level, pos, state, false);
		}
		return state;
	}

	/**
	 * Swamp or mangrove columns get a patch when mudPatchBlob hits at their threshold, unless a
	 * plant is above, which yields a skipped-plant decision. Jungle-only columns never get
	 * patches; a hit at either threshold is recorded as JUNGLE_PREVENTED. Columns with none of
	 * these flags get NONE.
	 */
	private static MudPatchDecision surfaceMudPatchDecision(class_3218 level, class_2338 pos, ColumnBiomeInfo column) {
		boolean mangrove = column.mangrove();
		boolean swamp = column.swamp();
		boolean jungleOnly = !swamp && !mangrove && (column.jungle() || column.bambooJungle() || column.sparseJungle());
		if (jungleOnly) {
			return mudPatchBlob(level, pos, MANGROVE_SURFACE_MUD_PATCH_CHANCE) || mudPatchBlob(level, pos, SWAMP_SURFACE_MUD_PATCH_CHANCE)
					? MudPatchDecision.JUNGLE_PREVENTED
					: MudPatchDecision.NONE;
		}
		if (!swamp && !mangrove) {
			return MudPatchDecision.NONE;
		}
		int chance = mangrove ? MANGROVE_SURFACE_MUD_PATCH_CHANCE : SWAMP_SURFACE_MUD_PATCH_CHANCE;
		if (!mudPatchBlob(level, pos, chance)) {
			return MudPatchDecision.NONE;
		}
		if (MudEnvironmentHandler.plantAbove(level, pos)) {
			return mangrove ? MudPatchDecision.MANGROVE_SKIPPED_PLANT : MudPatchDecision.SWAMP_SKIPPED_PLANT;
		}
		return mangrove ? MudPatchDecision.MANGROVE_CREATE : MudPatchDecision.SWAMP_CREATE;
	}

	/**
	 * Patches are ellipses anchored in 14-block cells. The cell of pos and its eight neighbours
	 * are tested; a cell hosts a patch when its hash mod 100 is below chancePercent, with centre
	 * offsets and radii of 5 to 10 drawn from further bits of the same hash. Centres lie inside
	 * their cell and radii stay at most 10, so a cell two away is at least 15 blocks off and the
	 * 3x3 search suffices.
	 */
	private static boolean mudPatchBlob(class_3218 level, class_2338 pos, int chancePercent) {
		int cellSize = 14;
		// floorDiv keeps negative coordinates in the right cell: x = 30 gives cell 2, and x = -1
		// gives cell -1 rather than 0.
		int cellX = Math.floorDiv(pos.method_10263(), cellSize);
		int cellZ = Math.floorDiv(pos.method_10260(), cellSize);
		for (int offsetX = -1; offsetX <= 1; offsetX++) {
			for (int offsetZ = -1; offsetZ <= 1; offsetZ++) {
				long hash = mudPatchHash(level, cellX + offsetX, cellZ + offsetZ);
				if (Math.floorMod(hash, 100L) >= chancePercent) {
					continue;
				}
				int originX = (cellX + offsetX) * cellSize;
				int originZ = (cellZ + offsetZ) * cellSize;
				int centerX = originX + Math.floorMod(hash >>> 8, cellSize);
				int centerZ = originZ + Math.floorMod(hash >>> 16, cellSize);
				int radiusX = 5 + (int) Math.floorMod(hash >>> 24, 6L);
				int radiusZ = 5 + (int) Math.floorMod(hash >>> 32, 6L);
				double dx = (double) (pos.method_10263() - centerX) / radiusX;
				double dz = (double) (pos.method_10260() - centerZ) / radiusZ;
				// Example: centre (35, 40), radii 6 and 8, pos (38, 44): (3/6)² + (4/8)² = 0.5,
				// which is inside.
				if (dx * dx + dz * dz <= 1.0D) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deterministic mix of the level's method_8412 value with the cell coordinates, so a cell's
	 * patch decision is the same whenever and in whatever order its chunks are finalized.
	 */
	private static long mudPatchHash(class_3218 level, int cellX, int cellZ) {
		long hash = level.method_8412();
		hash ^= cellX * -7046029254386353131L;
		hash ^= cellZ * -4658895280553007687L;
		hash ^= hash >>> 30;
		hash *= -4658895280553007687L;
		hash ^= hash >>> 27;
		hash *= -7723592293110705685L;
		hash ^= hash >>> 31;
		return hash;
	}

	/**
	 * Off entirely unless the MudDebugConfig switch is on; otherwise true when any of the five
	 * listed neighbour positions holds water fluid.
	 */
	private static boolean finalizerWaterContact(class_3218 level, class_2338 pos) {
		if (!MudDebugConfig.finalizerWaterContactConversionEnabled()) {
			return false;
		}
		return hasWaterFluid(level, pos.method_10084())
				|| hasWaterFluid(level, pos.method_10095())
				|| hasWaterFluid(level, pos.method_10072())
				|| hasWaterFluid(level, pos.method_10078())
				|| hasWaterFluid(level, pos.method_10067());
	}

	/**
	 * Positions failing method_22340 count as dry, so no fluid is read there; otherwise the fluid
	 * state is tested against class_3486.field_15517.
	 */
	private static boolean hasWaterFluid(class_3218 level, class_2338 pos) {
		if (!level.method_22340(pos)) {
			return false;
		}
		class_3610 fluidState = level.method_8316(pos);
		return fluidState.method_15767(class_3486.field_15517);
	}

	/**
	 * The three counters are independent, so one conversion can raise more than one of them.
	 */
	private static void recordBiomeConversion(class_3218 level, class_2338 pos) {
		if (MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
			swampConversions++;
		}
		if (MudEnvironmentHandler.isJungleLikeBiome(level, pos)) {
			jungleConversions++;
		}
		if (MudEnvironmentHandler.isBambooJungle(level, pos)) {
			bambooJungleConversions++;
		}
	}

	/**
	 * Samples up to three positions per column: top ground when present, one below the heightmap,
	 * and the level's method_8615 height, each clamped; the chunk is wet when any sample is.
	 * Example: 256 columns with ground give 768 samples, and a single wet hit is enough. Biome ids
	 * are kept in first-seen order.
	 */
	private static WetChunkInfo wetChunkInfo(class_3218 level, class_2818 chunk) {
		Set<String> biomeIds = new LinkedHashSet<>();
		int wetSamples = 0;
		int minY = level.method_31607();
		int maxY = minY + level.method_31605();
		class_1923 chunkPos = chunk.method_12004();
		for (int localX = 0; localX < 16; localX++) {
			for (int localZ = 0; localZ < 16; localZ++) {
				int worldX = chunkPos.method_8326() + localX;
				int worldZ = chunkPos.method_8328() + localZ;
				class_2338 topGroundPos = findTopGroundPos(level, chunk, localX, localZ);
				if (topGroundPos != null && recordWetSample(level, topGroundPos, biomeIds)) {
					wetSamples++;
				}
				int surfaceY = clampY(chunk.method_12005(class_2902.class_2903.field_13202, localX, localZ) - 1, minY, maxY - 1);
				if (recordWetSample(level, new class_2338(worldX, surfaceY, worldZ), biomeIds)) {
					wetSamples++;
				}
				int seaY = clampY(level.method_8615(), minY, maxY - 1);
				if (recordWetSample(level, new class_2338(worldX, seaY, worldZ), biomeIds)) {
					wetSamples++;
				}
			}
		}
		if (wetSamples > 0) {
			return new WetChunkInfo(true, biomeIds, "wet biome samples=" + wetSamples);
		}
		return new WetChunkInfo(false, biomeIds, "no wet biome samples");
	}

	/**
	 * The id is added before the test, so every sampled biome is listed whether wet or not.
	 */
	private static boolean recordWetSample(class_3218 level, class_2338 pos, Set<String> biomeIds) {
		String biomeId = MudEnvironmentHandler.biomeId(level, pos);
		biomeIds.add(biomeId);
		return MudEnvironmentHandler.isWetMuddyBiomeColumn(level, pos);
	}

	/**
	 * String form of method_27983, used as the key in every per-dimension map.
	 */
	private static String dimensionKey(class_3218 level) {
		return level.method_27983().toString();
	}

	/**
	 * Sums across all dimensions, unlike the per-level helpers.
	 */
	public static int processedGeneratedChunks() {
		int total = 0;
		for (Set<Long> chunks : PROCESSED_CHUNKS.values()) {
			total += chunks.size();
		}
		return total;
	}

	/**
	 * Sums every dimension's deque, so it can exceed the 256 per-dimension cap.
	 */
	public static int pendingGeneratedChunks() {
		int total = 0;
		for (Queue<PendingGeneratedChunk> chunks : PENDING_CHUNKS.values()) {
			total += chunks.size();
		}
		return total;
	}

	public static int delayedWorldgenQueueSize() {
		return pendingGeneratedChunks();
	}

	private static int normalPriorityQueueSize() {
		int total = 0;
		for (ArrayDeque<PendingGeneratedChunk> queue : PENDING_CHUNKS.values()) {
			for (PendingGeneratedChunk pending : queue) {
				if (!pending.highPriority) {
					total++;
				}
			}
		}
		return total;
	}

	/**
	 * Integer average, 0 before any sample. Example: waits 37, 12 and 5 give 54 / 3 = 18.
	 */
	private static long averageQueueWaitTicks() {
		return finalizerQueueWaitSamples == 0L ? 0L : finalizerQueueWaitTicksTotal / finalizerQueueWaitSamples;
	}

	/**
	 * Looks only at the head of each dimension's deque and returns the largest remaining
	 * delayTicks there, 0 for empty queues.
	 */
	private static int largestHeadDelayTicks() {
		int largestDelay = 0;
		for (Queue<PendingGeneratedChunk> chunks : PENDING_CHUNKS.values()) {
			PendingGeneratedChunk pending = chunks.peek();
			if (pending != null) {
				largestDelay = Math.max(largestDelay, pending.delayTicks);
			}
		}
		return largestDelay;
	}

	public static long worldgenChunksSkippedUnloaded() {
		return generatedChunksSkippedUnloaded;
	}

	public static int worldgenPositionsProcessedLastTick() {
		return worldgenPositionsProcessedLastTick;
	}

	public static long lastChunkConversionTimeMs() {
		return lastChunkConversionTimeMs;
	}

	public static String lastConversionSource() {
		return lastConversionSource;
	}

	public static long conversionsByWorldgen() {
		return generatedBlocksConverted;
	}

	public static long conversionsByBiomeFinalizer() {
		return conversionsByBiomeFinalizer;
	}

	public static long conversionsByManualFinalizer() {
		return conversionsByManualFinalizer;
	}

	public static long conversionsByAutomaticFinalizer() {
		return conversionsByAutomaticFinalizer;
	}

	public static long conversionsByFinalizerWaterContact() {
		return conversionsByFinalizerWaterContact;
	}

	public static long finalizerLastRunTick() {
		return finalizerLastRunTick;
	}

	public static String finalizerLastReason() {
		return finalizerLastReason;
	}

	/**
	 * One comma-separated key=value line for commands or logs. It walks the queues several times,
	 * embeds MudEnvironmentHandler's own summary, and several keys repeat the same counter under
	 * other names; keys such as automaticFinalizerUpdateFlags are literal text.
	 */
	public static String statusSummary() {
		return "worldgenConverterEnabled=" + true
				+ ", automaticFinalizerEnabled=" + true
				+ ", finalizerHookRegistered=" + true
				+ ", finalizerTickRegistered=" + true
				+ ", finalizerChunkLoadHookCalls=" + finalizerChunkLoadHookCalls
				+ ", finalizerQueueSize=" + pendingGeneratedChunks()
				+ ", queueSize=" + pendingGeneratedChunks()
				+ ", finalizerHighPriorityQueueSize=" + finalizerHighPriorityQueueSize
				+ ", finalizerNormalQueueSize=" + normalPriorityQueueSize()
				+ ", finalizerQueueMaxSize=" + MAX_PENDING_GENERATED_CHUNKS
				+ ", finalizerQueueIsFull=" + (pendingGeneratedChunks() >= MAX_PENDING_GENERATED_CHUNKS)
				+ ", finalizerQueueOldestEntryAgeTicks=" + largestHeadDelayTicks()
				+ ", finalizerProcessedThisTick=" + finalizerProcessedThisTick
				+ ", highPriorityProcessedLastTick=" + highPriorityProcessedLastTick
				+ ", normalPriorityProcessedLastTick=" + normalPriorityProcessedLastTick
				+ ", finalizerProcessedLastSecond=" + finalizerProcessedLastSecond
				+ ", finalizerAverageQueueWaitTicks=" + averageQueueWaitTicks()
				+ ", finalizerMaxQueueWaitTicks=" + finalizerMaxQueueWaitTicks
				+ ", finalizerCurrentPlayerChunkQueued=" + finalizerCurrentPlayerChunkQueued
				+ ", finalizerCurrentPlayerChunkProcessed=" + finalizerCurrentPlayerChunkProcessed
				+ ", finalizerCurrentPlayerChunkPriority=" + finalizerCurrentPlayerChunkPriority
				+ ", currentChunkWasFinalizedBeforePlayerEntered=" + currentChunkWasFinalizedBeforePlayerEntered
				+ ", finalizerSkippedThisTick=" + finalizerSkippedThisTick
				+ ", finalizerLastProcessedChunk=" + lastProcessedChunk
				+ ", finalizerLastSkippedChunk=" + finalizerLastSkippedChunk
				+ ", finalizerLastSkipReason=" + finalizerLastSkipReason
				+ ", finalizerStaleEntriesRemoved=" + finalizerStaleEntriesRemoved
				+ ", finalizerDuplicateChunksSkipped=" + finalizerDuplicateChunksSkipped
				+ ", finalizerChunksDroppedAfterMaxRetries=" + finalizerChunksDroppedAfterMaxRetries
				+ ", finalizerReentrantChunkSkips=" + finalizerReentrantChunkSkips
				+ ", chunksSkippedBecauseInProgress=" + chunksSkippedBecauseInProgress
				+ ", chunksRequeuedBecauseGuarded=" + chunksRequeuedBecauseGuarded
				+ ", chunksMarkedProcessedWithoutConversion=" + chunksMarkedProcessedWithoutConversion
				+ ", finalizerWaterContactConversionEnabled=" + MudDebugConfig.finalizerWaterContactConversionEnabled()
				+ ", gradualWaterContactConversionEnabled=" + MudDebugConfig.waterContactConversionEnabled()
				+ ", neighborMudSpreadEnabled=" + MudDebugConfig.neighborMudSpreadEnabled()
				+ ", playerScannerEnabled=" + MudDebugConfig.playerScannerEnabled()
				+ ", worldgenConverterDebug=" + WORLDGEN_CONVERTER_DEBUG
				+ ", worldgenHookInstalled=" + WORLDGEN_HOOK_INSTALLED
				+ ", worldgenMutationMode=server-level-verified"
				+ ", automaticFinalizerUpdateFlags=50"
				+ ", automaticFinalizerNeighborNotifications=false"
				+ ", manualCommandUpdateFlags=34"
				+ ", fallingBlockProtectionEnabled=true"
				+ ", fallingBlockNeighborUpdatesSuppressedDuringFinalizer=true"
				+ ", fallingBlockUpdatesSuppressedDuringFinalizer=true"
				+ ", worldgenConversionMode=FINALIZE_ON_LOAD"
				+ ", worldgenViscousMudEnabled=" + WORLDGEN_VISCOUS_MUD_ENABLED
				+ ", finalizerSwampMudPatchesEnabled=" + SWAMP_SURFACE_MUD_PATCH_ENABLED
				+ ", finalizerViscousMudEnabled=" + WORLDGEN_VISCOUS_MUD_ENABLED
				+ ", " + MudEnvironmentHandler.environmentStatusSummary()
				+ ", pendingGeneratedChunks=" + pendingGeneratedChunks()
				+ ", delayedWorldgenQueueSize=" + delayedWorldgenQueueSize()
				+ ", worldgenPositionsProcessedLastTick=" + worldgenPositionsProcessedLastTick
				+ ", processedGeneratedChunks=" + processedGeneratedChunks()
				+ ", generatedChunksProcessed=" + generatedChunksProcessed
				+ ", worldgenChunksProcessed=" + generatedChunksProcessed
				+ ", worldgenChunksPartiallyProcessed=" + worldgenChunksPartiallyProcessed
				+ ", worldgenChunksStoppedByTimeLimit=" + worldgenChunksStoppedByTimeLimit
				+ ", worldgenChunksStoppedByBlockLimit=" + worldgenChunksStoppedByBlockLimit
				+ ", worldgenChunksStoppedByConversionLimit=" + worldgenChunksStoppedByConversionLimit
				+ ", generatedChunksQueued=" + generatedChunksQueued
				+ ", chunksQueuedForFinalizer=" + generatedChunksQueued
				+ ", chunksQueuedForFinalization=" + generatedChunksQueued
				+ ", chunksFinalized=" + generatedChunksProcessed
				+ ", chunksFinalizedSuccessfully=" + generatedChunksProcessed
				+ ", chunksProcessedByAutomaticFinalizer=" + generatedChunksProcessed
				+ ", chunksProcessedByChunkLoadFinalizer=" + chunksProcessedByChunkLoadFinalizer
				+ ", chunksProcessedByQueuedFinalizer=" + chunksProcessedByQueuedFinalizer
				+ ", chunksProcessedByPlayerEnterFallback=" + chunksProcessedByPlayerEnterFallback
				+ ", chunksProcessedByAutoTest=" + chunksProcessedByAutoTest
				+ ", chunksProcessedByManualCommand=" + chunksProcessedByManualCommand
				+ ", conversionsByChunkLoadFinalizer=" + conversionsByChunkLoadFinalizer
				+ ", conversionsByQueuedFinalizer=" + conversionsByQueuedFinalizer
				+ ", conversionsByPlayerEnterFallback=" + conversionsByPlayerEnterFallback
				+ ", lastFinalizerTriggerSource=" + lastFinalizerTriggerSource
				+ ", chunksFinalizedBeforePlayerSaw=" + chunksFinalizedBeforePlayerSaw
				+ ", chunksFinalizedAfterPlayerEntered=" + chunksFinalizedAfterPlayerEntered
				+ ", remainingGrassAfterFinalizer=" + remainingGrassAfterFinalizer
				+ ", remainingDirtAfterFinalizer=" + remainingDirtAfterFinalizer
				+ ", chunksMarkedNeedsSecondPass=" + chunksMarkedNeedsSecondPass
				+ ", secondPassConversions=" + secondPassConversions
				+ ", plannedBiomeConversions=" + plannedBiomeConversions
				+ ", attemptedSetBlockState=" + attemptedSetBlockState
				+ ", verifiedSuccessfulConversions=" + verifiedSuccessfulConversions
				+ ", failedSetBlockState=" + failedSetBlockState
				+ ", afterStateStillVanilla=" + afterStateStillVanilla
				+ ", pickBlockMismatchCount=" + pickBlockMismatchCount
				+ ", chunksSkippedAlreadyProcessed=" + chunksSkippedAlreadyProcessed
				+ ", chunksSkippedNotReady=" + worldgenChunksRetriedBecauseSurfaceNotReady
				+ ", chunksSkippedBecauseDisabled=" + chunksSkippedBecauseDisabled
				+ ", chunksSkippedBecauseNotWet=" + chunksSkippedBecauseNotWet
				+ ", chunksRetried=" + chunksRetried
				+ ", lastQueuedChunk=" + lastQueuedChunk
				+ ", lastProcessedChunk=" + lastProcessedChunk
				+ ", lastAutomaticFinalizerReason=" + lastAutomaticFinalizerReason
				+ ", lastAutomaticFinalizerError=" + lastAutomaticFinalizerError
				+ ", mutationAttemptsOutsideTargetChunkTotal=" + mutationAttemptsOutsideTargetChunkTotal
				+ ", mutationsSkippedOutsideTargetChunkTotal=" + mutationsSkippedOutsideTargetChunkTotal
				+ ", worldgenChunksSkippedUnloaded=" + generatedChunksSkippedUnloaded
				+ ", generatedBlocksChecked=" + generatedBlocksChecked
				+ ", generatedBlocksConverted=" + generatedBlocksConverted
				+ ", conversionsByWorldgen=" + generatedBlocksConverted
				+ ", conversionsByChunkFinalization=" + generatedBlocksConverted
				+ ", conversionsByBiomeFinalizer=" + conversionsByBiomeFinalizer
				+ ", conversionsByFinalizerWaterContact=" + conversionsByFinalizerWaterContact
				+ ", conversionsBySwampPatchFinalizer=" + (swampMudPatchesCreatedTotal + mangroveMudPatchesCreatedTotal)
				+ ", waterContactBlocksFound=" + finalizerWaterContactBlocksFound
				+ ", waterContactBlocksConverted=" + finalizerWaterContactBlocksConverted
				+ ", swampMudPatchEnabled=" + true
				+ ", swampMudPatchesCreated=" + swampMudPatchesCreatedTotal
				+ ", mangroveMudPatchesCreated=" + mangroveMudPatchesCreatedTotal
				+ ", swampMudPatchCandidates=" + swampMudPatchCandidatesTotal
				+ ", swampMudPatchSkippedPlantAbove=" + swampMudPatchSkippedPlantAboveTotal
				+ ", jungleMudPatchesPrevented=" + jungleMudPatchesPreventedTotal
				+ ", jungleUnderTreeGroundFound=" + jungleUnderTreeGroundFoundTotal
				+ ", jungleUnderTreeGroundConverted=" + jungleUnderTreeGroundConvertedTotal
				+ ", jungleUnderMelonGroundFound=" + jungleUnderMelonGroundFoundTotal
				+ ", jungleUnderMelonGroundConverted=" + jungleUnderMelonGroundConvertedTotal
				+ ", skippedPlantSafetyForMudPatchOnly=" + skippedPlantSafetyForMudPatchOnlyTotal
				+ ", grassToMuddyGrassAllowedUnderPlant=" + grassToMuddyGrassAllowedUnderPlantTotal
				+ ", viscousMudPatchCandidates=" + viscousMudPatchCandidatesTotal
				+ ", viscousMudGeneratedInSwampPatch=" + viscousMudGeneratedInSwampPatchTotal
				+ ", viscousMudGeneratedInMangrovePatch=" + viscousMudGeneratedInMangrovePatchTotal
				+ ", viscousMudGeneratedUnderwater=" + viscousMudGeneratedUnderwaterTotal
				+ ", viscousMudSkippedPlantAbove=" + viscousMudSkippedPlantAboveTotal
				+ ", viscousMudSkippedOutsideChunk=" + viscousMudSkippedOutsideChunkTotal
				+ ", conversionsByManualFinalizer=" + conversionsByManualFinalizer
				+ ", conversionsByAutomaticFinalizer=" + conversionsByAutomaticFinalizer
				+ ", worldgenDirtFound=" + worldgenDirtFound
				+ ", worldgenGrassFound=" + worldgenGrassFound
				+ ", worldgenDirtConverted=" + worldgenDirtConverted
				+ ", worldgenGrassConverted=" + worldgenGrassConverted
				+ ", worldgenSkippedBiomeFalse=" + worldgenSkippedBiomeFalse
				+ ", worldgenWetBiomeColumns=" + worldgenWetBiomeColumns
				+ ", worldgenConvertedColumns=" + worldgenConvertedColumns
				+ ", worldgenNonWetColumns=" + worldgenNonWetColumns
				+ ", surfaceColumnsChecked=" + worldgenSurfaceColumnsChecked
				+ ", wetBiomeSurfaceColumns=" + worldgenWetBiomeSurfaceColumns
				+ ", topGroundBlocksFound=" + worldgenTopGroundBlocksFound
				+ ", surfaceGrassFound=" + worldgenSurfaceGrassFound
				+ ", surfaceGrassConverted=" + worldgenSurfaceGrassConverted
				+ ", surfaceDirtFound=" + worldgenSurfaceDirtFound
				+ ", surfaceDirtConverted=" + worldgenSurfaceDirtConverted
				+ ", underwaterDirtConverted=" + worldgenUnderwaterDirtConverted
				+ ", chunksWithNoSurfaceTargets=" + worldgenChunksWithNoSurfaceTargets
				+ ", chunksRetriedBecauseSurfaceNotReady=" + worldgenChunksRetriedBecauseSurfaceNotReady
				+ ", bambooJungleConversions=" + bambooJungleConversions
				+ ", jungleConversions=" + jungleConversions
				+ ", swampConversions=" + swampConversions
				+ ", lastWorldgenChunkDiagnostics={" + lastChunkDiagnostics + "}"
				+ ", generatedViscousMudConverted=" + generatedViscousMudConverted
				+ ", lastChunkConversionTimeMs=" + lastChunkConversionTimeMs
				+ ", finalizerLastRunTick=" + finalizerLastRunTick
				+ ", finalizerLastReason=" + finalizerLastReason
				+ ", worldgenLastError=" + worldgenLastError
				+ ", lastConversionSource=" + lastConversionSource;
	}

	/**
	 * Example: with minY -64 and maxY 319, 400 gives 319, -100 gives -64 and 70 stays 70.
	 */
	private static int clampY(int y, int minY, int maxY) {
		return Math.max(minY, Math.min(maxY, y));
	}

	/**
	 * Logs at most once per process because loggedDisabled is never reset.
	 */
	private static void logDisabledOnce() {
		if (loggedDisabled) {
			return;
		}
		loggedDisabled = true;
		Muddyworld.LOGGER.info("Muddy Swamps worldgen converter is disabled; generated chunks will not be converted during world creation.");
	}

	/**
	 * One warning line with the chunk, the stop reason and the counts reached so far.
	 */
	private static void logLimitWarning(class_1923 chunkPos, int checked, int converted, int viscousMudGenerated, String reason) {
		Muddyworld.LOGGER.warn(
				"Muddy Swamps worldgen conversion stopped early for chunk={} reason={} checked={} converted={} viscousMud={}",
				chunkPos,
				reason,
				checked,
				converted,
				viscousMudGenerated
		);
	}

	/**
	 * computeIfAbsent means even a lookup creates an empty set for a new dimension.
	 */
	private static boolean isProcessed(class_3218 level, long packedPos) {
		return PROCESSED_CHUNKS.computeIfAbsent(dimensionKey(level), ignored -> new HashSet<>()).contains(packedPos);
	}

	private static boolean isQueued(class_3218 level, long packedPos) {
		return QUEUED_CHUNKS.computeIfAbsent(dimensionKey(level), ignored -> new HashSet<>()).contains(packedPos);
	}

	public static boolean isChunkProcessed(class_3218 level, class_1923 chunkPos) {
		return isProcessed(level, chunkPos.method_8324());
	}

	public static boolean isChunkQueued(class_3218 level, class_1923 chunkPos) {
		return isQueued(level, chunkPos.method_8324());
	}

	/**
	 * Returns true only when the chunk was not already marked, so the caller can treat the result
	 * as a claim.
	 */
	private static boolean markGeneratedChunkForDirectProcessing(class_3218 level, class_1923 chunkPos) {
		return PROCESSED_CHUNKS.computeIfAbsent(dimensionKey(level), ignored -> new HashSet<>()).add(chunkPos.method_8324());
	}

	private static void markProcessed(class_3218 level, long packedPos) {
		PROCESSED_CHUNKS.computeIfAbsent(dimensionKey(level), ignored -> new HashSet<>()).add(packedPos);
	}

	private static void unmarkProcessed(class_3218 level, long packedPos) {
		Set<Long> processed = PROCESSED_CHUNKS.get(dimensionKey(level));
		if (processed != null) {
			processed.remove(packedPos);
		}
	}

	/**
	 * Removes every entry for the chunk and counts them as stale, but leaves QUEUED_CHUNKS alone;
	 * callers follow with unmarkQueued.
	 */
	private static void removePending(class_3218 level, long packedPos) {
		Queue<PendingGeneratedChunk> queue = PENDING_CHUNKS.get(dimensionKey(level));
		if (queue == null || queue.isEmpty()) {
			return;
		}
		int before = queue.size();
		queue.removeIf(pending -> pending.packedPos == packedPos);
		int removed = before - queue.size();
		if (removed > 0) {
			finalizerStaleEntriesRemoved += removed;
		}
	}

	private static void unmarkQueued(class_3218 level, long packedPos) {
		Set<Long> queued = QUEUED_CHUNKS.get(dimensionKey(level));
		if (queued != null) {
			queued.remove(packedPos);
		}
	}

	private static void logConversionFinished(PendingGeneratedChunk pending) {
	}

	/**
	 * One queued chunk with its retry and priority state, plus the cursor and counters for the
	 * incremental process scan. It is mutable and owned by the deque: tick changes delayTicks,
	 * retry counts and priority in place while moving the same object between positions.
	 */
	private static final class PendingGeneratedChunk {
		private final int chunkX;
		private final int chunkZ;
		private final long packedPos;
		private String triggerSource;
		private boolean highPriority;
		private boolean playerEnterFallback;
		private long queuedGameTime = -1L;
		private int delayTicks;
		private int unloadedRetries;
		private int surfaceRetries;
		private int guardedRetries;
		private int localX;
		private int localZ;
		private int columnIndex;
		private final int columnOffset;
		private final int columnStride;
		private int y;
		private int lowestY;
		private boolean columnReady;
		private class_2338 columnBiomePos;
		private boolean columnWet;
		private boolean columnConverted;
		private boolean complete;
		private int checked;
		private int converted;
		private int dirtFound;
		private int grassFound;
		private int dirtConverted;
		private int grassConverted;
		private int skippedBiomeFalse;
		private int swampPositions;
		private int mangroveSwampPositions;
		private int junglePositions;
		private int bambooJunglePositions;
		private int sparseJunglePositions;
		private int wetBiomeColumns;
		private int convertedColumns;
		private int nonWetColumns;
		private int yStart;
		private int yEnd;
		private int yScannedCount;
		private boolean stoppedByTimeLimit;
		private boolean stoppedByBlockLimit;
		private boolean stoppedByConversionLimit;
		private long lastDurationMs;

		private PendingGeneratedChunk(class_1923 chunkPos, int delayTicks, boolean highPriority, String triggerSource) {
			this.chunkX = chunkPos.field_9181;
			this.chunkZ = chunkPos.field_9180;
			this.packedPos = chunkPos.method_8324();
			this.delayTicks = delayTicks;
			this.highPriority = highPriority;
			this.triggerSource = triggerSource;
			// Mixes the packed position into columnOffset in 0..255 and an odd columnStride in
			// 1..255. An odd stride shares no factor with 256, so columnIndex 0..255 visits every
			// column exactly once in a chunk-specific order.
			long hash = packedPos * -7046029254386353131L;
			hash ^= hash >>> 33;
			hash *= -49064778989728563L;
			hash ^= hash >>> 33;
			this.columnOffset = (int) Math.floorMod(hash, 256L);
			this.columnStride = (int) (Math.floorMod(hash >>> 8, 128L) * 2L + 1L);
		}

		private void markQueued(class_3218 level) {
			if (queuedGameTime < 0L) {
				queuedGameTime = level.method_8510();
			}
		}

		/**
		 * Incremental scan: each call spends at most remainingPositions block checks and about 25
		 * ms, then returns what remains of the budget. The column index and y persist between
		 * calls, so the next call resumes where this one stopped. Each column runs from maxY - 1
		 * to minY through convertPositionInColumn.
		 */
		private int process(class_3218 level, class_2818 chunk, int remainingPositions) {
			long started = System.nanoTime();
			class_2338.class_2339 pos = new class_2338.class_2339();
			MuddyConversionContext.beginConversion("delayed worldgen chunk conversion");
			try {
			while (remainingPositions > 0 && !complete) {
				long elapsedMs = (System.nanoTime() - started) / 1_000_000L;
				// Time is checked before each position, so a call can overrun by one position's
				// work.
				if (elapsedMs > MAX_CHUNK_TIME_MS) {
					break;
				}
				if (!columnReady) {
					prepareColumn(level, chunk);
				}
				int worldX = chunkX * 16 + localX;
				int worldZ = chunkZ * 16 + localZ;
				pos.method_10103(worldX, y, worldZ);
				checked++;
				generatedBlocksChecked++;
				remainingPositions--;
				yScannedCount++;
				class_2680 state = chunk.method_8320(pos);
				// Biome counters grow per position, not per column: a swamp column 100 blocks tall
				// adds 100 to swampPositions.
				if (MudEnvironmentHandler.isVanillaSwamp(level, columnBiomePos)) {
					swampPositions++;
				}
				if (MudEnvironmentHandler.isMangroveSwamp(level, columnBiomePos)) {
					mangroveSwampPositions++;
				}
				if (MudEnvironmentHandler.isVanillaJungle(level, columnBiomePos)) {
					junglePositions++;
				}
				if (MudEnvironmentHandler.isBambooJungle(level, columnBiomePos)) {
					bambooJunglePositions++;
				}
				if (MudEnvironmentHandler.isSparseJungle(level, columnBiomePos)) {
					sparseJunglePositions++;
				}
				if (MudWorldgenConverter.isDirtLikeBaseline(state)) {
					dirtFound++;
					worldgenDirtFound++;
				} else if (state.method_26204() == class_2246.field_10219) {
					grassFound++;
					worldgenGrassFound++;
				}
				if (MudWorldgenConverter.isBaselineConvertible(state) && !columnWet) {
					skippedBiomeFalse++;
					worldgenSkippedBiomeFalse++;
				}
				ConversionStep step = convertPositionInColumn(level, chunk, pos, columnBiomePos);
				if (step.convertedBlocks() > 0) {
					converted += step.convertedBlocks();
					generatedBlocksConverted += step.convertedBlocks();
					columnConverted = true;
					if (MudWorldgenConverter.isDirtLikeBaseline(state)) {
						dirtConverted++;
						worldgenDirtConverted++;
					} else if (state.method_26204() == class_2246.field_10219) {
						grassConverted++;
						worldgenGrassConverted++;
					}
				}
				// The conversion cap ends the chunk outright through complete, while the time or
				// position budget only pauses it.
				if (converted >= MAX_CHUNK_CONVERSIONS_PER_CHUNK) {
					stoppedByConversionLimit = true;
					worldgenChunksStoppedByConversionLimit++;
					complete = true;
					break;
				}
				if (y > lowestY) {
					y--;
				} else {
					advanceColumn();
				}
			}
			} finally {
				MuddyConversionContext.endConversion();
			}
			lastDurationMs = (System.nanoTime() - started) / 1_000_000L;
			// A time stop is recorded when the chunk is unfinished and the call ran over 25 ms, a
			// budget stop when positions ran out; both can be set in one call.
			if (!complete && lastDurationMs > MAX_CHUNK_TIME_MS) {
				stoppedByTimeLimit = true;
				worldgenChunksStoppedByTimeLimit++;
			}
			if (!complete && remainingPositions <= 0) {
				stoppedByBlockLimit = true;
				worldgenChunksStoppedByBlockLimit++;
			}
			lastChunkDiagnostics = diagnostics();
			return remainingPositions;
		}

		private void prepareColumn(class_3218 level, class_2818 chunk) {
			// Example: offset 10 and stride 3 at index 9 give 37, so localX 5 and localZ 2; index
			// 255 gives 775 mod 256 = 7.
			int shuffledColumn = Math.floorMod(columnOffset + columnIndex * columnStride, 256);
			localX = shuffledColumn & 15;
			localZ = (shuffledColumn >>> 4) & 15;
			int minY = level.method_31607();
			int maxY = minY + level.method_31605();
			columnBiomePos = MudWorldgenConverter.columnBiomePos(level, chunk, localX, localZ);
			columnWet = MudWorldgenConverter.isWetMuddyColumn(level, columnBiomePos);
			columnConverted = false;
			if (columnWet) {
				wetBiomeColumns++;
				worldgenWetBiomeColumns++;
			} else {
				nonWetColumns++;
				worldgenNonWetColumns++;
			}
			y = maxY - 1;
			lowestY = minY;
			yStart = Math.max(yStart, y);
			// A yEnd of 0 is taken as unset, so the first column's lowestY replaces it and later
			// columns keep the minimum.
			yEnd = yEnd == 0 ? lowestY : Math.min(yEnd, lowestY);
			columnReady = true;
		}

		/**
		 * A column counts as converted only when it was wet and at least one position in it
		 * changed; after 256 columns the chunk is complete.
		 */
		private void advanceColumn() {
			if (columnWet && columnConverted) {
				convertedColumns++;
				worldgenConvertedColumns++;
			}
			columnReady = false;
			columnIndex++;
			if (columnIndex >= 256) {
				complete = true;
			}
		}

		private class_1923 chunkPos() {
			return new class_1923(chunkX, chunkZ);
		}

		/**
		 * The surface fields are zero because this scan has no surface pass.
		 */
		private ChunkDiagnostics diagnostics() {
			return new ChunkDiagnostics(
					chunkX,
					chunkZ,
					swampPositions,
					mangroveSwampPositions,
					junglePositions,
					bambooJunglePositions,
					sparseJunglePositions,
					wetBiomeColumns,
					convertedColumns,
					nonWetColumns,
					checked,
					dirtFound,
					grassFound,
					dirtConverted,
					grassConverted,
					0,
					0,
					0,
					0,
					0,
					0,
					0,
					0,
					skippedBiomeFalse,
					0,
					yStart,
					yEnd,
					yScannedCount,
					lastDurationMs,
					stoppedByTimeLimit,
					stoppedByBlockLimit,
					stoppedByConversionLimit
			);
		}
	}

	/**
	 * Blocks converted and viscous blocks produced by one position; NONE is the shared zero
	 * result.
	 */
	private record ConversionStep(int convertedBlocks, int viscousMudGenerated) {
		private static final ConversionStep NONE = new ConversionStep(0, 0);
	}

	/**
	 * Biome flags for one column, read at primaryPos, which is also the position used for mapping
	 * and counters.
	 */
	private record ColumnBiomeInfo(
			class_2338 primaryPos,
			boolean swamp,
			boolean mangrove,
			boolean jungle,
			boolean bambooJungle,
			boolean sparseJungle
	) {
		private boolean wet() {
			return swamp || mangrove || jungle || bambooJungle || sparseJungle;
		}
	}

	/**
	 * Whether any sampled position in the chunk was wet, the biome ids seen, and a short reason
	 * text.
	 */
	private record WetChunkInfo(boolean wet, Set<String> biomeIds, String reason) {
	}

	/**
	 * candidate marks a patch hit in a swamp or mangrove column, createMud means write
	 * field_37576, skippedPlantAbove means a hit blocked by a plant, and junglePrevented marks a
	 * hit in a jungle-only column.
	 */
	private record MudPatchDecision(
			boolean candidate,
			boolean createMud,
			boolean mangrove,
			boolean skippedPlantAbove,
			boolean junglePrevented
	) {
		private static final MudPatchDecision NONE = new MudPatchDecision(false, false, false, false, false);
		private static final MudPatchDecision SWAMP_CREATE = new MudPatchDecision(true, true, false, false, false);
		private static final MudPatchDecision MANGROVE_CREATE = new MudPatchDecision(true, true, true, false, false);
		private static final MudPatchDecision SWAMP_SKIPPED_PLANT = new MudPatchDecision(true, false, false, true, false);
		private static final MudPatchDecision MANGROVE_SKIPPED_PLANT = new MudPatchDecision(true, false, true, true, false);
		private static final MudPatchDecision JUNGLE_PREVENTED = new MudPatchDecision(false, false, false, false, true);
	}

	/**
	 * Outcome of testConvertTargetedBlock; newBlock equals oldBlock whenever the write was not
	 * attempted.
	 */
	public record TargetedConversionResult(boolean success, String reason, String oldBlock, String targetBlock, String newBlock, boolean columnWet) {
	}

	/**
	 * Outcome of forceConvertTargetedBlock; setBlockStateResult is method_8652's raw return,
	 * independent of success.
	 */
	public record ForceConversionResult(boolean success, String reason, String beforeBlock, String targetBlock, String afterBlock, boolean setBlockStateResult) {
	}

	/**
	 * Snapshot taken when a chunk is finalized; firstPlayerEnterTick is -1 when no player had been
	 * seen in it by then.
	 */
	private record ChunkTimingInfo(long processedTick, long firstPlayerEnterTick, String triggerSource, long conversions, long queueWaitTicks) {
	}

	/**
	 * Result of autoTestChunkNow: inspection counts from before the tick, counter deltas across
	 * the tick, and the queue state after it.
	 */
	public record AutoFinalizerTestResult(
			boolean queued,
			boolean processed,
			boolean wetChunk,
			int wetColumns,
			int dryColumns,
			int swampColumns,
			int mangroveColumns,
			int jungleColumns,
			int bambooJungleColumns,
			int sparseJungleColumns,
			int taigaColumnsPrevented,
			int forestColumnsPrevented,
			int nonWetColumnsPrevented,
			int topGroundFound,
			int surfaceGrassFound,
			int surfaceDirtFound,
			int biomeConversionAttempts,
			int biomeConversionSuccesses,
			int biomeConversionSkippedSameTarget,
			int biomeConversionSkippedPlantAbove,
			int biomeConversionSkippedOutsideChunk,
			int biomeConversionSkippedNoTargetMapping,
			int biomeConversionSkippedMutationFailed,
			int biomeGrassAttempts,
			int biomeGrassSuccesses,
			int biomeDirtAttempts,
			int biomeDirtSuccesses,
			int plannedBiomeConversions,
			int attemptedSetBlockState,
			int verifiedSuccessfulConversions,
			int failedSetBlockState,
			int afterStateStillVanilla,
			int biomeConversions,
			int finalizerWaterContactConversions,
			int totalConversions,
			String skipReason,
			int queueSizeBefore,
			int queueSizeAfter,
			String autoTestReason,
			boolean retried,
			boolean removedFromQueue
	) {
	}

	/**
	 * Everything one finalizeChunk run measured, plus flags for mutation mode and text summaries
	 * of skips, sample columns and top ground blocks.
	 */
	public record FinalizationResult(
			class_1923 chunkPos,
			int wetColumns,
			int convertedColumns,
			int nonWetColumns,
			int swampColumns,
			int mangroveColumns,
			int jungleColumns,
			int bambooJungleColumns,
			int sparseJungleColumns,
			int taigaColumnsPrevented,
			int forestColumnsPrevented,
			int nonWetColumnsPrevented,
			int biomeConversionAttempts,
			int biomeConversionSuccesses,
			int biomeConversionSkippedSameTarget,
			int biomeConversionSkippedPlantAbove,
			int biomeConversionSkippedOutsideChunk,
			int biomeConversionSkippedNoTargetMapping,
			int biomeConversionSkippedMutationFailed,
			int biomeGrassAttempts,
			int biomeGrassSuccesses,
			int biomeDirtAttempts,
			int biomeDirtSuccesses,
			int plannedBiomeConversions,
			int attemptedSetBlockState,
			int verifiedSuccessfulConversions,
			int failedSetBlockState,
			int afterStateStillVanilla,
			int dirtFound,
			int grassFound,
			int dirtConverted,
			int grassConverted,
			int podzolConverted,
			int farmlandConverted,
			int waterContactBlocksFound,
			int waterContactBlocksConverted,
			int mutationAttempts,
			int mutationsInsideTargetChunk,
			int mutationAttemptsOutsideTargetChunk,
			int mutationsSkippedOutsideTargetChunk,
			int farthestMutationDistanceFromChunk,
			int queuedNeighborChunks,
			int recursiveCalls,
			int surfaceColumnsChecked,
			int wetBiomeSurfaceColumns,
			int topGroundBlocksFound,
			int surfaceGrassFound,
			int surfaceGrassConverted,
			int surfaceDirtFound,
			int surfaceDirtConverted,
			int underwaterDirtConverted,
			int skippedBecauseWetChunkFalse,
			int dirtAfter,
			int grassAfter,
			int blocksChecked,
			int blocksConverted,
			long conversionTimeMs,
			String reason,
			boolean mutated,
			boolean visibleUpdates,
			int surfaceMudPatchesCreated,
			int swampMudPatchesCreated,
			int mangroveMudPatchesCreated,
			int swampMudPatchCandidates,
			int swampMudPatchSkippedPlantAbove,
			int jungleMudPatchesPrevented,
			int viscousMudGenerated,
			boolean wetChunk,
			String wetChunkReason,
			String biomeIdsDetected,
			String skippedReasons,
			String sampleColumns,
			String topGroundHistogram
	) {
		// blocksConverted includes conversions from both column passes and from water contact.
		public int totalConverted() {
			return blocksConverted;
		}

		// Surface field_10219 plus surface dirt found in both passes; tick uses it to tell a
		// failed-write chunk from one with nothing to do.
		public int surfaceTargetsFound() {
			return surfaceGrassFound + surfaceDirtFound;
		}

		// Several keys print the same field twice, and mutationMode is derived from the two flags
		// as visible, chunk-local or read-only.
		@Override
		public String toString() {
			return "chunk=" + chunkPos
					+ ", chunkPos=" + chunkPos
					+ ", targetChunkPos=" + chunkPos
					+ ", targetBoundsX=" + chunkPos.method_8326() + ".." + (chunkPos.method_8326() + 15)
					+ ", targetBoundsZ=" + chunkPos.method_8328() + ".." + (chunkPos.method_8328() + 15)
					+ ", wetColumns=" + wetColumns
					+ ", convertedColumns=" + convertedColumns
					+ ", nonWetColumns=" + nonWetColumns
					+ ", dryColumns=" + nonWetColumns
					+ ", swampColumns=" + swampColumns
					+ ", mangroveColumns=" + mangroveColumns
					+ ", jungleColumns=" + jungleColumns
					+ ", bambooJungleColumns=" + bambooJungleColumns
					+ ", sparseJungleColumns=" + sparseJungleColumns
					+ ", taigaColumnsPrevented=" + taigaColumnsPrevented
					+ ", forestColumnsPrevented=" + forestColumnsPrevented
					+ ", nonWetColumnsPrevented=" + nonWetColumnsPrevented
					+ ", biomeConversionAttempts=" + biomeConversionAttempts
					+ ", biomeConversionSuccesses=" + biomeConversionSuccesses
					+ ", biomeConversionSkippedSameTarget=" + biomeConversionSkippedSameTarget
					+ ", biomeConversionSkippedPlantAbove=" + biomeConversionSkippedPlantAbove
					+ ", biomeConversionSkippedOutsideChunk=" + biomeConversionSkippedOutsideChunk
					+ ", biomeConversionSkippedNoTargetMapping=" + biomeConversionSkippedNoTargetMapping
					+ ", biomeConversionSkippedMutationFailed=" + biomeConversionSkippedMutationFailed
					+ ", biomeGrassAttempts=" + biomeGrassAttempts
					+ ", biomeGrassSuccesses=" + biomeGrassSuccesses
					+ ", biomeDirtAttempts=" + biomeDirtAttempts
					+ ", biomeDirtSuccesses=" + biomeDirtSuccesses
					+ ", plannedBiomeConversions=" + plannedBiomeConversions
					+ ", attemptedSetBlockState=" + attemptedSetBlockState
					+ ", verifiedSuccessfulConversions=" + verifiedSuccessfulConversions
					+ ", failedSetBlockState=" + failedSetBlockState
					+ ", afterStateStillVanilla=" + afterStateStillVanilla
					+ ", totalVerifiedConversions=" + verifiedSuccessfulConversions
					+ ", dirtFound=" + dirtFound
					+ ", grassFound=" + grassFound
					+ ", grassBlockFound=" + grassFound
					+ ", dirtConverted=" + dirtConverted
					+ ", grassConverted=" + grassConverted
					+ ", podzolConverted=" + podzolConverted
					+ ", farmlandConverted=" + farmlandConverted
					+ ", waterContactBlocksFound=" + waterContactBlocksFound
					+ ", waterContactBlocksConverted=" + waterContactBlocksConverted
					+ ", conversionsByFinalizerWaterContact=" + conversionsByFinalizerWaterContact
					+ ", mutationAttempts=" + mutationAttempts
					+ ", mutationsInsideTargetChunk=" + mutationsInsideTargetChunk
					+ ", mutationAttemptsOutsideTargetChunk=" + mutationAttemptsOutsideTargetChunk
					+ ", mutationsSkippedOutsideTargetChunk=" + mutationsSkippedOutsideTargetChunk
					+ ", farthestMutationDistanceFromChunk=" + farthestMutationDistanceFromChunk
					+ ", queuedNeighborChunks=" + queuedNeighborChunks
					+ ", recursiveCalls=" + recursiveCalls
					+ ", surfaceColumnsChecked=" + surfaceColumnsChecked
					+ ", wetBiomeSurfaceColumns=" + wetBiomeSurfaceColumns
					+ ", topGroundBlocksFound=" + topGroundBlocksFound
					+ ", topGroundFound=" + topGroundBlocksFound
					+ ", surfaceGrassFound=" + surfaceGrassFound
					+ ", surfaceGrassConverted=" + surfaceGrassConverted
					+ ", surfaceDirtFound=" + surfaceDirtFound
					+ ", surfaceDirtConverted=" + surfaceDirtConverted
					+ ", underwaterDirtConverted=" + underwaterDirtConverted
					+ ", skippedBecauseWetChunkFalse=" + skippedBecauseWetChunkFalse
					+ ", dirtAfter=" + dirtAfter
					+ ", grassAfter=" + grassAfter
					+ ", remainingDirtInWetColumns=" + dirtAfter
					+ ", remainingGrassInWetColumns=" + grassAfter
					+ ", blocksChecked=" + blocksChecked
					+ ", blocksConverted=" + blocksConverted
					+ ", conversionTimeMs=" + conversionTimeMs
					+ ", reason=" + reason
					+ ", mutated=" + mutated
					+ ", visibleUpdates=" + visibleUpdates
					+ ", mutationMode=" + (visibleUpdates ? "visible" : mutated ? "chunk-local" : "read-only")
					+ ", wetChunk=" + wetChunk
					+ ", wetChunkReason=" + wetChunkReason
					+ ", swampMudPatchEnabled=" + true
					+ ", surfaceMudPatchesCreated=" + surfaceMudPatchesCreated
					+ ", swampMudPatchesCreated=" + swampMudPatchesCreated
					+ ", mangroveMudPatchesCreated=" + mangroveMudPatchesCreated
					+ ", swampMudPatchCandidates=" + swampMudPatchCandidates
					+ ", swampMudPatchSkippedPlantAbove=" + swampMudPatchSkippedPlantAbove
					+ ", jungleMudPatchesPrevented=" + jungleMudPatchesPrevented
					+ ", viscousMudGenerated=" + viscousMudGenerated
					+ ", biomeIdsDetected=" + biomeIdsDetected
					+ ", detectedBiomeIds=" + biomeIdsDetected
					+ ", conversionsByBiomeFinalizer=" + conversionsByBiomeFinalizer
					+ ", skippedReasons=" + skippedReasons
					+ ", sampleColumns=[" + sampleColumns + "]"
					+ ", topGroundHistogram=" + topGroundHistogram;
		}
	}

	/**
	 * Per-chunk diagnostic snapshot shared by the finalizer and the incremental scan; each path
	 * leaves the fields it does not measure at zero.
	 */
	public record ChunkDiagnostics(
			int chunkX,
			int chunkZ,
			int swampPositions,
			int mangroveSwampPositions,
			int junglePositions,
			int bambooJunglePositions,
			int sparseJunglePositions,
			int wetBiomeColumns,
			int convertedColumns,
			int nonWetColumns,
			int blocksChecked,
			int dirtFound,
			int grassFound,
			int dirtConverted,
			int grassConverted,
			int surfaceColumnsChecked,
			int wetBiomeSurfaceColumns,
			int topGroundBlocksFound,
			int surfaceGrassFound,
			int surfaceGrassConverted,
			int surfaceDirtFound,
			int surfaceDirtConverted,
			int underwaterDirtConverted,
			int skippedBiomeFalse,
			int skippedMissingSection,
			int yStart,
			int yEnd,
			int yScannedCount,
			long conversionTimeMs,
			boolean stoppedByTimeLimit,
			boolean stoppedByBlockLimit,
			boolean stoppedByConversionLimit
	) {
		/**
		 * Starting value before any chunk runs: 28 int zeros, a zero duration and three false stop
		 * flags.
		 */
		private static final ChunkDiagnostics EMPTY = new ChunkDiagnostics(
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0L, false, false, false
		);

		@Override
		public String toString() {
			return "chunk=" + chunkX + "," + chunkZ
					+ ", swampPositions=" + swampPositions
					+ ", mangroveSwampPositions=" + mangroveSwampPositions
					+ ", junglePositions=" + junglePositions
					+ ", bambooJunglePositions=" + bambooJunglePositions
					+ ", sparseJunglePositions=" + sparseJunglePositions
					+ ", wetBiomeColumns=" + wetBiomeColumns
					+ ", convertedColumns=" + convertedColumns
					+ ", nonWetColumns=" + nonWetColumns
					+ ", blocksChecked=" + blocksChecked
					+ ", dirtFound=" + dirtFound
					+ ", grassFound=" + grassFound
					+ ", dirtConverted=" + dirtConverted
					+ ", grassConverted=" + grassConverted
					+ ", surfaceColumnsChecked=" + surfaceColumnsChecked
					+ ", wetBiomeSurfaceColumns=" + wetBiomeSurfaceColumns
					+ ", topGroundBlocksFound=" + topGroundBlocksFound
					+ ", surfaceGrassFound=" + surfaceGrassFound
					+ ", surfaceGrassConverted=" + surfaceGrassConverted
					+ ", surfaceDirtFound=" + surfaceDirtFound
					+ ", surfaceDirtConverted=" + surfaceDirtConverted
					+ ", underwaterDirtConverted=" + underwaterDirtConverted
					+ ", skippedBiomeFalse=" + skippedBiomeFalse
					+ ", skippedMissingSection=" + skippedMissingSection
					+ ", yStart=" + yStart
					+ ", yEnd=" + yEnd
					+ ", yScannedCount=" + yScannedCount
					+ ", conversionTimeMs=" + conversionTimeMs
					+ ", stoppedByTimeLimit=" + stoppedByTimeLimit
					+ ", stoppedByBlockLimit=" + stoppedByBlockLimit
					+ ", stoppedByConversionLimit=" + stoppedByConversionLimit;
		}
	}
}
