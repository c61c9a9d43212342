/*
 * Returns the trimmed AbilityName from Cursed Fate's variables, but only while Technique equals
 * technique and AbilityToCast, cut to an int, equals abilityId: T, 3.0 and " Red " give "Red" for
 * T and 3. Any mismatch, or no Cursed Fate, gives "".
 */
package org.test.innatebalance.compat;

import net.minecraft.server.level.ServerPlayer;

/**
 * Names a move, "" unless the player still casts it.
 */
public final class MoveScanner {
    private MoveScanner() {}

    public static String detectMoveNameForAbility(ServerPlayer player, String technique, int abilityId) {
        return CursedFateBridge.getPlayerVariables(player)
                .filter(vars -> technique.equals(CursedFateBridge.getStringField(vars, "Technique"))
                        && (int) CursedFateBridge.getDoubleField(vars, "AbilityToCast") == abilityId)
                .map(vars -> CursedFateBridge.getStringField(vars, "AbilityName").trim())
                .orElse("");
    }
}
