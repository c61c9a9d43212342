// Stand-in for Forge's NetworkRegistry.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        SimpleChannel channel = new SimpleChannel(serverAccepted);
        CHANNELS.put(name, channel);
        return channel;
    }

    // A client without the mod reports null.
    public static Predicate<String> acceptMissingOr(String version) {
        // Forge marks an absent peer with its own ABSENT version string, not null.
        return peerVersion -> peerVersion == null || version.equals(peerVersion);
    }
}
