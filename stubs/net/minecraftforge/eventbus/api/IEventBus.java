// Stand-in for Forge's IEventBus, on the served net.neoforged bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

import net.neoforged.bus.BusBuilderImpl;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;

public interface IEventBus extends net.neoforged.bus.api.IEventBus {
    default <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> type,
                                               Consumer<T> consumer) {
        // Maps a Forge priority onto the NeoForge bus by its enum name.
        addListener(net.neoforged.bus.api.EventPriority.valueOf(priority.name()), receiveCancelled, type, consumer);
    }

    static IEventBus create() {
        class Bus extends EventBus implements IEventBus {
            Bus() { super((BusBuilderImpl) BusBuilder.builder()); }
        }
        return new Bus();
    }
}
