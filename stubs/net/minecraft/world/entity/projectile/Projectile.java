// Stand-in for Minecraft's Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    /**
     * Fixed at construction, unlike Minecraft's, which setOwner can change.
     */
    private final Entity owner;

    protected Projectile(Level level, Entity owner) {
        super(level);
        this.owner = owner;
    }

    public Entity m_19749_() { return owner; }
}
