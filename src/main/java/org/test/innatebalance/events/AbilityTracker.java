/*
 * Checks each server player's variables at the end of every tick and notices when a new ability
 * cast appears. On a new cast it registers the move in config, adds it to a bounded per-player
 * history, and schedules a cursed-energy correction a few ticks later. Four concurrent maps keyed
 * by player UUID hold this shared state: onPlayerTick fills them and onPlayerLogout clears all
 * four. DamageHandler reads the last ability through getLastAbility, and getRecentMoves returns
 * history newest first.
 */
package org.test.innatebalance.events;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.test.innatebalance.compat.CursedFateBridge;
import org.test.innatebalance.compat.MoveScanner;
import org.test.innatebalance.config.MoveConfigStore;

public final class AbilityTracker {
    private static final String CE_FIELD = "CursedEnegry";
    private static final String CE_MAX_FIELD = "CursedEnegryMax";
    /**
     * Delay before a queued correction runs: a cast detected at tick 100 is corrected at the first
     * tick end at or after 103, which lets the energy drain show up first.
     */
    private static final long CE_CAPTURE_TICKS = 3L;
    /**
     * Upper bound on each player's history; the oldest entries drop off the front.
     */
    private static final int MAX_RECENT_MOVES = 30;

    /**
     * Last non-zero ability seen per player, with its tick; it survives after the cast ends so
     * late hits can still be attributed.
     */
    private static final Map<UUID, AbilityState> LAST_ABILITY = new ConcurrentHashMap<>();
    /**
     * Holds at most one correction per player, so a new cast replaces any correction not yet
     * applied.
     */
    private static final Map<UUID, PendingCursedEnergyAdjustment> PENDING_CE = new ConcurrentHashMap<>();
    /**
     * Energy read at the end of the previous tick, used as the baseline from before the cast.
     */
    private static final Map<UUID, Double> LAST_SEEN_CE = new ConcurrentHashMap<>();
    private static final Map<UUID, Deque<RecentMoveUsage>> RECENT_MOVES = new ConcurrentHashMap<>();

    private AbilityTracker() {}

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick is processed once; a true f_46443_ flag on
        // the player's level also skips it.
        if (event.player.m_9236_().f_46443_ || event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        CursedFateBridge.getPlayerVariables(player).ifPresent(vars -> {
            UUID playerId = player.m_20148_();
            long gameTime = player.m_9236_().m_46467_();
            // On a player's first tick there is no stored value, so the current energy serves as
            // the baseline.
            double previousEnergy = LAST_SEEN_CE.getOrDefault(playerId, CursedFateBridge.getDoubleField(vars, CE_FIELD));

            // The due correction is applied before the new cast is examined, so a correction
            // queued this tick waits at least the full delay.
            applyPendingCursedEnergyAdjustment(player, vars, gameTime);

            double ability = CursedFateBridge.getDoubleField(vars, "AbilityToCast");
            // A tick without the ability keeps the entry for DamageHandler's grace window. The gap
            // in its time makes the next cast count as a change, even if it uses the same id.
            if (ability > 0) {
                int abilityId = (int) ability;
                String technique = CursedFateBridge.getStringField(vars, "Technique");
                AbilityState previous = LAST_ABILITY.get(playerId);
                // Example: the same id and technique at ticks 200 and 201 is one cast, but at 200
                // and then 205 it counts as a new cast.
                boolean changedAbility = previous == null
                        || previous.gameTime() < gameTime - 1
                        || previous.abilityId() != abilityId
                        || !previous.technique().equals(technique);
                LAST_ABILITY.put(playerId, new AbilityState(abilityId, technique, gameTime));

                // With a blank technique the cast is still recorded in LAST_ABILITY, but it never
                // reaches config, history or energy correction.
                if (changedAbility && !technique.isBlank()) {
                    String detectedName = MoveScanner.detectMoveNameForAbility(player, technique, abilityId);
                    boolean changed = MoveConfigStore.ensureMove(technique, abilityId, detectedName);
                    if (changed) {
                        MoveConfigStore.saveIfDirty();
                    }
                    String historyMoveName = (detectedName == null || detectedName.isBlank())
                            ? "Ability " + abilityId
                            : detectedName;
                    recordRecentMove(playerId, technique, abilityId, historyMoveName, gameTime);
                    // previousEnergy comes from the last tick, so the correction measures the
                    // whole drop caused by the cast.
                    queueCursedEnergyAdjustment(playerId, technique, abilityId, previousEnergy, gameTime);
                }
            }

            // Stored after any correction this tick, so the next baseline already includes the
            // adjusted energy.
            LAST_SEEN_CE.put(playerId, CursedFateBridge.getDoubleField(vars, CE_FIELD));
        });
    }

    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().m_20148_();
        LAST_ABILITY.remove(playerId);
        PENDING_CE.remove(playerId);
        LAST_SEEN_CE.remove(playerId);
        RECENT_MOVES.remove(playerId);
        // Passes true here, unlike the saves made during ticks.
        MoveConfigStore.saveIfDirty(true);
    }

    public static AbilityState getLastAbility(UUID playerId) {
        return LAST_ABILITY.get(playerId);
    }

    public static List<RecentMoveUsage> getRecentMoves(UUID playerId, int limit) {
        if (playerId == null || limit <= 0) {
            return List.of();
        }

        Deque<RecentMoveUsage> history = RECENT_MOVES.get(playerId);
        if (history == null || history.isEmpty()) {
            return List.of();
        }

        List<RecentMoveUsage> result = new ArrayList<>();
        synchronized (history) {
            // Walks back from the newest entry: with 30 stored and a limit of 5, it returns the
            // five latest, newest first.
            int max = Math.min(limit, history.size());
            Iterator<RecentMoveUsage> it = history.descendingIterator();
            while (it.hasNext() && result.size() < max) {
                result.add(it.next());
            }
        }
        return result;
    }

    private static void recordRecentMove(UUID playerId, String technique, int abilityId, String moveName, long gameTime)
    {
        // ArrayDeque has no internal locking, so every read and write locks on the deque itself,
        // matching getRecentMoves.
        Deque<RecentMoveUsage> history = RECENT_MOVES.computeIfAbsent(playerId, ignored -> new ArrayDeque<>());
        String safeTechnique = technique == null ? "" : technique.trim();
        String safeMoveName = (moveName == null || moveName.isBlank()) ? "Unknown Move" : moveName.trim();
        synchronized (history) {
            history.addLast(new RecentMoveUsage(safeTechnique, abilityId, safeMoveName, gameTime));
            while (history.size() > MAX_RECENT_MOVES) {
                history.removeFirst();
            }
        }
    }

    private static void queueCursedEnergyAdjustment(UUID playerId, String technique, int abilityId,
                                                    double previousEnergy, long gameTime)
    {
        PENDING_CE.put(playerId, new PendingCursedEnergyAdjustment(
                technique,
                abilityId,
                Math.max(0.0, previousEnergy),
                gameTime + CE_CAPTURE_TICKS
        ));
    }

    // After a short delay, compares the energy actually spent with the configured cost and corrects the difference.
    private static void applyPendingCursedEnergyAdjustment(ServerPlayer player, Object vars, long gameTime) {
        UUID playerId = player.m_20148_();
        PendingCursedEnergyAdjustment pending = PENDING_CE.get(playerId);
        // Does nothing until the scheduled tick; once due, the entry is removed, so each
        // correction runs at most once.
        if (pending == null || gameTime < pending.applyAtTick()) {
            return;
        }

        PENDING_CE.remove(playerId);

        double currentEnergy = CursedFateBridge.getDoubleField(vars, CE_FIELD);
        // A gain counts as zero spend: starting at 100 and now at 120 gives 0.
        double observedSpent = Math.max(0.0, pending.startEnergy() - currentEnergy);

        double overrideCost = MoveConfigStore.getMoveCursedEnergyCost(pending.technique(), pending.abilityId());
        // A negative configured cost counts as unset, and the first observed spend above 0.01 is
        // stored as the move's cost.
        if (overrideCost < 0.0 && observedSpent > 0.01) {
            MoveConfigStore.updateMoveCursedEnergyCost(pending.technique(), pending.abilityId(), observedSpent);
            MoveConfigStore.saveIfDirty();
        }

        // Example: cost 40, technique multiplier 1.5 and global 1.0 give a desired spend of 60; if
        // 50 was observed, delta is 10 and 10 more energy is taken. A negative delta refunds
        // energy instead.
        double baseCost = overrideCost >= 0.0 ? overrideCost : observedSpent;
        double techniqueMultiplier = MoveConfigStore.getTechniqueCursedEnergyMultiplier(pending.technique());
        double globalMultiplier = MoveConfigStore.getGlobalCursedEnergyMultiplier();
        double desiredSpent = Math.max(0.0, baseCost * techniqueMultiplier * globalMultiplier);
        double delta = desiredSpent - observedSpent;
        if (Math.abs(delta) <= 0.01) {
            return;
        }

        double maxEnergy = CursedFateBridge.getDoubleField(vars, CE_MAX_FIELD);
        // The result never goes below zero, and it is capped at the maximum only when that maximum
        // is positive.
        double targetEnergy = currentEnergy - delta;
        targetEnergy = Math.max(0.0, targetEnergy);
        if (maxEnergy > 0.0) {
            targetEnergy = Math.min(targetEnergy, maxEnergy);
        }
        // Clamping can cancel the change entirely, for example when energy is already zero and
        // delta is positive; then nothing is written.
        if (Math.abs(targetEnergy - currentEnergy) <= 0.01) {
            return;
        }

        CursedFateBridge.setDoubleField(vars, CE_FIELD, targetEnergy);
        // Pushes the written value out after the field change.
        CursedFateBridge.syncPlayerVariables(vars, player);
    }

    public record AbilityState(int abilityId, String technique, long gameTime) {
    }

    public record RecentMoveUsage(String technique, int abilityId, String moveName, long gameTime) {
    }

    private record PendingCursedEnergyAdjustment(String technique, int abilityId, double startEnergy, long applyAtTick) {
    }
}
