/*
 * Scales damage dealt by a player, whether directly or through a projectile they own, using
 * per-move config for the ability in use. It reads the attacker's variables and falls back to
 * AbilityTracker's last ability within a grace window. It then registers the move and its first
 * observed damage in MoveConfigStore and multiplies the hurt amount by technique, move, mode and
 * trait factors. A hit passes unchanged when no player attacker is found, when there is no ability
 * id or when the technique is blank.
 */
package org.test.innatebalance.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.test.innatebalance.compat.CursedFateBridge;
import org.test.innatebalance.compat.MoveScanner;
import org.test.innatebalance.config.MoveConfigStore;

public final class DamageHandler {
    /**
     * Example: a cast last seen at tick 1000 still claims hits up to and including tick 1040.
     */
    private static final long ABILITY_GRACE_TICKS = 40L;

    private DamageHandler() {}

    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        Player attacker = resolveAttacker(source);
        if (attacker == null) {
            return;
        }

        CursedFateBridge.getPlayerVariables(attacker).ifPresent(vars -> {
            String technique = CursedFateBridge.getStringField(vars, "Technique");
            int abilityId = (int) CursedFateBridge.getDoubleField(vars, "AbilityToCast");
            // A hit that lands after the cast has ended reads zero here, so the tracked last
            // ability attributes it instead.
            if (abilityId <= 0) {
                AbilityTracker.AbilityState last = AbilityTracker.getLastAbility(attacker.m_20148_());
                if (last != null && last.gameTime() + ABILITY_GRACE_TICKS >= attacker.m_9236_().m_46467_()) {
                    abilityId = last.abilityId();
                }
            }

            if (abilityId <= 0 || technique.isBlank()) {
                return;
            }

            double observedDamage = Math.max(0.0, event.getAmount());
            // Name detection needs a ServerPlayer; any other player registers the move with an
            // empty name.
            String detectedName = (attacker instanceof ServerPlayer serverPlayer)
                    ? MoveScanner.detectMoveNameForAbility(serverPlayer, technique, abilityId)
                    : "";
            boolean changed = MoveConfigStore.ensureMove(technique, abilityId, detectedName);
            if (MoveConfigStore.markDamage(technique, abilityId)) {
                changed = true;
            }

            // A negative base damage means unset, so the first hit above 0.01 records the raw
            // amount from before this scaling.
            if (MoveConfigStore.getMoveBaseDamage(technique, abilityId) < 0.0 && observedDamage > 0.01) {
                MoveConfigStore.updateMoveBaseDamage(technique, abilityId, observedDamage);
                changed = true;
            }

            if (changed) {
                MoveConfigStore.saveIfDirty();
            }

            double multiplier = MoveConfigStore.getTechniqueDamageMultiplier(technique);
            // All factors multiply together: technique 1.2, move 1.5 and chant 1.1 give about
            // 1.98, so a 10-point hit becomes about 19.8.
            multiplier *= MoveConfigStore.getMultiplier(technique, abilityId);

            boolean chant = CursedFateBridge.getBooleanField(vars, "Chant");
            boolean flow = CursedFateBridge.getBooleanField(vars, "Flow");
            // Either flag turns on the max-output factor.
            boolean maxOutput = CursedFateBridge.getBooleanField(vars, "MaximumOutputEnabled")
                    || CursedFateBridge.getBooleanField(vars, "MaximumOutput");

            if (chant) {
                multiplier *= MoveConfigStore.getChantMultiplier(technique, abilityId);
            }
            if (flow) {
                multiplier *= MoveConfigStore.getFlowMultiplier(technique, abilityId);
            }
            if (maxOutput) {
                multiplier *= MoveConfigStore.getMaxOutputMultiplier(technique, abilityId);
            }

            if (CursedFateBridge.getBooleanField(vars, "SixEyes")) {
                multiplier *= MoveConfigStore.getTraitMultiplier("six_eyes");
            }
            if (CursedFateBridge.getBooleanField(vars, "PerfectBody")) {
                multiplier *= MoveConfigStore.getTraitMultiplier("perfect_body");
            }
            if (CursedFateBridge.getBooleanField(vars, "BlessedByTheSparks")) {
                multiplier *= MoveConfigStore.getTraitMultiplier("blessed_by_the_sparks");
            }
            if (CursedFateBridge.getBooleanField(vars, "FleshArms")) {
                multiplier *= MoveConfigStore.getTraitMultiplier("flesh_arms");
            }

            // When the product is exactly 1.0 the amount is left untouched.
            if (multiplier != 1.0) {
                event.setAmount((float) (event.getAmount() * multiplier));
            }
        });
    }

    private static Player resolveAttacker(DamageSource source) {
        if (source == null) {
            return null;
        }

        // Checks m_7639_ first; if that is not a player, a Projectile from m_7640_ whose m_19749_
        // is a player is attributed to that player.
        Entity entity = source.m_7639_();
        if (entity instanceof Player player) {
            return player;
        }

        Entity direct = source.m_7640_();
        if (direct instanceof Projectile projectile && projectile.m_19749_() instanceof Player ownerPlayer) {
            return ownerPlayer;
        }

        return null;
    }
}
