// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    /**
     * Filled directly by the host, not through Forge's capability attach event.
     */
    public final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private final UUID uuid = UUID.randomUUID();
    private final Level level;

    protected Entity(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return new LazyOptional<>((T) capabilities.get(cap)); }
}
