/*
 * Runs per-level work queues that step through chunks and single block positions in bounded
 * slices, handing convertible blocks to MudContactConverter and MudEnvironmentHandler, drying
 * muddy blocks near lava after a delay, and removing mushroom item drops after swamp replacements.
 * Callers add work through the enqueue methods, and tick(level) then spends one shared budget of
 * MAX_POSITIONS_PER_TICK units. That budget goes to ready lava-dry tasks first, then queued
 * positions, then ChunkScanTask objects that keep their own cursor so one chunk can span many
 * ticks. All state sits in static maps keyed by level, plus one global DebugCounters instance that
 * the summary methods turn into text. The cleanNearby, checkArea and cleanStuck commands scan
 * loaded chunks at once and return records, while tickServer advances the shared serverTicks clock
 * read by cooldowns, cleanup pacing and event stamps.
 */
package com.bratevik.muddyworld.world;

import com.bratevik.muddyworld.block.ModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class MudChunkConversionQueue {
	private static final boolean PLAYER_SCANNER_ENABLED = false;
	private static final boolean AUTOMATIC_FULL_SWEEP_ENABLED = false;
	/**
	 * Chunk radius that enqueuePlayerAreaScans passes to enqueueLightweightPlayerPositions, where
	 * 2 becomes a 32-block horizontal radius; statusSummary prints it under two keys.
	 */
	private static final int PLAYER_SCAN_RADIUS_CHUNKS = 2;
	private static final int PLAYER_SCAN_INTERVAL_TICKS = 200;
	/**
	 * Budget for one tick(level) call, shared in order by ready lava-dry tasks, queued positions
	 * and chunk scan steps. Each position or column visited costs one unit, while delayed tasks
	 * that are only counted down cost nothing.
	 */
	private static final int MAX_POSITIONS_PER_TICK = 1500;
	/**
	 * With this array empty, task.scanAttempt < RESCAN_DELAYS.length is false for every attempt
	 * number. So markFinished never queues a follow-up for a chunk that was available, and
	 * enqueueFollowup always takes RETRY_DELAY_TICKS as its delay.
	 */
	private static final int[] RESCAN_DELAYS = new int[0];
	/**
	 * Delay given to chunks queued through enqueue(level, chunk) and to retries. It counts down
	 * once per tick that reaches the chunk-task loop and visits the task, so ticks whose budget
	 * runs out earlier do not shorten it.
	 */
	private static final int RETRY_DELAY_TICKS = 100;
	/**
	 * Attempts allowed for a chunk whose lookup fails. If attempt 0 fails, 0 + 1 < 2 holds, so one
	 * retry is queued as attempt 1; if attempt 1 fails, 2 < 2 is false and the chunk is dropped.
	 */
	private static final int MAX_SCAN_ATTEMPTS = 2;
	/**
	 * Window written by markPlayerChunkQueued: a chunk marked at serverTicks T stays on cooldown
	 * while T + 900 > serverTicks, that is through tick T + 899, and is allowed again at T + 900.
	 */
	private static final int PLAYER_CHUNK_RESCAN_COOLDOWN_TICKS = 900;
	/**
	 * Soft cap per level: non-forced enqueue calls are refused once that level's chunk queue holds
	 * 256 tasks, while forced calls skip the check and can grow the queue past it.
	 */
	private static final int MAX_CHUNK_QUEUE_SIZE_PER_WORLD = 256;
	/**
	 * Length bound for RECENT_REPLACEMENT_EVENTS; addReplacementEvent trims from the oldest end
	 * until the deque is back at this size.
	 */
	private static final int MAX_REPLACEMENT_EVENTS = 128;
	/**
	 * A chunk stays in MUSHROOM_CLEANUP_CHUNKS until level.method_8510() passes the value stored
	 * at its most recent swamp replacement, which is that call's method_8510() plus 60.
	 */
	private static final int MUSHROOM_DROP_CLEANUP_TICKS = 60;
	/**
	 * processMushroomDropCleanup does work only when serverTicks is a multiple of 20; other calls
	 * return after the empty check.
	 */
	private static final int MUSHROOM_DROP_CLEANUP_INTERVAL_TICKS = 20;
	/**
	 * Per-pass cap on chunks whose drops are swept; further tracked chunks wait for a later pass
	 * but can still expire in this one.
	 */
	private static final int MAX_MUSHROOM_CLEANUP_CHUNKS_PER_TICK = 4;
	/**
	 * Chunk scan tasks per level. QUEUED_CHUNKS mirrors this map so enqueue can refuse a chunk key
	 * that is already waiting, and markFinished drops the key when a task ends. PROCESSED_CHUNKS
	 * is consulted by non-forced enqueue calls and cleared by clearChunkState and
	 * clearProcessedState.
	 */
	private static final Map<class_3218, Queue<ChunkScanTask>> QUEUES = new HashMap<>();
	private static final Map<class_3218, Set<Long>> QUEUED_CHUNKS = new HashMap<>();
	private static final Map<class_3218, Set<Long>> PROCESSED_CHUNKS = new HashMap<>();
	/**
	 * Packed block positions waiting for processPosition. Each level's queue is paired with
	 * QUEUED_POSITIONS so enqueueCheck can drop a position already waiting; processPositionQueue
	 * removes the key as it dequeues, so the same position may be queued again afterwards.
	 */
	private static final Map<class_3218, Queue<Long>> POSITION_QUEUES = new HashMap<>();
	private static final Map<class_3218, Set<Long>> QUEUED_POSITIONS = new HashMap<>();
	/**
	 * Lava-dry tasks with their own countdown, paired with a set of packed positions. The set both
	 * deduplicates scheduling and answers isLavaDryQueued until the task is taken for its check.
	 */
	private static final Map<class_3218, Queue<LavaDryTask>> LAVA_DRY_QUEUES = new HashMap<>();
	private static final Map<class_3218, Set<Long>> QUEUED_LAVA_DRY_POSITIONS = new HashMap<>();
	/**
	 * Per level, maps a chunk key to the first serverTicks value at which the chunk counts as off
	 * cooldown.
	 */
	private static final Map<class_3218, Map<Long, Long>> PLAYER_CHUNK_RESCAN_COOLDOWNS = new HashMap<>();
	/**
	 * Per level, maps a chunk key to a cleanup expiry in level.method_8510() time. The maps are
	 * created as LinkedHashMap, and processMushroomDropCleanup uses their insertion order to
	 * rotate chunks between passes.
	 */
	private static final Map<class_3218, Map<Long, Long>> MUSHROOM_CLEANUP_CHUNKS = new HashMap<>();
	/**
	 * One counter set for all levels; every recording method and both summary methods read or
	 * write this instance.
	 */
	private static final DebugCounters DEBUG_COUNTERS = new DebugCounters();
	/**
	 * Most recent swamp replacement and protected-replacement events, oldest at the head, searched
	 * by nearestReplacementEventSummary.
	 */
	private static final Deque<MushroomReplacementEvent> RECENT_REPLACEMENT_EVENTS = new ArrayDeque<>();
	private static int playerScanTicks;
	/**
	 * Global tick count advanced only by tickServer, so all levels share this one clock.
	 */
	private static long serverTicks;
	private static long lastAutoScanTick = -1L;
	private static int chunksQueuedNearPlayersLastCycle;
	/**
	 * Units spent by the latest tick(level) call, written by recordTickWork; with several levels
	 * ticking it holds the value of whichever level ticked last.
	 */
	private static int positionsProcessedLastTick;
	/**
	 * Running sum of spent units and the count of ticks that spent at least one unit, the two
	 * inputs to averagePositionsPerProcessingTick.
	 */
	private static long positionsProcessedTotal;
	private static long ticksWithProcessing;

	private MudChunkConversionQueue() {
	}

	/**
	 * Does nothing unless the player scanner flag is on. The chunk is queued as attempt 0 with a
	 * RETRY_DELAY_TICKS delay and no force, so it is refused when already waiting, already
	 * processed, or when the level's queue is full. swampChunksQueued counts only accepted chunks,
	 * whereas chunkLoadChunksQueued counts every call that passes the flag check.
	 */
	public static void enqueue(class_3218 level, class_2818 chunk) {
		if (!MudDebugConfig.playerScannerEnabled()) {
			return;
		}

		if (enqueue(level, chunk.method_12004(), RETRY_DELAY_TICKS, 0, false)) {
			DEBUG_COUNTERS.swampChunksQueued += 1L;
		}
		DEBUG_COUNTERS.chunkLoadChunksQueued += 1L;
	}

	/**
	 * Zero-delay form; the count of accepted chunks that enqueueChunkRadius returns is dropped
	 * here.
	 */
	public static void enqueueAround(class_3218 level, class_1923 center, int chunkRadius, boolean force) {
		enqueueAround(level, center, chunkRadius, force, 0);
	}

	private static void enqueueAround(class_3218 level, class_1923 center, int chunkRadius, boolean force, int delayTicks) {
		enqueueChunkRadius(level, center, chunkRadius, force, delayTicks);
	}

	/**
	 * Returns how many chunks of the (2r + 1) by (2r + 1) square were newly accepted; r = 1 tries
	 * 9 chunks and may return anything from 0 to 9.
	 */
	public static int enqueueChunkRadius(
			class_3218 level,
			class_1923 center,
			int chunkRadius,
			boolean force
	) {
		return enqueueChunkRadius(level, center, chunkRadius, force, 0);
	}

	/**
	 * Clears the queued and processed marks of every chunk in the square, then enqueues each one
	 * with force and no delay. A task for the same chunk already in the queue is not removed, so a
	 * second task can be added beside it. positionsEnqueued is returned as the unchanged 0, and
	 * queueSize is read after all enqueues.
	 */
	public static RescanResult forceRescan(class_3218 level, class_1923 center, int chunkRadius) {
		int selected = 0;
		int enqueuedChunks = 0;
		int enqueuedPositions = 0;
		for (int x = center.field_9181 - chunkRadius; x <= center.field_9181 + chunkRadius; x++) {
			for (int z = center.field_9180 - chunkRadius; z <= center.field_9180 + chunkRadius; z++) {
				class_1923 chunkPos = new class_1923(x, z);
				selected++;
				// This step is what lets the forced enqueue through. Force skips the processed
				// test and the size cap but not the queued-set test, so a chunk still marked as
				// queued would otherwise be refused.
				clearChunkState(level, chunkPos);
				if (enqueue(level, chunkPos, 0, 0, true)) {
					enqueuedChunks++;
				}
			}
		}
		// queueSize() sums chunk, position and lava-dry queues over every level, not only the
		// chunks accepted here.
		return new RescanResult(selected, enqueuedChunks, enqueuedPositions, queueSize());
	}

	/**
	 * With force, the config gate here and both the processed test and the size cap inside enqueue
	 * are skipped. The duplicate test still applies, so a chunk already waiting returns false.
	 */
	public static boolean enqueueChunk(class_3218 level, class_1923 chunkPos, boolean force) {
		if (!force && !MudDebugConfig.playerScannerEnabled()) {
			return false;
		}
		return enqueue(level, chunkPos, 0, 0, force);
	}

	/**
	 * Walks the inclusive square from center - chunkRadius to center + chunkRadius on both axes.
	 * Radius 0 tries only the center; a negative radius crosses the loop bounds, so nothing is
	 * tried and 0 is returned.
	 */
	private static int enqueueChunkRadius(
			class_3218 level,
			class_1923 center,
			int chunkRadius,
			boolean force,
			int delayTicks
	) {
		int enqueued = 0;
		for (int x = center.field_9181 - chunkRadius; x <= center.field_9181 + chunkRadius; x++) {
			for (int z = center.field_9180 - chunkRadius; z <= center.field_9180 + chunkRadius; z++) {
				if (enqueue(level, new class_1923(x, z), delayTicks, 0, force)) {
					enqueued++;
				}
			}
		}
		return enqueued;
	}

	/**
	 * Converts the block-space square to chunk bounds with an arithmetic shift, which floors
	 * toward negative infinity so negative coordinates land in the right chunk. Example: center x
	 * 20 with radius 10 covers blocks 10 to 30 and chunks 0 to 1, while center x -1 with radius 0
	 * gives chunk -1, not 0. Every chunk in the bounds is tried once with zero delay.
	 */
	public static int enqueueAroundBlockRadius(class_3218 level, class_2338 center, int blockRadius, boolean force) {
		int minChunkX = (center.method_10263() - blockRadius) >> 4;
		int maxChunkX = (center.method_10263() + blockRadius) >> 4;
		int minChunkZ = (center.method_10260() - blockRadius) >> 4;
		int maxChunkZ = (center.method_10260() + blockRadius) >> 4;
		int enqueued = 0;

		for (int x = minChunkX; x <= maxChunkX; x++) {
			for (int z = minChunkZ; z <= maxChunkZ; z++) {
				if (enqueue(level, new class_1923(x, z), 0, 0, force)) {
					enqueued++;
				}
			}
		}

		return enqueued;
	}

	/**
	 * Only queues with the scanner flag on. The packed position is queued at most once while
	 * waiting, because a second call finds it in QUEUED_POSITIONS.
	 */
	public static void enqueueCheck(class_3218 level, class_2338 pos) {
		if (!MudDebugConfig.playerScannerEnabled()) {
			return;
		}

		long packedPos = pos.method_10063();
		Set<Long> queuedPositions = QUEUED_POSITIONS.computeIfAbsent(level, ignored -> new HashSet<>());
		// HashSet.add returns false for a key already present, so the add itself serves as the
		// duplicate test.
		if (!queuedPositions.add(packedPos)) {
			return;
		}

		POSITION_QUEUES.computeIfAbsent(level, ignored -> new ArrayDeque<>()).add(packedPos);
	}

	/**
	 * Screens pos with lavaCouldDryAfterGrace before anything is queued. On rejection, the nested
	 * branches only pick a counter, testing the wet-biome reason before the water reason, so a
	 * position blocked by both counts once as wet-biome. Accepted positions are deduplicated and
	 * get a delay from lavaDryDelayTicks. Unlike enqueueCheck, scheduling here is not gated by the
	 * scanner flag, yet tick drains this queue only while the flag is on.
	 */
	public static void enqueueLavaDryCheck(class_3218 level, class_2338 pos) {
		class_2680 state = level.method_8320(pos);
		if (!MudEnvironmentHandler.lavaCouldDryAfterGrace(level, pos, state)) {
			if (MudEnvironmentHandler.isMuddy(state)
					&& MudEnvironmentHandler.isNearLava(level, pos)
					&& MudEnvironmentHandler.lavaDryingBlockedByWetBiome(level, pos)) {
				recordLavaDryingSkippedInWetBiome(level, pos);
			} else if (MudEnvironmentHandler.isMuddy(state)
					&& MudEnvironmentHandler.isNearLava(level, pos)
					&& MudEnvironmentHandler.lavaDryingBlockedByWater(level, pos)) {
				DEBUG_COUNTERS.lavaDryingBlockedByWater += 1L;
			}
			return;
		}

		long packedPos = pos.method_10063();
		Set<Long> queuedPositions = QUEUED_LAVA_DRY_POSITIONS.computeIfAbsent(level, ignored -> new HashSet<>());
		if (!queuedPositions.add(packedPos)) {
			return;
		}

		// The delay is fixed when the task is created; processLavaDryQueue then counts it down by
		// one per visit.
		int delayTicks = MudEnvironmentHandler.lavaDryDelayTicks(pos);
		LAVA_DRY_QUEUES.computeIfAbsent(level, ignored -> new ArrayDeque<>()).add(new LavaDryTask(packedPos, delayTicks));
		DEBUG_COUNTERS.lavaDryChecksScheduled += 1L;
		DEBUG_COUNTERS.lavaDryingScheduled += 1L;
	}

	/**
	 * True from acceptance until processLavaDryQueue takes the task for its check, including every
	 * tick of its countdown; a level with no set yet returns false.
	 */
	public static boolean isLavaDryQueued(class_3218 level, class_2338 pos) {
		Set<Long> queuedPositions = QUEUED_LAVA_DRY_POSITIONS.get(level);
		return queuedPositions != null && queuedPositions.contains(pos.method_10063());
	}

	/**
	 * The wet-biome total always rises by one, while a biome that tests as both swamp-like and
	 * jungle-like raises both pairs of breakdown counters.
	 */
	private static void recordLavaDryingSkippedInWetBiome(class_3218 level, class_2338 pos) {
		DEBUG_COUNTERS.lavaDryingSkippedInWetBiome += 1L;
		if (MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
			DEBUG_COUNTERS.lavaDryingSkippedInSwampLike += 1L;
			DEBUG_COUNTERS.lavaDryingBlockedBySwamp += 1L;
		}
		if (MudEnvironmentHandler.isJungleLikeBiome(level, pos)) {
			DEBUG_COUNTERS.lavaDryingSkippedInJungleLike += 1L;
			DEBUG_COUNTERS.lavaDryingBlockedByJungle += 1L;
		}
	}

	/**
	 * Per-level entry point. Drop cleanup runs first. Then, with the scanner flag on, one budget
	 * flows through lava-dry tasks, queued positions and chunk tasks in that order, each stage
	 * getting what the previous one left. Example: with a budget of 1500, 200 ready lava tasks and
	 * 1400 queued positions, lava uses 200 and positions use 1300, leaving 100 waiting. The chunk
	 * queue is then not visited, so delayed chunk tasks do not count down this tick.
	 */
	public static void tick(class_3218 level) {
		// Placed before the flag check so pending drop cleanup keeps running while the scanner is
		// off.
		processMushroomDropCleanup(level);

		// With the scanner off the tick still records zero work, which sets
		// positionsProcessedLastTick to 0.
		if (!MudDebugConfig.playerScannerEnabled()) {
			recordTickWork(0);
			return;
		}

		int startingBudget = MAX_POSITIONS_PER_TICK;
		int remainingChecks = processLavaDryQueue(level, startingBudget);
		remainingChecks = processPositionQueue(level, remainingChecks);
		if (remainingChecks <= 0) {
			recordTickWork(startingBudget - remainingChecks);
			return;
		}

		Queue<ChunkScanTask> queue = QUEUES.get(level);
		if (queue == null || queue.isEmpty()) {
			recordTickWork(startingBudget - remainingChecks);
			return;
		}

		// Limits the loop to one pass over the tasks present now. Tasks put back at the tail, and
		// follow-ups that markFinished adds, are not visited again this tick, so a delay drops by
		// at most one per tick.
		int tasksToVisit = queue.size();
		while (remainingChecks > 0 && tasksToVisit > 0 && !queue.isEmpty()) {
			ChunkScanTask task = queue.remove();
			tasksToVisit--;

			// Delayed tasks cost no budget; they are decremented and rotated to the tail.
			if (task.delayTicks > 0) {
				task.delayTicks--;
				queue.add(task);
				continue;
			}

			// process returns the budget left. A task that stops mid-chunk keeps its cursor and is
			// appended to resume on a later tick; a complete one goes to markFinished, which may
			// queue a follow-up.
			remainingChecks = task.process(level, remainingChecks);
			if (task.isComplete()) {
				markFinished(level, task);
			} else {
				queue.add(task);
			}
		}

		recordTickWork(startingBudget - remainingChecks);
	}

	/**
	 * Advances once per call rather than once per level, so serverTicks is one clock shared by
	 * cooldowns, the 20-tick cleanup cadence and event stamps in every level.
	 */
	public static void tickServer(MinecraftServer server) {
		serverTicks++;
		playerScanTicks++;
		logSummaryIfNeeded();
	}

	/**
	 * Skips players whose method_37908() is not a class_3218 and queues coarse position samples
	 * around each remaining player's block position. Those samples pass through enqueueCheck, so
	 * they only land while the scanner flag is on.
	 */
	private static int enqueuePlayerAreaScans(List<class_3222> players) {
		int enqueued = 0;
		for (class_3222 player : players) {
			player.method_31476();
			if (player.method_37908() instanceof class_3218 level) {
				enqueueLightweightPlayerPositions(level, player.method_24515(), PLAYER_SCAN_RADIUS_CHUNKS);
			}
		}
		return enqueued;
	}

	/**
	 * Samples every 4th block on each axis inside a square of blockRadius and a vertical band of
	 * 12 above and below, clamped between the level minimum and its top position. Math.max keeps
	 * the radius at least 8, so chunkRadius 0 still samples a 17-block square. With chunkRadius 2
	 * the radius is 32, giving 17 x values, 17 z values and, when unclamped, 7 y values: 2023
	 * positions, more than one tick's budget of 1500.
	 */
	private static void enqueueLightweightPlayerPositions(class_3218 level, class_2338 center, int chunkRadius) {
		int blockRadius = Math.max(8, chunkRadius * 16);
		int minY = Math.max(level.method_31607(), center.method_10264() - 12);
		int maxY = Math.min(level.method_31607() + level.method_31605() - 1, center.method_10264() + 12);
		for (int x = center.method_10263() - blockRadius; x <= center.method_10263() + blockRadius; x += 4) {
			for (int z = center.method_10260() - blockRadius; z <= center.method_10260() + blockRadius; z += 4) {
				for (int y = minY; y <= maxY; y += 4) {
					enqueueCheck(level, new class_2338(x, y, z));
				}
			}
		}
	}

	/**
	 * Negative input is clamped to 0, and only ticks that spent something count toward the
	 * average, so idle ticks do not lower it. Example: calls with 1500, 0 and 300 leave a total of
	 * 1800 over 2 counted ticks, an average of 900.
	 */
	private static void recordTickWork(int positionsProcessed) {
		positionsProcessedLastTick = Math.max(0, positionsProcessed);
		if (positionsProcessedLastTick > 0) {
			positionsProcessedTotal += positionsProcessedLastTick;
			ticksWithProcessing += 1L;
		}
	}

	/**
	 * A missing level map or chunk entry means no cooldown. The comparison is strict, so at
	 * serverTicks equal to the stored tick the chunk is already allowed.
	 */
	private static boolean isPlayerChunkOnCooldown(class_3218 level, class_1923 chunkPos) {
		Map<Long, Long> cooldowns = PLAYER_CHUNK_RESCAN_COOLDOWNS.get(level);
		if (cooldowns == null) {
			return false;
		}

		Long nextAllowedTick = cooldowns.get(chunkPos.method_8324());
		return nextAllowedTick != null && nextAllowedTick > serverTicks;
	}

	/**
	 * Overwrites any earlier entry, so marking a chunk again restarts its 900-tick window; this
	 * method adds entries and never removes old ones.
	 */
	private static void markPlayerChunkQueued(class_3218 level, class_1923 chunkPos) {
		PLAYER_CHUNK_RESCAN_COOLDOWNS
				.computeIfAbsent(level, ignored -> new HashMap<>())
				.put(chunkPos.method_8324(), serverTicks + PLAYER_CHUNK_RESCAN_COOLDOWN_TICKS);
	}

	/**
	 * Drains queued positions until either the budget or the queue runs out, spending one unit per
	 * position whatever processPosition does. A level with no queue returns the budget unchanged.
	 */
	private static int processPositionQueue(class_3218 level, int remainingChecks) {
		Queue<Long> queue = POSITION_QUEUES.get(level);
		Set<Long> queuedPositions = QUEUED_POSITIONS.get(level);

		while (remainingChecks > 0 && queue != null && !queue.isEmpty()) {
			long packedPos = queue.remove();
			// The dedup key is released before processing, so a position can be queued again as
			// soon as it is taken.
			if (queuedPositions != null) {
				queuedPositions.remove(packedPos);
			}
			processPosition(level, class_2338.method_10092(packedPos));
			remainingChecks--;
		}

		return remainingChecks;
	}

	/**
	 * Uses the same one-pass rotation as the chunk-task loop in tick. A ready task spends one unit
	 * and is never put back, whether the position fails the method_22340 test, is blocked or
	 * converts, so each accepted scheduling gets exactly one check. The blocking conditions are
	 * tested again here, in the same order as in enqueueLavaDryCheck, because the world can change
	 * during the delay.
	 */
	private static int processLavaDryQueue(class_3218 level, int remainingChecks) {
		Queue<LavaDryTask> queue = LAVA_DRY_QUEUES.get(level);
		Set<Long> queuedPositions = QUEUED_LAVA_DRY_POSITIONS.get(level);
		if (queue == null || queue.isEmpty()) {
			return remainingChecks;
		}

		// The queue size at entry bounds the loop, so each countdown drops by at most one per
		// tick.
		int tasksToVisit = queue.size();
		while (remainingChecks > 0 && tasksToVisit > 0 && !queue.isEmpty()) {
			LavaDryTask task = queue.remove();
			tasksToVisit--;

			if (task.delayTicks > 0) {
				task.delayTicks--;
				queue.add(task);
				continue;
			}

			// Released before the check, so from here on enqueueLavaDryCheck can schedule this
			// position again, for example from a later processPosition beside a fluid that passes
			// its test.
			if (queuedPositions != null) {
				queuedPositions.remove(task.packedPos);
			}

			class_2338 pos = class_2338.method_10092(task.packedPos);
			DEBUG_COUNTERS.lavaDryChecksProcessed += 1L;
			// A successful dry raises three counters together: lavaDryConversions,
			// lavaDryingExecuted and lavaDryingSucceeded.
			if (level.method_22340(pos)) {
				class_2680 state = level.method_8320(pos);
				if (MudEnvironmentHandler.isMuddy(state)
						&& MudEnvironmentHandler.isNearLava(level, pos)
						&& MudEnvironmentHandler.lavaDryingBlockedByWetBiome(level, pos)) {
					recordLavaDryingSkippedInWetBiome(level, pos);
				} else if (MudEnvironmentHandler.isMuddy(state)
						&& MudEnvironmentHandler.isNearLava(level, pos)
						&& MudEnvironmentHandler.lavaDryingBlockedByWater(level, pos)) {
					DEBUG_COUNTERS.lavaDryingBlockedByWater += 1L;
				} else if (MudEnvironmentHandler.tryDryNearLava(level, pos)) {
					DEBUG_COUNTERS.lavaDryConversions += 1L;
					DEBUG_COUNTERS.lavaDryingExecuted += 1L;
					DEBUG_COUNTERS.lavaDryingSucceeded += 1L;
				}
			}
			remainingChecks--;
		}

		return remainingChecks;
	}

	/**
	 * The cadence comes from the global serverTicks, while expiry compares against this level's
	 * method_8510() value, so the two clocks run independently. An entry expires only when its
	 * stored value is strictly below now, and a chunk found expired is removed without a final
	 * sweep in that pass.
	 */
	private static void processMushroomDropCleanup(class_3218 level) {
		Map<Long, Long> cleanupChunks = MUSHROOM_CLEANUP_CHUNKS.get(level);
		if (cleanupChunks == null || cleanupChunks.isEmpty()) {
			return;
		}

		// Checked after the empty test, so levels with nothing tracked return at once on every
		// call.
		if (serverTicks % MUSHROOM_DROP_CLEANUP_INTERVAL_TICKS != 0L) {
			return;
		}

		long now = level.method_8510();
		List<Long> expiredChunks = new ArrayList<>();
		List<Long> cleanedChunks = new ArrayList<>();
		int chunksCleaned = 0;

		// Expired keys are collected and removed after the loop, because removing from the map
		// while iterating its entry set would throw ConcurrentModificationException. At most
		// MAX_MUSHROOM_CLEANUP_CHUNKS_PER_TICK chunks are cleaned per pass, in insertion order.
		// Cleaned chunks move to the end after the loop, so the rest come first in a later pass.
		for (Map.Entry<Long, Long> entry : cleanupChunks.entrySet()) {
			// Expired chunks are not swept in this pass, even when the per-pass cap has not yet
			// been reached.
			if (entry.getValue() < now) {
				expiredChunks.add(entry.getKey());
				continue;
			}
			// After four sweeps the loop keeps walking the remaining entries only to collect
			// expired keys.
			if (chunksCleaned >= MAX_MUSHROOM_CLEANUP_CHUNKS_PER_TICK) {
				continue;
			}

			// Packed chunk key: x in the low 32 bits, z in the high 32 bits.
			long chunkKey = entry.getKey();
			int chunkX = (int) (chunkKey & 0xFFFFFFFFL);
			// z uses an arithmetic shift, which keeps its sign; x is masked to the low 32 bits and
			// the int cast reads them as signed again. Example: x = -1 is stored as 0xFFFFFFFF in
			// the low half, and the cast yields -1.
			int chunkZ = (int) (chunkKey >> 32);
			class_1923 chunkPos = new class_1923(chunkX, chunkZ);
			cleanupMushroomDropsInChunk(level, chunkPos, false);
			cleanedChunks.add(chunkKey);
			chunksCleaned++;
		}

		for (Long chunkKey : expiredChunks) {
			cleanupChunks.remove(chunkKey);
		}
		for (Long chunkKey : cleanedChunks) {
			// In an insertion-ordered LinkedHashMap, put on an existing key keeps its old place.
			// Removing first and putting the returned value back appends the key at the end with
			// its deadline unchanged.
			cleanupChunks.put(chunkKey, cleanupChunks.remove(chunkKey));
		}
	}

	private static boolean enqueue(class_3218 level, class_1923 chunkPos, int delayTicks, int scanAttempt, boolean force) {
		return enqueue(level, chunkPos, delayTicks, scanAttempt, force, false);
	}

	/**
	 * Tasks built here start at PHASE_READY_SWEEP and skip the three earlier phases.
	 */
	private static boolean enqueueReadySweep(class_3218 level, class_1923 chunkPos, int delayTicks, int scanAttempt, boolean force) {
		return enqueue(level, chunkPos, delayTicks, scanAttempt, force, true);
	}

	/**
	 * Returns true only when a task was appended, and the order of checks matters. The processed
	 * test runs before the set add, so a refused chunk leaves no mark; the add on QUEUED_CHUNKS is
	 * itself the duplicate test. When the size cap refuses, the key just added is removed, so no
	 * chunk is left marked as queued without a task. The three per-level structures are created
	 * even when the call is refused.
	 */
	private static boolean enqueue(
			class_3218 level,
			class_1923 chunkPos,
			int delayTicks,
			int scanAttempt,
			boolean force,
			boolean readySweepOnly
	) {
		long chunkKey = chunkPos.method_8324();
		Set<Long> queuedChunks = QUEUED_CHUNKS.computeIfAbsent(level, ignored -> new HashSet<>());
		Set<Long> processedChunks = PROCESSED_CHUNKS.computeIfAbsent(level, ignored -> new HashSet<>());
		Queue<ChunkScanTask> queue = QUEUES.computeIfAbsent(level, ignored -> new ArrayDeque<>());
		if (!force && processedChunks.contains(chunkKey)) {
			return false;
		}
		if (!queuedChunks.add(chunkKey)) {
			return false;
		}
		// The cap counts tasks in this level's queue only, delayed ones included.
		if (!force && queue.size() >= MAX_CHUNK_QUEUE_SIZE_PER_WORLD) {
			queuedChunks.remove(chunkKey);
			return false;
		}

		queue.add(new ChunkScanTask(chunkPos, delayTicks, scanAttempt, readySweepOnly));
		DEBUG_COUNTERS.chunksQueued += 1L;
		return true;
	}

	/**
	 * Removes only the marks; a task still in QUEUES for the chunk stays there. A level without a
	 * map has nothing to clear.
	 */
	private static void clearChunkState(class_3218 level, class_1923 chunkPos) {
		long chunkKey = chunkPos.method_8324();
		Set<Long> queuedChunks = QUEUED_CHUNKS.get(level);
		Set<Long> processedChunks = PROCESSED_CHUNKS.get(level);
		if (queuedChunks != null) {
			queuedChunks.remove(chunkKey);
		}
		if (processedChunks != null) {
			processedChunks.remove(chunkKey);
		}
	}

	/**
	 * Leaves the queued mark in place, so in cleanNearby and cleanStuck a chunk already waiting is
	 * not queued again and does not count toward chunksEnqueued.
	 */
	private static void clearProcessedState(class_3218 level, class_1923 chunkPos) {
		Set<Long> processedChunks = PROCESSED_CHUNKS.get(level);
		if (processedChunks != null) {
			processedChunks.remove(chunkPos.method_8324());
		}
	}

	/**
	 * Releases the queued mark first, because the follow-up goes through enqueue's duplicate test
	 * and would be refused if the mark were still set. Ready-sweep tasks end here whether or not
	 * their chunk was available. An unavailable normal task is retried while scanAttempt + 1 <
	 * MAX_SCAN_ATTEMPTS, so attempt 0 retries once and attempt 1 is dropped without counting as
	 * completed. Because RESCAN_DELAYS is empty, an available normal task always reaches
	 * chunksCompleted.
	 */
	private static void markFinished(class_3218 level, ChunkScanTask task) {
		long chunkKey = task.chunkKey();
		Set<Long> queuedChunks = QUEUED_CHUNKS.get(level);
		if (queuedChunks != null) {
			queuedChunks.remove(chunkKey);
		}

		if (task.readySweepOnly) {
			DEBUG_COUNTERS.chunksCompleted += 1L;
			return;
		}

		if (task.unavailable) {
			if (task.scanAttempt + 1 < MAX_SCAN_ATTEMPTS) {
				enqueueFollowup(level, task);
				DEBUG_COUNTERS.chunksRetried += 1L;
				DEBUG_COUNTERS.repeatedCleanupPasses += 1L;
			}
			return;
		}

		if (task.scanAttempt < RESCAN_DELAYS.length) {
			enqueueFollowup(level, task);
			DEBUG_COUNTERS.chunksRetried += 1L;
			DEBUG_COUNTERS.repeatedCleanupPasses += 1L;
			return;
		}

		DEBUG_COUNTERS.chunksCompleted += 1L;
	}

	/**
	 * Follow-ups are forced, so neither the size cap nor the processed test can stop them, and
	 * they carry scanAttempt + 1. The delay is RESCAN_DELAYS[attempt] when that index exists and
	 * RETRY_DELAY_TICKS otherwise.
	 */
	private static void enqueueFollowup(class_3218 level, ChunkScanTask task) {
		int delay = task.scanAttempt < RESCAN_DELAYS.length ? RESCAN_DELAYS[task.scanAttempt] : RETRY_DELAY_TICKS;
		if (task.readySweepOnly) {
			enqueueReadySweep(level, task.chunkPos, delay, task.scanAttempt + 1, true);
		} else {
			enqueue(level, task.chunkPos, delay, task.scanAttempt + 1, true);
		}
	}

	/**
	 * Resumable cursor over one chunk. x, y, z and phase persist between calls, so a scan can stop
	 * when the budget is spent and continue where it left off. Phases run upward from the starting
	 * phase to PHASE_READY_SWEEP: phases 0, 1 and 3 visit every height of every column, while
	 * phase 2 takes one step per column.
	 */
	private static final class ChunkScanTask {
		private static final int PHASE_WATER_FIRST = 0;
		private static final int PHASE_DIRT_FIRST = 1;
		private static final int PHASE_UNDERWATER_SURFACE = 2;
		private static final int PHASE_READY_SWEEP = 3;

		private final class_1923 chunkPos;
		/**
		 * Inclusive block bounds of the chunk, fixed at construction; advance wraps x and z
		 * between them.
		 */
		private final int minX;
		private final int maxX;
		private final int minZ;
		private final int maxZ;
		private final int scanAttempt;
		private final boolean readySweepOnly;
		private int x;
		private int y;
		private int z;
		private int phase;
		/**
		 * Remaining countdown, decremented by the chunk-task loop in tick; the task does no work
		 * until it reaches 0.
		 */
		private int delayTicks;
		private boolean complete;
		/**
		 * Set together with complete when the chunk lookup fails, so markFinished can tell a retry
		 * case from a finished scan.
		 */
		private boolean unavailable;
		/**
		 * Guards the one-time setup in process, so chunksScanned counts each task once however
		 * many ticks it spans.
		 */
		private boolean started;

		private ChunkScanTask(class_1923 chunkPos, int delayTicks, int scanAttempt, boolean readySweepOnly) {
			this.chunkPos = chunkPos;
			this.minX = chunkPos.method_8326();
			this.maxX = chunkPos.method_8327();
			this.minZ = chunkPos.method_8328();
			this.maxZ = chunkPos.method_8329();
			this.x = minX;
			this.z = minZ;
			// Placeholder only: the level is not known here, so process sets y to the level
			// minimum on its first successful call.
			this.y = 0;
			this.readySweepOnly = readySweepOnly;
			this.phase = readySweepOnly ? PHASE_READY_SWEEP : PHASE_WATER_FIRST;
			this.delayTicks = delayTicks;
			this.scanAttempt = scanAttempt;
		}

		private int process(class_3218 level, int remainingChecks) {
			// When the lookup does not yield a class_2818, the task becomes unavailable and
			// complete without spending budget, and markFinished decides whether it is retried.
			// This is checked on every call, so a lookup that fails partway through a scan ends
			// the task at its current cursor.
			class_2791 chunk = level.method_8402(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_12803, false);
			if (!(chunk instanceof class_2818 levelChunk)) {
				unavailable = true;
				complete = true;
				return remainingChecks;
			}

			// Runs on the first call that finds the chunk: y moves to the level minimum, and
			// chunksScanned rises once, as does autoChunksRescanned for ready-sweep tasks.
			if (!started) {
				y = level.method_31607();
				started = true;
				DEBUG_COUNTERS.chunksScanned += 1L;
				if (readySweepOnly) {
					DEBUG_COUNTERS.autoChunksRescanned += 1L;
				}
			}

			class_2338.class_2339 pos = new class_2338.class_2339();
			// Exclusive upper bound for the per-height phases; phase 2 starts at maxY - 1, the top
			// position.
			int maxY = level.method_31607() + level.method_31605();

			// Each position visited costs one unit whatever the phase. A normal scan of a chunk
			// with C columns and a height span of H costs 3·C·H + C units. For example, C = 256
			// and H = 384 give 295,168 units, just under 197 full ticks of 1500.
			while (remainingChecks > 0 && !complete) {
				pos.method_10103(x, y, z);
				class_2680 state = levelChunk.method_8320(pos);

				// Phase 0 works outward from water: only water positions trigger work, and that
				// work lands on their neighbours through processWaterFirst.
				if (phase == PHASE_WATER_FIRST) {
					DEBUG_COUNTERS.positionsChecked += 1L;
					if (MudContactConverter.isWaterPosition(level, pos)) {
						DEBUG_COUNTERS.waterPositionsFound += 1L;
						DEBUG_COUNTERS.waterFluidPositionsFound += 1L;
						processWaterFirst(level, pos);
					}
				} else if (phase == PHASE_DIRT_FIRST) {
					// processPosition adds to positionsChecked itself, so the else branch counts
					// only the positions it skips, and each position adds exactly one either way.
					if (shouldRunPositionLogic(state)) {
						processPosition(level, pos);
					} else {
						DEBUG_COUNTERS.positionsChecked += 1L;
					}
				} else if (phase == PHASE_UNDERWATER_SURFACE) {
					DEBUG_COUNTERS.positionsChecked += 1L;
					// One unit covers a whole column here, since processUnderwaterSurfaceColumn
					// walks the column itself from the top.
					processUnderwaterSurfaceColumn(level, x, z);
				} else if (shouldRunPositionLogic(state)) {
					DEBUG_COUNTERS.positionsChecked += 1L;
					class_2680 beforeEnvironment = state;
					MudEnvironmentHandler.processQueuedPosition(level, pos, level.method_8409());
					// The state is read again after the environment step, and the before/after
					// pair goes to recordEnvironmentConversion.
					recordEnvironmentConversion(level, pos, beforeEnvironment, level.method_8320(pos));
					processReadyCandidate(level, pos, readySweepOnly);
				} else {
					DEBUG_COUNTERS.positionsChecked += 1L;
				}
				remainingChecks--;
				advance(level.method_31607(), maxY);
			}

			return remainingChecks;
		}

		/**
		 * Moves y first, then z, then x. After the last column of a phase, phase rises and the
		 * cursor returns to the first column, with y at maxY - 1 when entering phase 2 and at minY
		 * otherwise. Example: phase 1 finishing at x = maxX moves to phase 2 at (minX, maxY - 1,
		 * minZ). complete is set only after phase 3's last position, because phase 2 hands over to
		 * phase 3 in its own branch.
		 */
		private void advance(int minY, int maxY) {
			// The underwater surface phase visits one position per column instead of every height.
			if (phase == PHASE_UNDERWATER_SURFACE) {
				z++;
				if (z <= maxZ) {
					return;
				}

				z = minZ;
				x++;
				if (x <= maxX) {
					return;
				}

				// Phase 2 moves straight to phase 3 here with y reset to minY, so the general wrap
				// below never handles phase 2.
				phase = PHASE_READY_SWEEP;
				x = minX;
				z = minZ;
				y = minY;
				return;
			}

			y++;
			if (y < maxY) {
				return;
			}

			y = minY;
			z++;
			if (z <= maxZ) {
				return;
			}

			z = minZ;
			x++;
			if (x > maxX) {
				phase++;
				if (phase > PHASE_READY_SWEEP) {
					complete = true;
					return;
				}

				x = minX;
				z = minZ;
				// Reached only on entering phase 1 or 2, since phase 2 wraps in its own branch;
				// phase 2 starts at the top and phase 1 at the bottom.
				y = phase == PHASE_UNDERWATER_SURFACE ? maxY - 1 : minY;
			}
		}

		private boolean isComplete() {
			return complete;
		}

		private long chunkKey() {
			return chunkPos.method_8324();
		}
	}

	/**
	 * Runs independent steps on one position in a fixed order. It schedules lava-dry checks around
	 * pos when the fluid test passes, runs the environment step, counts, converts neighbours when
	 * pos is water, counts again, and finally attempts a direct conversion. positionsChecked rises
	 * once per call.
	 */
	private static void processPosition(class_3218 level, class_2338 pos) {
		DEBUG_COUNTERS.positionsChecked += 1L;
		class_2680 state = level.method_8320(pos);

		// When the fluid test passes, the 5×5×5 cube around pos is screened for lava-dry
		// scheduling before anything else changes at pos.
		if (level.method_8316(pos).method_15767(class_3486.field_15518)) {
			enqueueNearbyLavaDryCandidates(level, pos);
		}

		class_2680 beforeEnvironment = state;
		MudEnvironmentHandler.processQueuedPosition(level, pos, level.method_8409());
		// Re-read so the later checks see the state the environment step left; the earlier state
		// is kept for the before/after comparison.
		state = level.method_8320(pos);
		recordEnvironmentConversion(level, pos, beforeEnvironment, state);
		if (MudEnvironmentHandler.mushroomProtectionActive(level, pos)
				&& MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
			DEBUG_COUNTERS.swampMushroomProtected += 1L;
		}

		if (MudContactConverter.isWaterPosition(level, pos)) {
			DEBUG_COUNTERS.waterFluidPositionsFound += 1L;
			processWaterFirst(level, pos);
		}

		if (state.method_26204() == class_2246.field_10566) {
			DEBUG_COUNTERS.dirtFound += 1L;
		}

		if (state.method_26204() == class_2246.field_10362) {
			DEBUG_COUNTERS.farmlandFound += 1L;
			if (MudEnvironmentHandler.muddyFarmlandSupportsCropAbove(level, pos)) {
				DEBUG_COUNTERS.cropSafeFarmlandConversions += 1L;
			} else if (!level.method_8320(pos.method_10084()).method_26215()) {
				DEBUG_COUNTERS.cropUnsafeFarmlandSkips += 1L;
			}
		}

		// The contact switch only updates counters. It runs before tryConvertAt below, so it
		// classifies pos as it was before this call tried to convert it. The default branch counts
		// solidBlockedAbove only when none of the three named contact types applies.
		if (MudContactConverter.canConvert(state)) {
			switch (MudContactConverter.waterContactType(level, pos)) {
				case DIRECT -> {
					DEBUG_COUNTERS.waterContactsFound += 1L;
					DEBUG_COUNTERS.directWaterContacts += 1L;
				}
				case VERTICAL -> {
					DEBUG_COUNTERS.waterContactsFound += 1L;
					DEBUG_COUNTERS.verticalWaterContacts += 1L;
				}
				case AQUATIC_PLANT -> {
					DEBUG_COUNTERS.waterContactsFound += 1L;
					DEBUG_COUNTERS.aquaticPlantWaterContacts += 1L;
				}
				default -> {
					if (MudContactConverter.solidBlockedAbove(level, pos)) {
						DEBUG_COUNTERS.solidBlockedAbove += 1L;
					}
				}
			}
		}

		// Guarded by the same canConvert test on the same state value as the switch above; the
		// result feeds the dirt-first tallies and the plant counters.
		if (MudContactConverter.canConvert(state)) {
			MudContactConverter.TryConvertResult result = MudContactConverter.tryConvertAt(level, pos, false);
			DEBUG_COUNTERS.recordDirtFirst(result);
			recordPlantSafety(level, pos, result);
		}
	}

	/**
	 * Screens 125 positions, the center included, and skips any that fail the method_22340 test.
	 * lavaCouldDryAfterGrace is tested here and again inside enqueueLavaDryCheck, so a position
	 * that passes here is screened twice, while positions failing here never reach the rejection
	 * counters there.
	 */
	private static void enqueueNearbyLavaDryCandidates(class_3218 level, class_2338 lavaPos) {
		class_2338.class_2339 checkPos = new class_2338.class_2339();
		for (int x = -2; x <= 2; x++) {
			for (int y = -2; y <= 2; y++) {
				for (int z = -2; z <= 2; z++) {
					// One mutable position is reused for every offset; enqueueLavaDryCheck uses it
					// only during the call and stores the packed long.
					checkPos.method_10103(lavaPos.method_10263() + x, lavaPos.method_10264() + y, lavaPos.method_10260() + z);
					if (level.method_22340(checkPos) && MudEnvironmentHandler.lavaCouldDryAfterGrace(level, checkPos, level.method_8320(checkPos))) {
						enqueueLavaDryCheck(level, checkPos);
					}
				}
			}
		}
	}

	/**
	 * Decides whether phases 1 and 3 do full work at a position or only count it: the state must
	 * be convertible, already muddy, or able to become muddy.
	 */
	private static boolean shouldRunPositionLogic(class_2680 state) {
		return MudContactConverter.canConvert(state)
				|| MudEnvironmentHandler.isMuddy(state)
				|| MudEnvironmentHandler.canBecomeMuddy(state);
	}

	/**
	 * Counter-only comparison of the blocks before and after the environment step. The tests are
	 * independent, so one change can raise several counters. For example, class_2246.field_10219
	 * becoming muddy at a position that tests as jungle-like and vanilla swamp raises
	 * swampWetConversions, jungleLikeConversions, vanillaSwampConversions and swampGrassConverted,
	 * plus whichever jungle counter matches the new block.
	 */
	private static void recordEnvironmentConversion(class_3218 level, class_2338 pos, class_2680 before, class_2680 after) {
		if (before.method_26204() == class_2246.field_37576 && after.method_26204() == ModBlocks.VISCOUS_MUD) {
			DEBUG_COUNTERS.viscousMudGenerated += 1L;
			recordViscousMudGeneratedByBiome(level, pos);
		}

		if (before.method_26204() == ModBlocks.MUDDY_FARMLAND && after.method_26204() == class_2246.field_10362) {
			DEBUG_COUNTERS.muddyFarmlandConverted += 1L;
		}

		// The biome breakdowns are only consulted for changes from a state that canBecomeMuddy to
		// one that isMuddy.
		if (MudEnvironmentHandler.canBecomeMuddy(before) && MudEnvironmentHandler.isMuddy(after)) {
			DEBUG_COUNTERS.swampWetConversions += 1L;
			if (MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
				DEBUG_COUNTERS.swampLikeConversions += 1L;
			}
			if (MudEnvironmentHandler.isJungleLikeBiome(level, pos)) {
				DEBUG_COUNTERS.jungleLikeConversions += 1L;
				if (before.method_26204() == class_2246.field_10219 && after.method_26204() == ModBlocks.MUDDY_GRASS) {
					DEBUG_COUNTERS.jungleGrassConvertedToMuddyGrass += 1L;
				}
				if (before.method_26204() == class_2246.field_10219 && after.method_26204() == class_2246.field_37576) {
					DEBUG_COUNTERS.jungleGrassConvertedToPlainMud += 1L;
				}
			}
			if (MudEnvironmentHandler.isVanillaSwamp(level, pos)) {
				DEBUG_COUNTERS.vanillaSwampConversions += 1L;
				if (before.method_26204() == class_2246.field_10219) {
					DEBUG_COUNTERS.swampGrassConverted += 1L;
				}
			}
			if (MudEnvironmentHandler.isMangroveSwamp(level, pos)) {
				DEBUG_COUNTERS.mangroveSwampConversions += 1L;
				if (before.method_26204() == class_2246.field_10219) {
					DEBUG_COUNTERS.mangroveGrassConverted += 1L;
				}
			}
		}
	}

	/**
	 * Tries every neighbour of a water position except the one in direction
	 * class_2350.field_11036. Neighbours that fail method_22340 are skipped and not counted, while
	 * every checked neighbour raises waterFirstNeighborChecks whether or not it converts.
	 */
	private static void processWaterFirst(class_3218 level, class_2338 waterPos) {
		class_2338.class_2339 neighborPos = new class_2338.class_2339();
		for (class_2350 direction : class_2350.values()) {
			if (direction == class_2350.field_11036) {
				continue;
			}

			// One mutable neighbour position is reset for each direction instead of allocating a
			// new one.
			neighborPos.method_25505(waterPos, direction);
			if (level.method_22340(neighborPos)) {
				DEBUG_COUNTERS.waterFirstNeighborChecks += 1L;
				class_2680 neighborState = level.method_8320(neighborPos);
				if (MudContactConverter.canConvert(neighborState)) {
					MudContactConverter.TryConvertResult result = MudContactConverter.tryConvertAt(level, neighborPos, false);
					DEBUG_COUNTERS.recordWaterFirst(result);
					recordPlantSafety(level, neighborPos, result);
				}
			}
		}
	}

	/**
	 * Inspects first and converts only when inspection says the block would convert.
	 * readyCandidatesFound counts passed inspections; recordReadySweep then splits them into
	 * converted and missed by the actual tryConvertAt result, which need not match the inspection.
	 */
	private static void processReadyCandidate(class_3218 level, class_2338 pos, boolean automaticPlayerSweep) {
		MudContactConverter.TryConvertResult inspectResult = MudContactConverter.inspectAt(level, pos);
		if (!inspectResult.wouldConvert()) {
			return;
		}

		DEBUG_COUNTERS.readyCandidatesFound += 1L;
		if (automaticPlayerSweep) {
			DEBUG_COUNTERS.autoReadyCandidatesFound += 1L;
		}

		MudContactConverter.TryConvertResult convertResult = MudContactConverter.tryConvertAt(level, pos, false);
		DEBUG_COUNTERS.recordReadySweep(convertResult, automaticPlayerSweep);
		recordPlantSafety(level, pos, convertResult);
	}

	/**
	 * Walks one column from the top down, passing over everything above the first water. Once
	 * water has been seen, the walk stops at the first non-water position that either passes
	 * method_26215, doing nothing, or passes method_51366 or canConvert, which it treats as the
	 * surface. Other states are passed over and the walk continues. Example: water from the top
	 * down to y 60 over a convertible block at 59 means 59 is tried, then its neighbours, and the
	 * walk ends.
	 */
	private static void processUnderwaterSurfaceColumn(class_3218 level, int x, int z) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		boolean foundWaterColumn = false;

		for (int y = level.method_31607() + level.method_31605() - 1; y >= level.method_31607(); y--) {
			pos.method_10103(x, y, z);
			if (MudContactConverter.isWaterPosition(level, pos)) {
				foundWaterColumn = true;
				continue;
			}

			class_2680 state = level.method_8320(pos);
			if (!foundWaterColumn) {
				continue;
			}

			if (state.method_26215()) {
				return;
			}

			// A surface that is not convertible itself still gets its neighbours tried.
			if (state.method_51366() || MudContactConverter.canConvert(state)) {
				if (MudContactConverter.canConvert(state)) {
					DEBUG_COUNTERS.underwaterSurfaceCandidates += 1L;
					MudContactConverter.TryConvertResult result = MudContactConverter.tryConvertAt(level, pos, false);
					DEBUG_COUNTERS.recordSurface(result);
					recordPlantSafety(level, pos, result);
				}
				checkHorizontalSurfaceNeighbors(level, pos);
				return;
			}
		}
	}

	/**
	 * Each neighbour in class_2350.class_2353.field_11062 is tried on its own, and a conversion
	 * does not stop the rest. Neighbours failing method_22340 or canConvert are skipped without
	 * counting.
	 */
	private static void checkHorizontalSurfaceNeighbors(class_3218 level, class_2338 pos) {
		for (class_2350 direction : class_2350.class_2353.field_11062) {
			class_2338 neighborPos = pos.method_10093(direction);
			if (!level.method_22340(neighborPos)) {
				continue;
			}

			class_2680 neighborState = level.method_8320(neighborPos);
			if (!MudContactConverter.canConvert(neighborState)) {
				continue;
			}

			DEBUG_COUNTERS.underwaterSurfaceCandidates += 1L;
			MudContactConverter.TryConvertResult result = MudContactConverter.tryConvertAt(level, neighborPos, false);
			DEBUG_COUNTERS.recordSurface(result);
			recordPlantSafety(level, neighborPos, result);
		}
	}

	/**
	 * Counts only when plantAbove holds for pos. A converted result adds to plantSafeConversions
	 * and a SKIPPED_ABOVE result to plantUnsafeSkips; any other outcome, such as SAME_TARGET, adds
	 * nothing.
	 */
	private static void recordPlantSafety(class_3218 level, class_2338 pos, MudContactConverter.TryConvertResult result) {
		if (!MudEnvironmentHandler.plantAbove(level, pos)) {
			return;
		}

		if (result.converted()) {
			DEBUG_COUNTERS.plantSafeConversions += 1L;
		} else if (result.result() == MudContactConverter.ConversionResult.SKIPPED_ABOVE) {
			DEBUG_COUNTERS.plantUnsafeSkips += 1L;
		}
	}

	public static void logSummaryIfNeeded() {
	}

	/**
	 * Counter hook without a biome breakdown; recordEnvironmentConversion adds to the same counter
	 * and then calls recordViscousMudGeneratedByBiome.
	 */
	public static void recordViscousMudGenerated() {
		DEBUG_COUNTERS.viscousMudGenerated += 1L;
	}

	/**
	 * Buckets in priority order and stops at the first match. A swamp-like position always lands
	 * in one of its two buckets, while jungle-like, river and ocean positions count only when the
	 * water-contact test holds. A position without water contact outside swamp-like biomes adds
	 * nothing here.
	 */
	private static void recordViscousMudGeneratedByBiome(class_3218 level, class_2338 pos) {
		boolean underwater = MudContactConverter.isWaterContactForMuddyConversion(level, pos);
		if (MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
			if (underwater) {
				DEBUG_COUNTERS.viscousMudGeneratedSwampUnderwater += 1L;
			} else {
				DEBUG_COUNTERS.viscousMudGeneratedSwampSurface += 1L;
			}
			return;
		}

		if (underwater && MudEnvironmentHandler.isJungleLikeBiome(level, pos)) {
			DEBUG_COUNTERS.viscousMudGeneratedJungleWater += 1L;
			return;
		}

		if (underwater && MudEnvironmentHandler.isRiverBiome(level, pos)) {
			DEBUG_COUNTERS.viscousMudGeneratedRiverUnderwater += 1L;
			return;
		}

		if (underwater && MudEnvironmentHandler.isOceanBiome(level, pos)) {
			DEBUG_COUNTERS.viscousMudGeneratedOceanUnderwater += 1L;
		}
	}

	public static void recordViscousMudGenerationPass() {
		DEBUG_COUNTERS.viscousMudGenerationPasses += 1L;
	}

	public static void recordViscousMudClusterGenerated() {
		DEBUG_COUNTERS.viscousMudClustersGenerated += 1L;
	}

	public static void recordViscousMudClusterPlacement() {
		DEBUG_COUNTERS.viscousMudClusterPlacements += 1L;
	}

	/**
	 * Both counters rise for the same event and are reset together, so they always hold the same
	 * value.
	 */
	public static void recordViscousMudWaterSafeCheck() {
		DEBUG_COUNTERS.viscousMudWaterSafeChecks += 1L;
		DEBUG_COUNTERS.viscousMudWaterStableChecks += 1L;
	}

	/**
	 * viscousMudSkippedPlantSafety rises here and in recordViscousMudSkippedMushroomProtection, so
	 * it equals the sum of the two specific counters.
	 */
	public static void recordViscousMudSkippedForPlantSafety() {
		DEBUG_COUNTERS.viscousMudSkippedForPlantSafety += 1L;
		DEBUG_COUNTERS.viscousMudSkippedPlantSafety += 1L;
	}

	public static void recordViscousMudSkippedMushroomProtection() {
		DEBUG_COUNTERS.viscousMudSkippedMushroomProtection += 1L;
		DEBUG_COUNTERS.viscousMudSkippedPlantSafety += 1L;
	}

	public static void recordViscousMudSkippedWrongBiome() {
		DEBUG_COUNTERS.viscousMudSkippedWrongBiome += 1L;
	}

	public static void recordViscousMudSkippedNoMudCandidate() {
		DEBUG_COUNTERS.viscousMudSkippedNoMudCandidate += 1L;
	}

	public static void recordMushroomSupportChecked() {
		DEBUG_COUNTERS.mushroomSupportsChecked += 1L;
	}

	public static void recordMushroomProtected() {
		DEBUG_COUNTERS.mushroomProtected += 1L;
	}

	public static void recordMushroomAllowedOnMud() {
		DEBUG_COUNTERS.mushroomAllowedOnMud += 1L;
	}

	public static void recordMushroomConversionSkipped() {
		DEBUG_COUNTERS.mushroomConversionSkipped += 1L;
	}

	public static void recordMushroomBreakPrevented() {
		DEBUG_COUNTERS.mushroomBreaksPrevented += 1L;
	}

	public static void recordMushroomSupportProtectionCheck() {
		DEBUG_COUNTERS.mushroomSupportProtectionChecks += 1L;
	}

	public static void recordMushroomNearbyProtectionCheck() {
		DEBUG_COUNTERS.mushroomNearbyProtectionChecks += 1L;
	}

	/**
	 * Also applies the six increments of recordMushroomSupportReplacementSkipped; pos is passed on
	 * but not examined there.
	 */
	public static void recordMushroomNearbyProtectedConversionSkipped(class_2338 pos) {
		DEBUG_COUNTERS.mushroomNearbyProtectedConversionsSkipped += 1L;
		recordMushroomSupportReplacementSkipped(pos);
	}

	/**
	 * Raises eight counters, then raises mushroomAboveDetected only when mushroomPos equals
	 * pos.method_10084(). The event stores the block at pos.method_10084() as both its before and
	 * after text and repeats the equality test for both flags. It also sets nearbyMushroom to true
	 * and appends " skipped near mushroom" to the system label.
	 */
	public static void recordMushroomProtectedReplacementAttempt(
			class_3218 level,
			class_2338 pos,
			class_2338 mushroomPos,
			class_2680 oldState,
			class_2680 newState,
			String system
	) {
		DEBUG_COUNTERS.mushroomNearbyProtectedConversionsSkipped += 1L;
		DEBUG_COUNTERS.mushroomSupportReplacementAttemptBlocked += 1L;
		DEBUG_COUNTERS.mushroomSupportReplacementSkipped += 1L;
		DEBUG_COUNTERS.mushroomSupportProtected += 1L;
		DEBUG_COUNTERS.mushroomProtected += 1L;
		DEBUG_COUNTERS.mushroomBreaksPrevented += 1L;
		DEBUG_COUNTERS.mushroomSupportBlocksSkipped += 1L;
		DEBUG_COUNTERS.swampReplacementsNearMushroomSkipped += 1L;
		if (mushroomPos.equals(pos.method_10084())) {
			DEBUG_COUNTERS.mushroomAboveDetected += 1L;
		}
		addReplacementEvent(new MushroomReplacementEvent(
				pos.method_10062(),
				blockId(oldState),
				blockId(newState),
				MudEnvironmentHandler.biomeId(level, pos),
				system + " skipped near mushroom",
				blockId(level.method_8320(pos.method_10084())),
				blockId(level.method_8320(pos.method_10084())),
				mushroomPos.equals(pos.method_10084()),
				mushroomPos.equals(pos.method_10084()),
				true,
				serverTicks
		));
	}

	/**
	 * count is added as given, so zero changes nothing; both counters move together.
	 */
	public static void recordMushroomDropsDetected(int count) {
		DEBUG_COUNTERS.mushroomDropsDetected += count;
		DEBUG_COUNTERS.mushroomItemsDetected += count;
	}

	public static void recordMushroomDroppedAfterReplacement() {
		DEBUG_COUNTERS.mushroomDroppedAfterReplacement += 1L;
	}

	/**
	 * The test is a case-sensitive substring search, so "swamp_wetting" matches and "Swamp" does
	 * not. swampConversionsWithDropSuppression also rises in
	 * recordMushroomDropSuppressedDuringConversion under the same test.
	 */
	public static void recordConversionContextBegin(String system) {
		DEBUG_COUNTERS.conversionContextActiveTicks += 1L;
		if (system.contains("swamp") || system.contains("mangrove")) {
			DEBUG_COUNTERS.swampConversionsWithDropSuppression += 1L;
		}
	}

	public static void recordMushroomDropSuppressedDuringConversion(String system) {
		DEBUG_COUNTERS.mushroomDropsSuppressedDuringConversion += 1L;
		if (system.contains("swamp") || system.contains("mangrove")) {
			DEBUG_COUNTERS.swampConversionsWithDropSuppression += 1L;
		}
	}

	/**
	 * Counts only stacks that match the item of class_2246.field_10251 or of
	 * class_2246.field_10559; any other stack is ignored.
	 */
	public static void recordNormalMushroomDropAllowed(class_1799 stack) {
		if (stack.method_31574(class_2246.field_10251.method_8389()) || stack.method_31574(class_2246.field_10559.method_8389())) {
			DEBUG_COUNTERS.mushroomDropsAllowedNormalGameplay += 1L;
		}
	}

	public static long mushroomDropsSuppressedDuringConversion() {
		return DEBUG_COUNTERS.mushroomDropsSuppressedDuringConversion;
	}

	public static void recordMushroomSupportReplacementBlocked(class_2338 pos) {
		recordMushroomSupportReplacementSkipped(pos);
		DEBUG_COUNTERS.mushroomSupportProtected += 1L;
		DEBUG_COUNTERS.mushroomSupportReplacementAttemptBlocked += 1L;
	}

	/**
	 * At most one breakdown counter rises: one for ModBlocks.MUDDY_GRASS, the other for
	 * class_2246.field_37576, and neither for other blocks.
	 */
	public static void recordMushroomSupportConvertedSafely(class_2680 replacement) {
		DEBUG_COUNTERS.mushroomSupportConvertedSafely += 1L;
		if (replacement.method_26204() == ModBlocks.MUDDY_GRASS) {
			DEBUG_COUNTERS.mushroomSupportConvertedToMuddyGrass += 1L;
		} else if (replacement.method_26204() == class_2246.field_37576) {
			DEBUG_COUNTERS.mushroomSupportConvertedToMud += 1L;
		}
	}

	public static void recordMushroomSupportConversionSkippedUnsafe() {
		DEBUG_COUNTERS.mushroomSupportConversionSkippedUnsafe += 1L;
	}

	public static void recordMushroomSupportReplacementSkipped(class_2338 pos) {
		DEBUG_COUNTERS.mushroomAboveDetected += 1L;
		DEBUG_COUNTERS.mushroomProtected += 1L;
		DEBUG_COUNTERS.mushroomConversionSkipped += 1L;
		DEBUG_COUNTERS.mushroomSupportReplacementSkipped += 1L;
		DEBUG_COUNTERS.mushroomSupportBlocksSkipped += 1L;
		DEBUG_COUNTERS.mushroomBreaksPrevented += 1L;
	}

	/**
	 * Outside swamp-like biomes nothing is recorded, not even cleanup tracking. Otherwise every
	 * call refreshes the chunk's cleanup deadline, and a mushroom above, before or after, counts
	 * the replacement as under a mushroom. A nearby mushroom also triggers an immediate sweep of
	 * matching item drops around pos, on top of the delayed per-chunk cleanup. Each call adds one
	 * event to the bounded history.
	 */
	public static void recordSwampReplacement(
			class_3218 level,
			class_2338 pos,
			class_2680 oldState,
			class_2680 newState,
			class_2680 aboveBefore,
			class_2680 aboveAfter,
			String system
	) {
		if (!MudEnvironmentHandler.isSwampLikeBiome(level, pos)) {
			return;
		}

		boolean aboveMushroomBefore = MudEnvironmentHandler.isMushroom(aboveBefore);
		boolean aboveMushroomAfter = MudEnvironmentHandler.isMushroom(aboveAfter);
		boolean nearbyMushroom = MudEnvironmentHandler.hasNearbyMushroomForSwampConversion(level, pos);
		String biomeId = MudEnvironmentHandler.biomeId(level, pos);
		String oldBlock = blockId(oldState);
		String newBlock = blockId(newState);
		String beforeAbove = blockId(aboveBefore);
		String afterAbove = blockId(aboveAfter);

		DEBUG_COUNTERS.swampReplacementsTotal += 1L;
		// Tracking happens before the drop sweep below, so later passes revisit the chunk even
		// when the immediate sweep removes everything.
		trackMushroomCleanupChunk(level, pos);
		if (aboveMushroomBefore || aboveMushroomAfter) {
			DEBUG_COUNTERS.swampReplacementsUnderMushroom += 1L;
			DEBUG_COUNTERS.mushroomSupportBlocksConverted += 1L;
			DEBUG_COUNTERS.mushroomSupportReplacementStillHappened += 1L;
		}
		if (nearbyMushroom) {
			DEBUG_COUNTERS.swampReplacementsNearMushroom += 1L;
			// Immediate sweep in a box five blocks wide on each axis around pos; see
			// discardMushroomDropsNearReplacement.
			discardMushroomDropsNearReplacement(level, pos);
		}

		addReplacementEvent(new MushroomReplacementEvent(
				pos.method_10062(),
				oldBlock,
				newBlock,
				biomeId,
				system,
				beforeAbove,
				afterAbove,
				aboveMushroomBefore,
				aboveMushroomAfter,
				nearbyMushroom,
				serverTicks
		));
	}

	/**
	 * Appends, then trims from the head: with the cap at 128, the 129th event evicts the oldest
	 * one.
	 */
	private static void addReplacementEvent(MushroomReplacementEvent event) {
		RECENT_REPLACEMENT_EVENTS.addLast(event);
		while (RECENT_REPLACEMENT_EVENTS.size() > MAX_REPLACEMENT_EVENTS) {
			RECENT_REPLACEMENT_EVENTS.removeFirst();
		}
	}

	/**
	 * Linear scan over at most 128 events by squared distance. The comparison is strict, so among
	 * equal distances the earliest event in the deque, the oldest, wins. An empty history returns
	 * "none".
	 */
	public static String nearestReplacementEventSummary(class_2338 pos) {
		MushroomReplacementEvent nearest = null;
		long nearestDistance = Long.MAX_VALUE;
		for (MushroomReplacementEvent event : RECENT_REPLACEMENT_EVENTS) {
			// Differences are widened to long before squaring; a difference of 100,000 squares to
			// 10^10, outside int range.
			long dx = (long) event.pos.method_10263() - pos.method_10263();
			long dy = (long) event.pos.method_10264() - pos.method_10264();
			long dz = (long) event.pos.method_10260() - pos.method_10260();
			long distance = dx * dx + dy * dy + dz * dz;
			if (distance < nearestDistance) {
				nearestDistance = distance;
				nearest = event;
			}
		}
		if (nearest == null) {
			return "none";
		}
		return "system=" + nearest.system
				+ ", pos=" + nearest.pos
				+ ", distanceSq=" + nearestDistance
				+ ", biome=" + nearest.biomeId
				+ ", old=" + nearest.oldBlock
				+ ", new=" + nearest.newBlock
				+ ", aboveBefore=" + nearest.aboveBefore
				+ ", aboveAfter=" + nearest.aboveAfter
				+ ", aboveMushroomBefore=" + nearest.aboveMushroomBefore
				+ ", aboveMushroomAfter=" + nearest.aboveMushroomAfter
				+ ", nearbyMushroom=" + nearest.nearbyMushroom
				+ ", tick=" + nearest.tick;
	}

	/**
	 * Only the block goes into the text, not the full state, so two states of one block give the
	 * same id.
	 */
	private static String blockId(class_2680 state) {
		return class_7923.field_41175.method_10221(state.method_26204()).toString();
	}

	private static void discardMushroomDropsNearReplacement(class_3218 level, class_2338 pos) {
		// The unit box of pos grown by 2 on every side spans five blocks per axis, from pos - 2 to
		// pos + 3. Unlike the per-chunk pass, every matching item in it is removed, whatever its
		// biome or the terrain around it.
		class_238 box = new class_238(
				pos.method_10263(),
				pos.method_10264(),
				pos.method_10260(),
				pos.method_10263() + 1.0D,
				pos.method_10264() + 1.0D,
				pos.method_10260() + 1.0D
		).method_1014(2.0D);

		List<class_1542> droppedMushrooms = level.method_8390(
				class_1542.class,
				box,
				mushroom -> mushroom.method_6983().method_31574(class_2246.field_10251.method_8389())
						|| mushroom.method_6983().method_31574(class_2246.field_10559.method_8389())
		);
		for (class_1542 item : droppedMushrooms) {
			item.method_5650(class_1297.class_5529.field_26999);
			DEBUG_COUNTERS.mushroomDroppedAfterReplacement += 1L;
			DEBUG_COUNTERS.mushroomItemsCleanedAfterReplacement += 1L;
		}
	}

	/**
	 * Maps the chunk key to an expiry 60 units past level.method_8510(). put on an existing key
	 * extends its deadline but keeps its LinkedHashMap position, and mushroomCleanupChunksTracked
	 * rises only for keys not yet tracked.
	 */
	private static void trackMushroomCleanupChunk(class_3218 level, class_2338 pos) {
		long chunkKey = new class_1923(pos).method_8324();
		Map<Long, Long> cleanupChunks = MUSHROOM_CLEANUP_CHUNKS.computeIfAbsent(level, ignored -> new LinkedHashMap<>());
		if (!cleanupChunks.containsKey(chunkKey)) {
			DEBUG_COUNTERS.mushroomCleanupChunksTracked += 1L;
		}
		cleanupChunks.put(chunkKey, level.method_8510() + MUSHROOM_DROP_CLEANUP_TICKS);
	}

	/**
	 * The box spans the chunk's full block bounds, with +1.0 so the max edge covers the last
	 * block, and the level's full height. Each item is judged by the biome at its own block
	 * position. Automatic passes also require muddy terrain nearby, while manual passes do not.
	 * Returns the number of items removed.
	 */
	private static int cleanupMushroomDropsInChunk(class_3218 level, class_1923 chunkPos, boolean manual) {
		class_238 box = new class_238(
				chunkPos.method_8326(),
				level.method_31607(),
				chunkPos.method_8328(),
				chunkPos.method_8327() + 1.0D,
				level.method_31607() + level.method_31605(),
				chunkPos.method_8329() + 1.0D
		);
		List<class_1542> droppedMushrooms = level.method_8390(
				class_1542.class,
				box,
				mushroom -> mushroom.method_6983().method_31574(class_2246.field_10251.method_8389())
						|| mushroom.method_6983().method_31574(class_2246.field_10559.method_8389())
		);

		int removed = 0;
		for (class_1542 item : droppedMushrooms) {
			class_2338 itemPos = item.method_24515();
			// Counts every skipped item, so the same item can be counted again on each later pass
			// over its chunk.
			if (!MudEnvironmentHandler.isSwampLikeBiome(level, itemPos)) {
				DEBUG_COUNTERS.mushroomCleanupSkippedOutsideSwamp += 1L;
				continue;
			}

			// hasNearbyMuddyTerrain runs only on automatic passes; cleanupMushroomDropsAround
			// passes manual as true and skips it.
			if (!manual && !hasNearbyMuddyTerrain(level, itemPos)) {
				continue;
			}

			item.method_5650(class_1297.class_5529.field_26999);
			removed++;
			DEBUG_COUNTERS.mushroomItemEntitiesCleaned += 1L;
		}

		return removed;
	}

	/**
	 * Searches a 7×5×7 box of 245 positions around center and returns at the first muddy state;
	 * positions failing method_22340 are passed over.
	 */
	private static boolean hasNearbyMuddyTerrain(class_3218 level, class_2338 center) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int x = -3; x <= 3; x++) {
			for (int y = -2; y <= 2; y++) {
				for (int z = -3; z <= 3; z++) {
					pos.method_10103(center.method_10263() + x, center.method_10264() + y, center.method_10260() + z);
					if (level.method_22340(pos) && MudEnvironmentHandler.isMuddy(level.method_8320(pos))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Manual sweep over the (2r + 1)² chunks around center, summing their removals; radius 1
	 * covers 9 chunks.
	 */
	public static int cleanupMushroomDropsAround(class_3218 level, class_1923 center, int radius) {
		int removed = 0;
		for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++) {
			for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++) {
				removed += cleanupMushroomDropsInChunk(level, new class_1923(x, z), true);
			}
		}
		return removed;
	}

	public static void recordViscousMudWaterMovementAdjusted() {
		DEBUG_COUNTERS.viscousMudEntityInsideCalls += 1L;
		DEBUG_COUNTERS.viscousMudWaterMovementAdjusted += 1L;
	}

	public static void recordViscousMudAirMovementAdjusted() {
		DEBUG_COUNTERS.viscousMudEntityInsideCalls += 1L;
		DEBUG_COUNTERS.viscousMudAirMovementAdjusted += 1L;
	}

	public static void recordViscousMudNaturalDryingBlocked() {
		DEBUG_COUNTERS.viscousMudNaturalDryingBlocked += 1L;
	}

	public static void recordViscousMudLavaDryingExecuted() {
		DEBUG_COUNTERS.viscousMudLavaDryingExecuted += 1L;
	}

	public static void recordViscousMudNetherDryingExecuted() {
		DEBUG_COUNTERS.viscousMudNetherDryingExecuted += 1L;
	}

	/**
	 * Builds one comma-separated key=value line mixing config flags, constants and counters.
	 * Several keys report one source under two names, for example mushroomProtected and
	 * mushroomsProtected. The two water-contact conversion keys show 0 whenever that config flag
	 * is off, whatever the counters hold.
	 */
	public static String debugSummary() {
		// Humid-biome wetting is always reported as disabled; the config value is still queried.
		return MudWorldgenConverter.statusSummary()
				+ ", biomeFinalizerEnabled=" + true
				+ ", automaticFinalizerEnabled=" + true
				+ ", finalizerWaterContactConversionEnabled=" + MudDebugConfig.finalizerWaterContactConversionEnabled()
				+ ", gradualWaterContactConversionEnabled=" + MudDebugConfig.waterContactConversionEnabled()
				+ ", waterContactConversionEnabled=" + MudDebugConfig.waterContactConversionEnabled()
				+ ", neighborMudSpreadEnabled=" + MudDebugConfig.neighborMudSpreadEnabled()
				+ ", randomTickMudConversionEnabled=" + MudDebugConfig.randomTickMudConversionEnabled()
				+ ", playerScannerEnabled=" + MudDebugConfig.playerScannerEnabled()
				+ ", gradualHumidBiomeWettingEnabled=" + (MudDebugConfig.gradualHumidBiomeWettingEnabled() && false)
				+ ", chunksInQueue=" + chunkQueueSize()
				+ ", lavaDryQueue=" + lavaDryQueueSize()
				+ ", queue=" + queueSize()
				+ ", conversionsByWorldgen=" + MudWorldgenConverter.conversionsByWorldgen()
				+ ", conversionsByBiomeFinalizer=" + MudWorldgenConverter.conversionsByBiomeFinalizer()
				+ ", conversionsByFinalizerWaterContact=" + MudWorldgenConverter.conversionsByFinalizerWaterContact()
				+ ", conversionsByGradualWaterContact=" + (MudDebugConfig.waterContactConversionEnabled() ? DEBUG_COUNTERS.totalConversions() : 0L)
				+ ", conversionsByWaterContact=" + (MudDebugConfig.waterContactConversionEnabled() ? DEBUG_COUNTERS.totalConversions() : 0L)
				+ ", conversionsByScanner=" + scannerConversionCount()
				+ ", conversionsByManual=" + MudWorldgenConverter.conversionsByManualFinalizer()
				+ ", conversionsByNeighborUpdate=" + 0
				+ ", conversionsByNeighbor=" + 0
				+ ", playerAutoScans=" + DEBUG_COUNTERS.playerAutoScans
				+ ", autoChunksRescanned=" + DEBUG_COUNTERS.autoChunksRescanned
				+ ", chunksRescannedNearPlayers=" + DEBUG_COUNTERS.chunksRescannedNearPlayers
				+ ", repeatedCleanupPasses=" + DEBUG_COUNTERS.repeatedCleanupPasses
				+ ", autoPlayerChunksQueued=" + DEBUG_COUNTERS.autoPlayerChunksQueued
				+ ", chunkLoadChunksQueued=" + DEBUG_COUNTERS.chunkLoadChunksQueued
				+ ", swampChunksQueued=" + DEBUG_COUNTERS.swampChunksQueued
				+ ", swampWetConversions=" + DEBUG_COUNTERS.swampWetConversions
				+ ", swampLikeConversions=" + DEBUG_COUNTERS.swampLikeConversions
				+ ", muddyJunglesEnabled=" + true
				+ ", gradualHumidBiomeWettingCoreEnabled=" + false
				+ ", jungleViscousMudEnabled=" + true
				+ ", jungleLikeConversions=" + DEBUG_COUNTERS.jungleLikeConversions
				+ ", jungleGrassConvertedToMuddyGrass=" + DEBUG_COUNTERS.jungleGrassConvertedToMuddyGrass
				+ ", jungleGrassConvertedToPlainMud=" + DEBUG_COUNTERS.jungleGrassConvertedToPlainMud
				+ ", vanillaSwampConversions=" + DEBUG_COUNTERS.vanillaSwampConversions
				+ ", mangroveSwampConversions=" + DEBUG_COUNTERS.mangroveSwampConversions
				+ ", swampGrassConverted=" + DEBUG_COUNTERS.swampGrassConverted
				+ ", mangroveGrassConverted=" + DEBUG_COUNTERS.mangroveGrassConverted
				+ ", swampMushroomProtected=" + DEBUG_COUNTERS.swampMushroomProtected
				+ ", mushroomAboveDetected=" + DEBUG_COUNTERS.mushroomAboveDetected
				+ ", mushroomSurvivalPatched=" + true
				+ ", mushroomSurvivalPatchActive=" + true
				+ ", hardMushroomSupportProtectionActive=" + true
				+ ", mushroomSupportsChecked=" + DEBUG_COUNTERS.mushroomSupportsChecked
				+ ", mushroomCanSurviveOnMud=" + DEBUG_COUNTERS.mushroomAllowedOnMud
				+ ", mushroomProtected=" + DEBUG_COUNTERS.mushroomProtected
				+ ", mushroomsProtected=" + DEBUG_COUNTERS.mushroomProtected
				+ ", mushroomAllowedOnMud=" + DEBUG_COUNTERS.mushroomAllowedOnMud
				+ ", mushroomConversionsAllowed=" + DEBUG_COUNTERS.mushroomProtected
				+ ", mushroomConversionSkipped=" + DEBUG_COUNTERS.mushroomConversionSkipped
				+ ", mushroomSupportProtectionChecks=" + DEBUG_COUNTERS.mushroomSupportProtectionChecks
				+ ", mushroomNearbyProtectionChecks=" + DEBUG_COUNTERS.mushroomNearbyProtectionChecks
				+ ", mushroomNearbyProtectedConversionsSkipped=" + DEBUG_COUNTERS.mushroomNearbyProtectedConversionsSkipped
				+ ", mushroomDropsDetected=" + DEBUG_COUNTERS.mushroomDropsDetected
				+ ", mushroomItemsDetected=" + DEBUG_COUNTERS.mushroomItemsDetected
				+ ", mushroomSupportProtected=" + DEBUG_COUNTERS.mushroomSupportProtected
				+ ", mushroomSupportReplacementAttemptBlocked=" + DEBUG_COUNTERS.mushroomSupportReplacementAttemptBlocked
				+ ", mushroomSupportBlocksConverted=" + DEBUG_COUNTERS.mushroomSupportBlocksConverted
				+ ", mushroomSupportBlocksSkipped=" + DEBUG_COUNTERS.mushroomSupportBlocksSkipped
				+ ", mushroomSupportConvertedSafely=" + DEBUG_COUNTERS.mushroomSupportConvertedSafely
				+ ", mushroomSupportConversionSkippedUnsafe=" + DEBUG_COUNTERS.mushroomSupportConversionSkippedUnsafe
				+ ", mushroomSupportConvertedToMuddyGrass=" + DEBUG_COUNTERS.mushroomSupportConvertedToMuddyGrass
				+ ", mushroomSupportConvertedToMud=" + DEBUG_COUNTERS.mushroomSupportConvertedToMud
				+ ", mushroomSupportConversionsSkipped=" + DEBUG_COUNTERS.mushroomConversionSkipped
				+ ", mushroomConversionsSkipped=" + DEBUG_COUNTERS.mushroomConversionSkipped
				+ ", mushroomSupportReplacementSkipped=" + DEBUG_COUNTERS.mushroomSupportReplacementSkipped
				+ ", mushroomSupportReplacementStillHappened=" + DEBUG_COUNTERS.mushroomSupportReplacementStillHappened
				+ ", mushroomDroppedAfterReplacement=" + DEBUG_COUNTERS.mushroomDroppedAfterReplacement
				+ ", mushroomItemsCleanedAfterReplacement=" + DEBUG_COUNTERS.mushroomItemsCleanedAfterReplacement
				+ ", mushroomDropsSuppressedDuringConversion=" + DEBUG_COUNTERS.mushroomDropsSuppressedDuringConversion
				+ ", mushroomDropsSuppressed=" + DEBUG_COUNTERS.mushroomDropsSuppressedDuringConversion
				+ ", mushroomDropsAllowedNormalGameplay=" + DEBUG_COUNTERS.mushroomDropsAllowedNormalGameplay
				+ ", conversionContextActiveTicks=" + DEBUG_COUNTERS.conversionContextActiveTicks
				+ ", swampConversionsWithDropSuppression=" + DEBUG_COUNTERS.swampConversionsWithDropSuppression
				+ ", mushroomItemEntitiesCleaned=" + DEBUG_COUNTERS.mushroomItemEntitiesCleaned
				+ ", mushroomCleanupChunksTracked=" + DEBUG_COUNTERS.mushroomCleanupChunksTracked
				+ ", mushroomCleanupSkippedOutsideSwamp=" + DEBUG_COUNTERS.mushroomCleanupSkippedOutsideSwamp
				+ ", mushroomDropSuppressionHookInstalled=" + true
				+ ", swampReplacementsTotal=" + DEBUG_COUNTERS.swampReplacementsTotal
				+ ", swampReplacementsUnderMushroom=" + DEBUG_COUNTERS.swampReplacementsUnderMushroom
				+ ", swampReplacementsNearMushroom=" + DEBUG_COUNTERS.swampReplacementsNearMushroom
				+ ", swampReplacementsNearMushroomSkipped=" + DEBUG_COUNTERS.swampReplacementsNearMushroomSkipped
				+ ", mushroomBreaksPrevented=" + DEBUG_COUNTERS.mushroomBreaksPrevented
				+ ", mushroomProtectionMode=convert_to_safe_muddy_support"
				+ ", customMushroomGenerationDisabled=" + true
				+ ", customMushroomGenerationEnabled=" + false
				+ ", customMushroomFeaturesRegistered=" + 0
				+ ", manualMushroomPlacementEnabled=" + false
				+ ", mushroomManualPlacementEnabled=" + false
				+ ", mushroomGenerationRollback=" + true
				+ ", viscousMudSpreadConversions=" + 0
				+ ", lavaDryChecksScheduled=" + DEBUG_COUNTERS.lavaDryChecksScheduled
				+ ", lavaDryChecksProcessed=" + DEBUG_COUNTERS.lavaDryChecksProcessed
				+ ", lavaDryConversions=" + DEBUG_COUNTERS.lavaDryConversions
				+ ", lavaDryingScheduled=" + DEBUG_COUNTERS.lavaDryingScheduled
				+ ", lavaDryingExecuted=" + DEBUG_COUNTERS.lavaDryingExecuted
				+ ", lavaDryingSkippedInWetBiome=" + DEBUG_COUNTERS.lavaDryingSkippedInWetBiome
				+ ", lavaDryingSkippedInSwampLike=" + DEBUG_COUNTERS.lavaDryingSkippedInSwampLike
				+ ", lavaDryingSkippedInJungleLike=" + DEBUG_COUNTERS.lavaDryingSkippedInJungleLike
				+ ", lavaDryingBlockedByWater=" + DEBUG_COUNTERS.lavaDryingBlockedByWater
				+ ", lavaDryingBlockedBySwamp=" + DEBUG_COUNTERS.lavaDryingBlockedBySwamp
				+ ", lavaDryingBlockedByJungle=" + DEBUG_COUNTERS.lavaDryingBlockedByJungle
				+ ", lavaDryingSucceeded=" + DEBUG_COUNTERS.lavaDryingSucceeded
				+ ", viscousMudGenerationPasses=" + DEBUG_COUNTERS.viscousMudGenerationPasses
				+ ", viscousMudGenerated=" + DEBUG_COUNTERS.viscousMudGenerated
				+ ", viscousMudGeneratedSwampSurface=" + DEBUG_COUNTERS.viscousMudGeneratedSwampSurface
				+ ", viscousMudGeneratedSwampUnderwater=" + DEBUG_COUNTERS.viscousMudGeneratedSwampUnderwater
				+ ", viscousMudGeneratedJungleWater=" + DEBUG_COUNTERS.viscousMudGeneratedJungleWater
				+ ", viscousMudGeneratedRiverUnderwater=" + DEBUG_COUNTERS.viscousMudGeneratedRiverUnderwater
				+ ", viscousMudGeneratedOceanUnderwater=" + DEBUG_COUNTERS.viscousMudGeneratedOceanUnderwater
				+ ", viscousMudClustersGenerated=" + DEBUG_COUNTERS.viscousMudClustersGenerated
				+ ", viscousMudClusterPlacements=" + DEBUG_COUNTERS.viscousMudClusterPlacements
				+ ", viscousMudSkippedPlantSafety=" + DEBUG_COUNTERS.viscousMudSkippedPlantSafety
				+ ", viscousMudSkippedMushroomProtection=" + DEBUG_COUNTERS.viscousMudSkippedMushroomProtection
				+ ", viscousMudSkippedWrongBiome=" + DEBUG_COUNTERS.viscousMudSkippedWrongBiome
				+ ", viscousMudSkippedNoMudCandidate=" + DEBUG_COUNTERS.viscousMudSkippedNoMudCandidate
				+ ", viscousMudWaterSafeChecks=" + DEBUG_COUNTERS.viscousMudWaterSafeChecks
				+ ", viscousMudSkippedForPlantSafety=" + DEBUG_COUNTERS.viscousMudSkippedForPlantSafety
				+ ", viscousMudWaterStableChecks=" + DEBUG_COUNTERS.viscousMudWaterStableChecks
				+ ", viscousMudNaturalDryingBlocked=" + DEBUG_COUNTERS.viscousMudNaturalDryingBlocked
				+ ", viscousMudLavaDryingExecuted=" + DEBUG_COUNTERS.viscousMudLavaDryingExecuted
				+ ", viscousMudNetherDryingExecuted=" + DEBUG_COUNTERS.viscousMudNetherDryingExecuted
				+ ", viscousMudEntityInsideCalls=" + DEBUG_COUNTERS.viscousMudEntityInsideCalls
				+ ", viscousMudWaterMovementAdjusted=" + DEBUG_COUNTERS.viscousMudWaterMovementAdjusted
				+ ", viscousMudAirMovementAdjusted=" + DEBUG_COUNTERS.viscousMudAirMovementAdjusted
				+ ", chunksQueued=" + DEBUG_COUNTERS.chunksQueued
				+ ", chunksScanned=" + DEBUG_COUNTERS.chunksScanned
				+ ", positionsChecked=" + DEBUG_COUNTERS.positionsChecked
				+ ", dirtFound=" + DEBUG_COUNTERS.dirtFound
				+ ", farmlandFound=" + DEBUG_COUNTERS.farmlandFound
				+ ", waterContacts=" + DEBUG_COUNTERS.waterContactsFound
				+ ", directWaterContacts=" + DEBUG_COUNTERS.directWaterContacts
				+ ", verticalWaterContacts=" + DEBUG_COUNTERS.verticalWaterContacts
				+ ", aquaticPlantWaterContacts=" + DEBUG_COUNTERS.aquaticPlantWaterContacts
				+ ", waterFluidPositionsFound=" + DEBUG_COUNTERS.waterFluidPositionsFound
				+ ", waterPositionsFound=" + DEBUG_COUNTERS.waterPositionsFound
				+ ", waterFirstNeighborChecks=" + DEBUG_COUNTERS.waterFirstNeighborChecks
				+ ", underwaterSurfaceCandidates=" + DEBUG_COUNTERS.underwaterSurfaceCandidates
				+ ", readyCandidatesFound=" + DEBUG_COUNTERS.readyCandidatesFound
				+ ", readyCandidatesConverted=" + DEBUG_COUNTERS.readyCandidatesConverted
				+ ", readyCandidatesMissed=" + DEBUG_COUNTERS.readyCandidatesMissed
				+ ", autoReadyCandidatesFound=" + DEBUG_COUNTERS.autoReadyCandidatesFound
				+ ", autoReadyCandidatesConverted=" + DEBUG_COUNTERS.autoReadyCandidatesConverted
				+ ", autoReadyCandidatesMissed=" + DEBUG_COUNTERS.autoReadyCandidatesMissed
				+ ", candidatesReady=" + DEBUG_COUNTERS.candidatesReady
				+ ", tryConvertCalls=" + DEBUG_COUNTERS.tryConvertCalls
				+ ", setBlockStateCalls=" + DEBUG_COUNTERS.setBlockStateCalls
				+ ", setBlockStateSuccess=" + DEBUG_COUNTERS.setBlockStateSuccess
				+ ", setBlockStateFailed=" + DEBUG_COUNTERS.setBlockStateFailed
				+ ", successfulConversions=" + DEBUG_COUNTERS.totalConversions()
				+ ", waterFirstConversions=" + DEBUG_COUNTERS.waterFirstConversions
				+ ", dirtFirstConversions=" + DEBUG_COUNTERS.dirtFirstConversions
				+ ", solidBlockedAbove=" + DEBUG_COUNTERS.solidBlockedAbove
				+ ", dirtConverted=" + DEBUG_COUNTERS.dirtConverted
				+ ", farmlandConverted=" + DEBUG_COUNTERS.farmlandConverted
				+ ", muddyFarmlandConverted=" + DEBUG_COUNTERS.muddyFarmlandConverted
				+ ", cropSafeFarmlandConversions=" + DEBUG_COUNTERS.cropSafeFarmlandConversions
				+ ", cropUnsafeFarmlandSkips=" + DEBUG_COUNTERS.cropUnsafeFarmlandSkips
				+ ", plantSafeConversions=" + DEBUG_COUNTERS.plantSafeConversions
				+ ", plantUnsafeSkips=" + DEBUG_COUNTERS.plantUnsafeSkips
				+ ", totalConversions=" + DEBUG_COUNTERS.totalConversions()
				+ ", remainingConvertibleWaterContacts=" + DEBUG_COUNTERS.remainingConvertibleWaterContacts
				+ ", skippedAbove=" + DEBUG_COUNTERS.skippedAbove
				+ ", sameTarget=" + DEBUG_COUNTERS.sameTarget;
	}

	/**
	 * Configuration and queue view rather than counters. queueSize already includes the chunk and
	 * lava-dry queues, so the three size fields overlap.
	 */
	public static String statusSummary() {
		// Humid-biome wetting is always reported as disabled; the config value is still queried.
		return MudWorldgenConverter.statusSummary()
				+ ", biomeFinalizerEnabled=" + true
				+ ", automaticFinalizerEnabled=" + true
				+ ", finalizerWaterContactConversionEnabled=" + MudDebugConfig.finalizerWaterContactConversionEnabled()
				+ ", gradualWaterContactConversionEnabled=" + MudDebugConfig.waterContactConversionEnabled()
				+ ", waterContactConversionEnabled=" + MudDebugConfig.waterContactConversionEnabled()
				+ ", neighborMudSpreadEnabled=" + MudDebugConfig.neighborMudSpreadEnabled()
				+ ", randomTickMudConversionEnabled=" + MudDebugConfig.randomTickMudConversionEnabled()
				+ ", playerScannerEnabled=" + MudDebugConfig.playerScannerEnabled()
				+ ", gradualHumidBiomeWettingEnabled=" + (MudDebugConfig.gradualHumidBiomeWettingEnabled() && false)
				+ ", scannerEnabled=" + MudDebugConfig.playerScannerEnabled()
				+ ", fallbackScannerEnabled=" + false
				+ ", chunkLoadScannerEnabled=" + false
				+ ", scannerCurrentlyConverting=" + scannerCurrentlyConverting()
				+ ", playerScanRadius=" + PLAYER_SCAN_RADIUS_CHUNKS
				+ ", scanRadiusChunks=" + PLAYER_SCAN_RADIUS_CHUNKS
				+ ", playerScanInterval=" + PLAYER_SCAN_INTERVAL_TICKS
				+ ", scanIntervalTicks=" + PLAYER_SCAN_INTERVAL_TICKS
				+ ", chunkCooldown=" + PLAYER_CHUNK_RESCAN_COOLDOWN_TICKS
				+ ", playerChunkCooldownTicks=" + PLAYER_CHUNK_RESCAN_COOLDOWN_TICKS
				+ ", queueSize=" + queueSize()
				+ ", chunksQueued=" + DEBUG_COUNTERS.chunksQueued
				+ ", chunksInQueue=" + chunkQueueSize()
				+ ", lavaDryQueue=" + lavaDryQueueSize()
				+ ", maxPositionsPerTick=" + MAX_POSITIONS_PER_TICK
				+ ", maxChunkQueueSizePerWorld=" + MAX_CHUNK_QUEUE_SIZE_PER_WORLD
				+ ", automaticFullSweepEnabled=" + false
				+ ", currentPerformanceMode=release_lightweight"
				+ ", rescanDelaysTicks=disabled"
				+ ", positionsProcessedLastTick=" + positionsProcessedLastTick
				+ ", avgPositionsPerProcessingTick=" + averagePositionsPerProcessingTick()
				+ ", lastAutoScanTick=" + lastAutoScanTick
				+ ", currentServerTick=" + serverTicks
				+ ", chunksQueuedNearPlayersLastCycle=" + chunksQueuedNearPlayersLastCycle
				+ ", lastConversionSource=" + MudWorldgenConverter.lastConversionSource();
	}

	/**
	 * Zero when both flags are off; otherwise totalConversions() plus the swamp-wet, jungle-like
	 * and lava-dry counts. Example: 5 conversions, 3 swamp-wet, 1 jungle-like and 2 lava-dry give
	 * 11.
	 */
	private static long scannerConversionCount() {
		if (!MudDebugConfig.playerScannerEnabled() && !MudDebugConfig.waterContactConversionEnabled()) {
			return 0L;
		}

		return DEBUG_COUNTERS.totalConversions()
				+ DEBUG_COUNTERS.swampWetConversions
				+ DEBUG_COUNTERS.jungleLikeConversions
				+ DEBUG_COUNTERS.lavaDryConversions;
	}

	/**
	 * queueSize alone already covers the other two totals; any waiting task in any level makes
	 * this true.
	 */
	private static boolean scannerCurrentlyConverting() {
		return queueSize() > 0 || chunkQueueSize() > 0 || lavaDryQueueSize() > 0;
	}

	/**
	 * Integer division truncates, so 1801 units over 4 ticks gives 450; with no counted ticks it
	 * returns 0 instead of dividing by zero.
	 */
	private static long averagePositionsPerProcessingTick() {
		return ticksWithProcessing == 0L ? 0L : positionsProcessedTotal / ticksWithProcessing;
	}

	/**
	 * For each chunk whose lookup yields a class_2818, clears the processed mark and queues a
	 * forced normal scan. It then runs the water-first and underwater-surface passes at once, with
	 * conversion on. The queued task walks the same chunk again later through tick, but only while
	 * the scanner flag is on.
	 */
	public static AreaCleanResult cleanNearby(class_3218 level, class_1923 center, int chunkRadius) {
		AreaScanCounters counters = new AreaScanCounters();
		forEachLoadedChunk(level, center, chunkRadius, (chunkPos, levelChunk) -> {
			counters.chunksSelected++;
			clearProcessedState(level, chunkPos);
			if (enqueue(level, chunkPos, 0, 0, true)) {
				counters.chunksEnqueued++;
			}
			scanChunkWaterFirstNow(level, levelChunk, counters, true);
			scanChunkUnderwaterSurfacesNow(level, levelChunk, counters, true);
		});
		return new AreaCleanResult(
				counters.chunksSelected,
				counters.chunksEnqueued,
				counters.waterPositionsFound,
				counters.underwaterSurfaceBlocksFound,
				counters.candidatesReady,
				counters.conversionsDone,
				queueSize()
		);
	}

	/**
	 * Read-only, since both passes inspect without converting. A block may be counted by both
	 * passes, and more than once by the surface pass when it neighbours several surface columns.
	 * convertibleBlocksTouchingWater and convertibleBlocksThatWouldConvert come from the same
	 * increments in recordAreaResult, so here they are equal.
	 */
	public static AreaCheckResult checkArea(class_3218 level, class_1923 center, int chunkRadius) {
		AreaScanCounters counters = new AreaScanCounters();
		forEachLoadedChunk(level, center, chunkRadius, (chunkPos, levelChunk) -> {
			counters.chunksSelected++;
			scanChunkConvertiblesNow(level, levelChunk, counters);
			scanChunkUnderwaterSurfacesNow(level, levelChunk, counters, false);
		});
		return new AreaCheckResult(
				counters.chunksSelected,
				counters.convertibleTouchingWater,
				counters.candidatesReady,
				counters.skippedNoWater,
				counters.skippedSafety,
				counters.skippedAlreadyTarget,
				counters.skippedNoMapping
		);
	}

	/**
	 * Like cleanNearby, but with one immediate ready sweep instead of the water-first and surface
	 * passes; misses are tallied by reason.
	 */
	public static StuckCleanResult cleanStuck(class_3218 level, class_1923 center, int chunkRadius) {
		AreaScanCounters counters = new AreaScanCounters();
		forEachLoadedChunk(level, center, chunkRadius, (chunkPos, levelChunk) -> {
			counters.chunksSelected++;
			clearProcessedState(level, chunkPos);
			if (enqueue(level, chunkPos, 0, 0, true)) {
				counters.chunksEnqueued++;
			}
			scanReadySweepNow(level, levelChunk, counters);
		});
		return new StuckCleanResult(
				counters.chunksSelected,
				counters.candidatesReady,
				counters.conversionsDone,
				counters.readyMissed,
				counters.missedReasons(),
				queueSize()
		);
	}

	/**
	 * Sums chunk tasks, queued positions and lava-dry tasks across every level, delayed tasks
	 * included.
	 */
	public static int queueSize() {
		int size = 0;
		for (Queue<ChunkScanTask> queue : QUEUES.values()) {
			size += queue.size();
		}
		for (Queue<Long> queue : POSITION_QUEUES.values()) {
			size += queue.size();
		}
		size += lavaDryQueueSize();
		return size;
	}

	private static int chunkQueueSize() {
		int size = 0;
		for (Queue<ChunkScanTask> queue : QUEUES.values()) {
			size += queue.size();
		}
		return size;
	}

	private static int lavaDryQueueSize() {
		int size = 0;
		for (Queue<LavaDryTask> queue : LAVA_DRY_QUEUES.values()) {
			size += queue.size();
		}
		return size;
	}

	/**
	 * Packed position plus a countdown that processLavaDryQueue decrements in place.
	 */
	private static final class LavaDryTask {
		private final long packedPos;
		private int delayTicks;

		private LavaDryTask(long packedPos, int delayTicks) {
			this.packedPos = packedPos;
			this.delayTicks = delayTicks;
		}
	}

	/**
	 * Walks the inclusive square and calls consumer only for chunks whose lookup yields a
	 * class_2818. Other chunks are skipped silently, so callers never count them in
	 * chunksSelected.
	 */
	private static void forEachLoadedChunk(
			class_3218 level,
			class_1923 center,
			int chunkRadius,
			LoadedChunkConsumer consumer
	) {
		for (int x = center.field_9181 - chunkRadius; x <= center.field_9181 + chunkRadius; x++) {
			for (int z = center.field_9180 - chunkRadius; z <= center.field_9180 + chunkRadius; z++) {
				class_2791 chunk = level.method_8402(x, z, class_2806.field_12803, false);
				if (chunk instanceof class_2818 levelChunk) {
					consumer.accept(new class_1923(x, z), levelChunk);
				}
			}
		}
	}

	/**
	 * Visits every height of every column. For each water position, every neighbour except
	 * direction field_11036 that passes method_22340 and canConvert is converted when convert is
	 * true and inspected otherwise. A block next to two water positions is handled once per water
	 * position, so its result can be counted twice.
	 */
	private static void scanChunkWaterFirstNow(
			class_3218 level,
			class_2818 chunk,
			AreaScanCounters counters,
			boolean convert
	) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		int maxY = level.method_31607() + level.method_31605();
		for (int x = chunk.method_12004().method_8326(); x <= chunk.method_12004().method_8327(); x++) {
			for (int z = chunk.method_12004().method_8328(); z <= chunk.method_12004().method_8329(); z++) {
				for (int y = level.method_31607(); y < maxY; y++) {
					pos.method_10103(x, y, z);
					if (!MudContactConverter.isWaterPosition(level, pos)) {
						continue;
					}

					counters.waterPositionsFound++;
					for (class_2350 direction : class_2350.values()) {
						if (direction == class_2350.field_11036) {
							continue;
						}
						class_2338 neighborPos = pos.method_10093(direction);
						if (!level.method_22340(neighborPos) || !MudContactConverter.canConvert(level.method_8320(neighborPos))) {
							continue;
						}
						recordAreaResult(counters, convert
								? MudContactConverter.tryConvertAt(level, neighborPos, true)
								: MudContactConverter.inspectAt(level, neighborPos));
					}
				}
			}
		}
	}

	/**
	 * Inspects every convertible block in the chunk, whether or not water is near;
	 * recordAreaResult sorts each result by its reason.
	 */
	private static void scanChunkConvertiblesNow(
			class_3218 level,
			class_2818 chunk,
			AreaScanCounters counters
	) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		int maxY = level.method_31607() + level.method_31605();
		for (int x = chunk.method_12004().method_8326(); x <= chunk.method_12004().method_8327(); x++) {
			for (int z = chunk.method_12004().method_8328(); z <= chunk.method_12004().method_8329(); z++) {
				for (int y = level.method_31607(); y < maxY; y++) {
					pos.method_10103(x, y, z);
					if (!MudContactConverter.canConvert(level.method_8320(pos))) {
						continue;
					}

					recordAreaResult(counters, MudContactConverter.inspectAt(level, pos));
				}
			}
		}
	}

	/**
	 * Same column walk as processUnderwaterSurfaceColumn, with break in place of return. It also
	 * counts surface blocks, including convertible neighbours of a surface, and routes every
	 * result through recordAreaResult.
	 */
	private static void scanChunkUnderwaterSurfacesNow(
			class_3218 level,
			class_2818 chunk,
			AreaScanCounters counters,
			boolean convert
	) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int x = chunk.method_12004().method_8326(); x <= chunk.method_12004().method_8327(); x++) {
			for (int z = chunk.method_12004().method_8328(); z <= chunk.method_12004().method_8329(); z++) {
				boolean foundWaterColumn = false;
				for (int y = level.method_31607() + level.method_31605() - 1; y >= level.method_31607(); y--) {
					pos.method_10103(x, y, z);
					if (MudContactConverter.isWaterPosition(level, pos)) {
						foundWaterColumn = true;
						continue;
					}

					class_2680 state = level.method_8320(pos);
					if (!foundWaterColumn) {
						continue;
					}
					if (state.method_26215()) {
						break;
					}

					if (state.method_51366() || MudContactConverter.canConvert(state)) {
						if (MudContactConverter.canConvert(state)) {
							counters.underwaterSurfaceBlocksFound++;
							recordAreaResult(counters, convert
									? MudContactConverter.tryConvertAt(level, pos, true)
									: MudContactConverter.inspectAt(level, pos));
						}

						for (class_2350 direction : class_2350.class_2353.field_11062) {
							class_2338 neighborPos = pos.method_10093(direction);
							if (!level.method_22340(neighborPos) || !MudContactConverter.canConvert(level.method_8320(neighborPos))) {
								continue;
							}
							counters.underwaterSurfaceBlocksFound++;
							recordAreaResult(counters, convert
									? MudContactConverter.tryConvertAt(level, neighborPos, true)
									: MudContactConverter.inspectAt(level, neighborPos));
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Blocks rejected by inspection go to recordAreaResult for bucketing. Ready ones are converted
	 * with tryConvertAt and counted here directly, so candidatesReady rises once per ready block,
	 * and each miss adds its reason to the tally.
	 */
	private static void scanReadySweepNow(
			class_3218 level,
			class_2818 chunk,
			AreaScanCounters counters
	) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		int maxY = level.method_31607() + level.method_31605();
		for (int x = chunk.method_12004().method_8326(); x <= chunk.method_12004().method_8327(); x++) {
			for (int z = chunk.method_12004().method_8328(); z <= chunk.method_12004().method_8329(); z++) {
				for (int y = level.method_31607(); y < maxY; y++) {
					pos.method_10103(x, y, z);
					if (!MudContactConverter.canConvert(level.method_8320(pos))) {
						continue;
					}

					MudContactConverter.TryConvertResult inspectResult = MudContactConverter.inspectAt(level, pos);
					if (!inspectResult.wouldConvert()) {
						recordAreaResult(counters, inspectResult);
						continue;
					}

					counters.candidatesReady++;
					MudContactConverter.TryConvertResult convertResult = MudContactConverter.tryConvertAt(level, pos, true);
					if (convertResult.converted()) {
						counters.conversionsDone++;
					} else {
						counters.readyMissed++;
						counters.addMissedReason(convertResult.reason());
						logMissedReadyCandidate(convertResult);
					}
				}
			}
		}
	}

	/**
	 * Buckets by exact reason text, first match wins, and a matched reason returns before the
	 * wouldConvert and converted checks. Example: a result with reason "already target" only
	 * raises skippedAlreadyTarget. Any other reason falls through, and such a result can then
	 * raise both the ready counters and conversionsDone.
	 */
	private static void recordAreaResult(AreaScanCounters counters, MudContactConverter.TryConvertResult result) {
		if (result.reason().equals("no conversion mapping")) {
			counters.skippedNoMapping++;
			return;
		}
		if (result.reason().equals("no adjacent water fluid")) {
			counters.skippedNoWater++;
			return;
		}
		if (result.reason().equals("above block would break")) {
			counters.skippedSafety++;
			return;
		}
		if (result.reason().equals("already target")) {
			counters.skippedAlreadyTarget++;
			return;
		}
		if (result.wouldConvert()) {
			counters.convertibleTouchingWater++;
			counters.candidatesReady++;
		}
		if (result.converted()) {
			counters.conversionsDone++;
		}
	}

	private static void logMissedReadyCandidate(MudContactConverter.TryConvertResult result) {
	}

	public record RescanResult(int chunksSelected, int chunksEnqueued, int positionsEnqueued, int queueSize) {
	}

	public record AreaCleanResult(
			int chunksSelected,
			int chunksEnqueued,
			int waterPositionsFound,
			int underwaterSurfaceBlocksFound,
			int candidatesReady,
			int conversionsDone,
			int queueSize
	) {
	}

	public record AreaCheckResult(
			int chunksSelected,
			int convertibleBlocksTouchingWater,
			int convertibleBlocksThatWouldConvert,
			int skippedNoWater,
			int skippedSafety,
			int skippedAlreadyTarget,
			int skippedNoMapping
	) {
	}

	public record StuckCleanResult(
			int chunksSelected,
			int readyCandidatesFound,
			int readyCandidatesConverted,
			int readyCandidatesMissed,
			String missedReasons,
			int queueSize
	) {
	}

	private interface LoadedChunkConsumer {
		void accept(class_1923 chunkPos, class_2818 levelChunk);
	}

	/**
	 * A fresh instance is created per command call, so results never carry over between calls.
	 */
	private static final class AreaScanCounters {
		private int chunksSelected;
		private int chunksEnqueued;
		private int waterPositionsFound;
		private int underwaterSurfaceBlocksFound;
		private int convertibleTouchingWater;
		private int candidatesReady;
		private int conversionsDone;
		private int skippedNoWater;
		private int skippedSafety;
		private int skippedAlreadyTarget;
		private int skippedNoMapping;
		private int readyMissed;
		private final Map<String, Integer> missedReasons = new HashMap<>();

		/**
		 * Merging with Integer::sum counts each reason: misses "a", "a" and "b" give {a=2, b=1}.
		 */
		private void addMissedReason(String reason) {
			missedReasons.merge(reason, 1, Integer::sum);
		}

		/**
		 * HashMap.toString lists entries in no fixed order.
		 */
		private String missedReasons() {
			return missedReasons.isEmpty() ? "none" : missedReasons.toString();
		}
	}

	/**
	 * Single instance for all levels. Fields count up from 0, and reset returns every field to 0.
	 */
	private static final class DebugCounters {
		private long positionsChecked;
		private long dirtFound;
		private long farmlandFound;
		private long waterContactsFound;
		private long directWaterContacts;
		private long verticalWaterContacts;
		private long aquaticPlantWaterContacts;
		private long waterFluidPositionsFound;
		private long waterPositionsFound;
		private long waterFirstNeighborChecks;
		private long underwaterSurfaceCandidates;
		private long playerAutoScans;
		private long autoChunksRescanned;
		private long chunksRescannedNearPlayers;
		private long repeatedCleanupPasses;
		private long autoPlayerChunksQueued;
		private long chunkLoadChunksQueued;
		private long swampChunksQueued;
		private long swampWetConversions;
		private long swampLikeConversions;
		private long jungleLikeConversions;
		private long jungleGrassConvertedToMuddyGrass;
		private long jungleGrassConvertedToPlainMud;
		private long vanillaSwampConversions;
		private long mangroveSwampConversions;
		private long swampGrassConverted;
		private long mangroveGrassConverted;
		private long swampMushroomProtected;
		private long mushroomAboveDetected;
		private long mushroomSupportsChecked;
		private long mushroomProtected;
		private long mushroomAllowedOnMud;
		private long mushroomConversionSkipped;
		private long mushroomSupportProtectionChecks;
		private long mushroomNearbyProtectionChecks;
		private long mushroomNearbyProtectedConversionsSkipped;
		private long mushroomDropsDetected;
		private long mushroomSupportProtected;
		private long mushroomSupportReplacementAttemptBlocked;
		private long mushroomSupportReplacementSkipped;
		private long mushroomSupportReplacementStillHappened;
		private long mushroomBreaksPrevented;
		private long mushroomItemsDetected;
		private long mushroomSupportBlocksConverted;
		private long mushroomSupportBlocksSkipped;
		private long mushroomSupportConvertedSafely;
		private long mushroomSupportConversionSkippedUnsafe;
		private long mushroomSupportConvertedToMuddyGrass;
		private long mushroomSupportConvertedToMud;
		private long mushroomDroppedAfterReplacement;
		private long mushroomItemsCleanedAfterReplacement;
		private long mushroomDropsSuppressedDuringConversion;
		private long mushroomDropsAllowedNormalGameplay;
		private long conversionContextActiveTicks;
		private long swampConversionsWithDropSuppression;
		private long mushroomItemEntitiesCleaned;
		private long mushroomCleanupChunksTracked;
		private long mushroomCleanupSkippedOutsideSwamp;
		private long swampReplacementsTotal;
		private long swampReplacementsUnderMushroom;
		private long swampReplacementsNearMushroom;
		private long swampReplacementsNearMushroomSkipped;
		private long lavaDryChecksScheduled;
		private long lavaDryChecksProcessed;
		private long lavaDryConversions;
		private long lavaDryingScheduled;
		private long lavaDryingExecuted;
		private long lavaDryingSkippedInWetBiome;
		private long lavaDryingSkippedInSwampLike;
		private long lavaDryingSkippedInJungleLike;
		private long lavaDryingBlockedByWater;
		private long lavaDryingBlockedBySwamp;
		private long lavaDryingBlockedByJungle;
		private long lavaDryingSucceeded;
		private long viscousMudGenerationPasses;
		private long viscousMudGenerated;
		private long viscousMudGeneratedSwampSurface;
		private long viscousMudGeneratedSwampUnderwater;
		private long viscousMudGeneratedJungleWater;
		private long viscousMudGeneratedRiverUnderwater;
		private long viscousMudGeneratedOceanUnderwater;
		private long viscousMudClustersGenerated;
		private long viscousMudClusterPlacements;
		private long viscousMudSkippedPlantSafety;
		private long viscousMudSkippedMushroomProtection;
		private long viscousMudSkippedWrongBiome;
		private long viscousMudSkippedNoMudCandidate;
		private long viscousMudWaterSafeChecks;
		private long viscousMudSkippedForPlantSafety;
		private long viscousMudWaterStableChecks;
		private long viscousMudNaturalDryingBlocked;
		private long viscousMudLavaDryingExecuted;
		private long viscousMudNetherDryingExecuted;
		private long viscousMudEntityInsideCalls;
		private long viscousMudWaterMovementAdjusted;
		private long viscousMudAirMovementAdjusted;
		private long candidatesReady;
		private long tryConvertCalls;
		private long setBlockStateCalls;
		private long setBlockStateSuccess;
		private long setBlockStateFailed;
		private long waterFirstConversions;
		private long dirtFirstConversions;
		private long solidBlockedAbove;
		private long dirtConverted;
		private long grassConverted;
		private long myceliumConverted;
		private long podzolConverted;
		private long pathConverted;
		private long farmlandConverted;
		private long muddyFarmlandConverted;
		private long cropSafeFarmlandConversions;
		private long cropUnsafeFarmlandSkips;
		private long plantSafeConversions;
		private long plantUnsafeSkips;
		private long skippedAbove;
		private long sameTarget;
		private long chunksQueued;
		private long chunksScanned;
		private long chunksCompleted;
		private long chunksRetried;
		private long remainingConvertibleWaterContacts;
		private long readyCandidatesFound;
		private long readyCandidatesConverted;
		private long readyCandidatesMissed;
		private long autoReadyCandidatesFound;
		private long autoReadyCandidatesConverted;
		private long autoReadyCandidatesMissed;

		/**
		 * Each converted result type raises its own counter plus dirtFirstConversions, and
		 * SKIPPED_ABOVE and SAME_TARGET raise their own tallies. Any other value only goes through
		 * recordTryConvert.
		 */
		private void recordDirtFirst(MudContactConverter.TryConvertResult result) {
			recordTryConvert(result);
			switch (result.result()) {
				case DIRT -> {
					dirtConverted++;
					dirtFirstConversions++;
				}
				case GRASS -> {
					grassConverted++;
					dirtFirstConversions++;
				}
				case MYCELIUM -> {
					myceliumConverted++;
					dirtFirstConversions++;
				}
				case PODZOL -> {
					podzolConverted++;
					dirtFirstConversions++;
				}
				case PATH -> {
					pathConverted++;
					dirtFirstConversions++;
				}
				case FARMLAND -> {
					farmlandConverted++;
					dirtFirstConversions++;
				}
				case SKIPPED_ABOVE -> skippedAbove++;
				case SAME_TARGET -> sameTarget++;
				default -> {
				}
			}
		}

		/**
		 * Same mapping as recordDirtFirst, with waterFirstConversions as the per-path total.
		 */
		private void recordWaterFirst(MudContactConverter.TryConvertResult result) {
			recordTryConvert(result);
			switch (result.result()) {
				case DIRT -> {
					dirtConverted++;
					waterFirstConversions++;
				}
				case GRASS -> {
					grassConverted++;
					waterFirstConversions++;
				}
				case MYCELIUM -> {
					myceliumConverted++;
					waterFirstConversions++;
				}
				case PODZOL -> {
					podzolConverted++;
					waterFirstConversions++;
				}
				case PATH -> {
					pathConverted++;
					waterFirstConversions++;
				}
				case FARMLAND -> {
					farmlandConverted++;
					waterFirstConversions++;
				}
				case SKIPPED_ABOVE -> skippedAbove++;
				case SAME_TARGET -> sameTarget++;
				default -> {
				}
			}
		}

		/**
		 * Same result-type mapping, but without a per-path total.
		 */
		private void recordSurface(MudContactConverter.TryConvertResult result) {
			recordTryConvert(result);
			switch (result.result()) {
				case DIRT -> dirtConverted++;
				case GRASS -> grassConverted++;
				case MYCELIUM -> myceliumConverted++;
				case PODZOL -> podzolConverted++;
				case PATH -> pathConverted++;
				case FARMLAND -> farmlandConverted++;
				case SKIPPED_ABOVE -> skippedAbove++;
				case SAME_TARGET -> sameTarget++;
				default -> {
				}
			}
		}

		/**
		 * Splits ready-sweep results into converted and missed by result.converted(), raising the
		 * auto counters only for automatic sweeps, then applies the same result-type mapping.
		 */
		private void recordReadySweep(MudContactConverter.TryConvertResult result, boolean automaticPlayerSweep) {
			recordTryConvert(result);
			if (result.converted()) {
				readyCandidatesConverted++;
				if (automaticPlayerSweep) {
					autoReadyCandidatesConverted++;
				}
			} else {
				readyCandidatesMissed++;
				if (automaticPlayerSweep) {
					autoReadyCandidatesMissed++;
				}
				logMissedReadyCandidate(result);
			}

			switch (result.result()) {
				case DIRT -> dirtConverted++;
				case GRASS -> grassConverted++;
				case MYCELIUM -> myceliumConverted++;
				case PODZOL -> podzolConverted++;
				case PATH -> pathConverted++;
				case FARMLAND -> farmlandConverted++;
				case SKIPPED_ABOVE -> skippedAbove++;
				case SAME_TARGET -> sameTarget++;
				default -> {
				}
			}
		}

		/**
		 * Shared by all four record methods. remainingConvertibleWaterContacts counts results that
		 * would convert yet did not. The three set-block counters move only when
		 * setBlockStateCalled is true, and then exactly one of success and failure rises.
		 */
		private void recordTryConvert(MudContactConverter.TryConvertResult result) {
			tryConvertCalls++;
			if (result.wouldConvert()) {
				candidatesReady++;
				if (!result.converted()) {
					remainingConvertibleWaterContacts++;
				}
			}
			if (result.setBlockStateCalled()) {
				setBlockStateCalls++;
				if (result.setBlockStateSuccess()) {
					setBlockStateSuccess++;
				} else {
					setBlockStateFailed++;
				}
			}
		}

		/**
		 * Includes queueSize(), so waiting tasks in any level count as activity even before any
		 * counter moves.
		 */
		private boolean hasActivity() {
			return positionsChecked > 0L
					|| chunksQueued > 0L
					|| chunksCompleted > 0L
					|| chunksRetried > 0L
					|| queueSize() > 0;
		}

		/**
		 * Sum of seven conversion counters; muddyFarmlandConverted comes from
		 * recordEnvironmentConversion, the other six from converter result types.
		 */
		private long totalConversions() {
			return dirtConverted
					+ grassConverted
					+ myceliumConverted
					+ podzolConverted
					+ pathConverted
					+ farmlandConverted
					+ muddyFarmlandConverted;
		}

		private void reset() {
			positionsChecked = 0L;
			dirtFound = 0L;
			farmlandFound = 0L;
			waterContactsFound = 0L;
			directWaterContacts = 0L;
			verticalWaterContacts = 0L;
			aquaticPlantWaterContacts = 0L;
			waterFluidPositionsFound = 0L;
			waterPositionsFound = 0L;
			waterFirstNeighborChecks = 0L;
			underwaterSurfaceCandidates = 0L;
			playerAutoScans = 0L;
			autoChunksRescanned = 0L;
			chunksRescannedNearPlayers = 0L;
			repeatedCleanupPasses = 0L;
			autoPlayerChunksQueued = 0L;
			chunkLoadChunksQueued = 0L;
			swampChunksQueued = 0L;
			swampWetConversions = 0L;
			swampLikeConversions = 0L;
			jungleLikeConversions = 0L;
			jungleGrassConvertedToMuddyGrass = 0L;
			jungleGrassConvertedToPlainMud = 0L;
			vanillaSwampConversions = 0L;
			mangroveSwampConversions = 0L;
			swampGrassConverted = 0L;
			mangroveGrassConverted = 0L;
			swampMushroomProtected = 0L;
			mushroomAboveDetected = 0L;
			mushroomSupportsChecked = 0L;
			mushroomProtected = 0L;
			mushroomAllowedOnMud = 0L;
			mushroomConversionSkipped = 0L;
			mushroomSupportProtectionChecks = 0L;
			mushroomNearbyProtectionChecks = 0L;
			mushroomNearbyProtectedConversionsSkipped = 0L;
			mushroomDropsDetected = 0L;
			mushroomSupportProtected = 0L;
			mushroomSupportReplacementAttemptBlocked = 0L;
			mushroomSupportReplacementSkipped = 0L;
			mushroomSupportReplacementStillHappened = 0L;
			mushroomBreaksPrevented = 0L;
			mushroomItemsDetected = 0L;
			mushroomSupportBlocksConverted = 0L;
			mushroomSupportBlocksSkipped = 0L;
			mushroomSupportConvertedSafely = 0L;
			mushroomSupportConversionSkippedUnsafe = 0L;
			mushroomSupportConvertedToMuddyGrass = 0L;
			mushroomSupportConvertedToMud = 0L;
			mushroomDroppedAfterReplacement = 0L;
			mushroomItemsCleanedAfterReplacement = 0L;
			mushroomDropsSuppressedDuringConversion = 0L;
			mushroomDropsAllowedNormalGameplay = 0L;
			conversionContextActiveTicks = 0L;
			swampConversionsWithDropSuppression = 0L;
			mushroomItemEntitiesCleaned = 0L;
			mushroomCleanupChunksTracked = 0L;
			mushroomCleanupSkippedOutsideSwamp = 0L;
			swampReplacementsTotal = 0L;
			swampReplacementsUnderMushroom = 0L;
			swampReplacementsNearMushroom = 0L;
			swampReplacementsNearMushroomSkipped = 0L;
			lavaDryChecksScheduled = 0L;
			lavaDryChecksProcessed = 0L;
			lavaDryConversions = 0L;
			lavaDryingScheduled = 0L;
			lavaDryingExecuted = 0L;
			lavaDryingSkippedInWetBiome = 0L;
			lavaDryingSkippedInSwampLike = 0L;
			lavaDryingSkippedInJungleLike = 0L;
			lavaDryingBlockedByWater = 0L;
			lavaDryingBlockedBySwamp = 0L;
			lavaDryingBlockedByJungle = 0L;
			lavaDryingSucceeded = 0L;
			viscousMudGenerationPasses = 0L;
			viscousMudGenerated = 0L;
			viscousMudGeneratedSwampSurface = 0L;
			viscousMudGeneratedSwampUnderwater = 0L;
			viscousMudGeneratedJungleWater = 0L;
			viscousMudGeneratedRiverUnderwater = 0L;
			viscousMudGeneratedOceanUnderwater = 0L;
			viscousMudClustersGenerated = 0L;
			viscousMudClusterPlacements = 0L;
			viscousMudSkippedPlantSafety = 0L;
			viscousMudSkippedMushroomProtection = 0L;
			viscousMudSkippedWrongBiome = 0L;
			viscousMudSkippedNoMudCandidate = 0L;
			viscousMudWaterSafeChecks = 0L;
			viscousMudSkippedForPlantSafety = 0L;
			viscousMudWaterStableChecks = 0L;
			viscousMudNaturalDryingBlocked = 0L;
			viscousMudLavaDryingExecuted = 0L;
			viscousMudNetherDryingExecuted = 0L;
			viscousMudEntityInsideCalls = 0L;
			viscousMudWaterMovementAdjusted = 0L;
			viscousMudAirMovementAdjusted = 0L;
			candidatesReady = 0L;
			tryConvertCalls = 0L;
			setBlockStateCalls = 0L;
			setBlockStateSuccess = 0L;
			setBlockStateFailed = 0L;
			waterFirstConversions = 0L;
			dirtFirstConversions = 0L;
			solidBlockedAbove = 0L;
			dirtConverted = 0L;
			grassConverted = 0L;
			myceliumConverted = 0L;
			podzolConverted = 0L;
			pathConverted = 0L;
			farmlandConverted = 0L;
			muddyFarmlandConverted = 0L;
			cropSafeFarmlandConversions = 0L;
			cropUnsafeFarmlandSkips = 0L;
			plantSafeConversions = 0L;
			plantUnsafeSkips = 0L;
			skippedAbove = 0L;
			sameTarget = 0L;
			chunksQueued = 0L;
			chunksScanned = 0L;
			chunksCompleted = 0L;
			chunksRetried = 0L;
			remainingConvertibleWaterContacts = 0L;
			readyCandidatesFound = 0L;
			readyCandidatesConverted = 0L;
			readyCandidatesMissed = 0L;
			autoReadyCandidatesFound = 0L;
			autoReadyCandidatesConverted = 0L;
			autoReadyCandidatesMissed = 0L;
		}
	}

	/**
	 * Snapshot kept in the bounded history. The block fields hold text from blockId, and tick is
	 * serverTicks at record time.
	 */
	private record MushroomReplacementEvent(
			class_2338 pos,
			String oldBlock,
			String newBlock,
			String biomeId,
			String system,
			String aboveBefore,
			String aboveAfter,
			boolean aboveMushroomBefore,
			boolean aboveMushroomAfter,
			boolean nearbyMushroom,
			long tick
	) {
	}
}
