// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final List<String> sent = new ArrayList<>();
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("Not a player");
        }
        return player;
    }

    /**
     * Records the text in sent and ignores allowLogging, which in Minecraft also informs
     * operators.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { sent.add(message.get().text()); }

    public void m_81352_(Component message) { sent.add("[failure] " + message.text()); }
}
