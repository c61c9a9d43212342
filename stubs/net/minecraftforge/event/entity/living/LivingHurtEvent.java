// Stand-in for Forge's LivingHurtEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Holds no hurt entity, unlike Forge's, which inherits getEntity.
 */
public class LivingHurtEvent extends Event implements ICancellableEvent {
    private final DamageSource source;
    private float amount;

    public LivingHurtEvent(DamageSource source, float amount) { this.source = source; this.amount = amount; }

    public DamageSource getSource() { return source; }

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }
}
