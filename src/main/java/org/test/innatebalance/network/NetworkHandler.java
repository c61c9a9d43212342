/*
 * init builds the mod's "main" channel and keeps it in channel. On both sides it accepts a peer
 * that reports protocol "1" or that lacks the mod, and refuses any other version.
 */
package org.test.innatebalance.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.test.innatebalance.Innatebalance;

/**
 * The mod's network channel; nothing sends on it yet.
 */
public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    private static SimpleChannel channel;

    private NetworkHandler() {}

    public static void init() {
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(Innatebalance.MODID, "main"),
                () -> PROTOCOL_VERSION, NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION),
                NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION));
    }
}
