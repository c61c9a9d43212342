// Stand-in for Forge's PlayerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/**
 * Not an event here, unlike Forge's PlayerEvent.
 */
public class PlayerEvent {
    public static class PlayerLoggedOutEvent extends Event {
        private final Player player;

        public PlayerLoggedOutEvent(Player player) { this.player = player; }

        public Player getEntity() { return player; }
    }
}
