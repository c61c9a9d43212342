/*
 * Adds an innatebalance command whose recent subcommand asks AbilityTracker for up to RECENT_LIMIT
 * moves of the player running it and sends one chat line per move, as technique, #ability id and
 * move name. A source that is not a player gets a failure message. That case and an empty list
 * both return 0; otherwise the command returns the number of lines sent.
 */
package org.test.innatebalance.commands;

import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.test.innatebalance.Innatebalance;
import org.test.innatebalance.events.AbilityTracker;

/**
 * /innatebalance recent: the executing player's last moves.
 */
public final class InnateBalanceCommands {
    private static final int RECENT_LIMIT = 10;

    private InnateBalanceCommands() {}

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_(Innatebalance.MODID)
                .then(Commands.m_82127_("recent").executes(context -> showRecentMoves(context.getSource()))));
    }

    private static int showRecentMoves(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("Only a player has recent moves."));
            return 0;
        }

        // Moves are looked up by the player's UUID, and the list is sent in the order
        // AbilityTracker returns it.
        List<AbilityTracker.RecentMoveUsage> moves = AbilityTracker.getRecentMoves(player.m_20148_(), RECENT_LIMIT);
        if (moves.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("You have no recent moves."), false);
            return 0;
        }
        for (AbilityTracker.RecentMoveUsage move : moves) {
            String line = move.technique() + " #" + move.abilityId() + ": " + move.moveName();
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        return moves.size();
    }
}
