/*
 * Each server tick, for every player in the level whose eye block is viscous mud, replaces the
 * player's air value with a tracked one that only falls. The tracked air bottoms out at -20, and
 * at that floor damage is dealt once every 20 ticks. State lives in a static map keyed by UUID.
 * Leaving the mud drops the entry and lifts negative air back to 0, and entries for players
 * missing from the server's player list are pruned after each level pass.
 */
package com.bratevik.muddyworld.world;

import com.bratevik.muddyworld.block.ModBlocks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ViscousMudBreathingManager {
    private static final int AIR_DRAIN_INTERVAL_TICKS = 1;
    private static final int DROWN_DAMAGE_AIR = -20;

    private static final Map<UUID, MudAirState> STATES = new HashMap<>();

    private ViscousMudBreathingManager() {
    }

    public static void tick(class_3218 level) {
        for (class_3222 player : level.method_18456()) {
            tickPlayer(level, player);
        }
        cleanupMissingPlayers(level);
    }

    public static void clear(class_3222 player) {
        STATES.remove(player.method_5667());
    }

    private static void tickPlayer(class_3218 level, class_3222 player) {
        // Players who are not alive, or who match any of the three exemption checks, lose their
        // tracked state and are left untouched.
        if (!player.method_5805() || player.method_7337() || player.method_7325() || player.method_6094()) {
            clear(player);
            return;
        }

        boolean submerged = isHeadInsideViscousMud(level, player);
        UUID playerId = player.method_5667();
        MudAirState state = STATES.get(playerId);
        if (!submerged) {
            if (state != null) {
                STATES.remove(playerId);
                if (player.method_5669() < 0) {
                    player.method_5855(0);
                }
            }
            return;
        }

        if (state == null) {
            // On the first submerged tick, tracking starts from the current air, capped at the
            // player's maximum.
            state = new MudAirState(Math.min(player.method_5669(), player.method_5748()), player.field_6012);
        }

        // Drain counts ticks since the last visit, at least one. For example, last seen at tick
        // 100 and now at tick 103 gives a drain of 3; a stored air of 5 against a current air of
        // 300 then becomes 2.
        int ticksSinceLastDrain = Math.max(AIR_DRAIN_INTERVAL_TICKS, player.field_6012 - state.lastSeenTick());
        int drain = ticksSinceLastDrain / AIR_DRAIN_INTERVAL_TICKS;
        // Taking the smaller of the stored and current air stops the game's own refill between
        // visits from undoing the drain.
        int air = Math.max(DROWN_DAMAGE_AIR, Math.min(state.air(), player.method_5669()) - drain);
        // At the floor, damage of 2.0 lands only on ticks divisible by 20, which is about once a
        // second.
        if (air <= DROWN_DAMAGE_AIR && player.field_6012 % 20 == 0) {
            player.method_5643(level.method_48963().method_48824(), 2.0F);
        }

        STATES.put(playerId, new MudAirState(air, player.field_6012));
        // Writing the value back to the player keeps the shown air in step with the tracked value.
        player.method_5855(air);
    }

    private static boolean isHeadInsideViscousMud(class_3218 level, class_3222 player) {
        class_2338 eyePos = class_2338.method_49638(player.method_33571());
        return level.method_8320(eyePos).method_27852(ModBlocks.VISCOUS_MUD);
    }

    private static void cleanupMissingPlayers(class_3218 level) {
        Iterator<Map.Entry<UUID, MudAirState>> iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, MudAirState> entry = iterator.next();
            // Entries are kept for any player the server still lists, even if that player is in
            // another level.
            if (level.method_8503().method_3760().method_14602(entry.getKey()) == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Holds the tracked air and the player's tick counter at the last visit.
     */
    private record MudAirState(int air, int lastSeenTick) {
    }
}
