/*
 * Writes a config for technique T and its move 3, then starts the mod through ExampleServer. The
 * tests check the channel's version test, how a cast's spent energy is replaced by the configured
 * cost, what the recent command lists, and how hits during and after a cast are scaled.
 */
package org.test.innatebalance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import example.ExampleServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.test.innatebalance.config.MoveConfigStore;

class InnatebalanceTest extends ExampleServer {
    @BeforeAll
    static void startWithAnAdminsConfig() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{globalCursedEnergyMultiplier: 0.8, traits: {six_eyes: 2}, techniques: {T: {damage"
                + "Multiplier: 1.2, cursedEnergyMultiplier: 1.5, moves: {3: {damageMultiplier: 1.5, chantMultiplier: 1.1,"
                + " cursedEnergyCost: 10}}}}}");
        start();
    }

    @Test
    void commonSetupOpensTheChannel() {
        var accepts = NetworkRegistry.CHANNELS.get(new ResourceLocation("innatebalance", "main")).accepts();
        assertTrue(accepts.test("1") && accepts.test(null) && !accepts.test("2"));
    }

    @Test
    void castsAreListedCorrectedAndDroppedAtLogout() throws Exception {
        ServerPlayer player = new ServerPlayer(new Level(false));
        var vars = join(player, "T");
        cast(player, vars, 3, " Red ", 7);
        tick(player, 2);
        assertEquals(93, vars.CursedEnegry);
        tick(player, 1);
        assertEquals(88, vars.CursedEnegry, 1e-9); // the file's cost 10 × 1.5 × 0.8
        assertEquals(1, vars.syncs);
        // Move 4 is not in the file and has no AbilityName. The list below shows it as Ability 4,
        // newest first, and shows the padded " Red " trimmed.
        cast(player, vars, 4, "", 87);
        tick(player, 3);
        assertEquals(0, vars.CursedEnegry);
        assertEquals(List.of("T #4: Ability 4", "T #3: Red"), recent(player));
        assertEquals(List.of("[failure] Only a player has recent moves."), recent(null));

        Files.delete(CONFIG);
        // As the assertions after it show, logout clears the player's moves and writes the file
        // again from the settings held in memory.
        logout(player);
        assertEquals(List.of("You have no recent moves."), recent(player));
        assertTrue(Files.readString(CONFIG).contains("\"chantMultiplier\": 1.1"));
    }

    @Test
    void hitsAreScaledAndTheFirstRecorded() throws Exception {
        ServerPlayer player = new ServerPlayer(new Level(false));
        var vars = join(player, "T");
        cast(player, vars, 3, "Red", 0);
        vars.Chant = true;
        // 10 × 1.2 for the technique × 1.5 for the move × 1.1 for chant gives 19.8. This first hit
        // is stored as the move's base damage.
        assertEquals(19.8f, hit(player, player, 10f), 1e-4);
        assertTrue(Files.readString(CONFIG).contains("\"baseDamage\": 10.0"));
        vars.SixEyes = true;
        // A projectile counts for its owner, and six_eyes doubles the result: 20 × 1.98 × 2 =
        // 79.2. The stored base damage stays 10.
        assertEquals(79.2f, hit(new Projectile(player.m_9236_(), player) {}, null, 20f), 1e-4);
        assertEquals(10, MoveConfigStore.getMoveBaseDamage("T", 3));

        vars.AbilityToCast = 0;
        // Forty ticks after AbilityToCast drops to 0, hits are still scaled; one tick later they
        // are not.
        tick(player, 40);
        assertEquals(39.6f, hit(player, player, 10f), 1e-4);
        tick(player, 1);
        assertEquals(10f, hit(player, player, 10f));
        vars.Technique = "";
        cast(player, vars, 3, "Red", 0);
        assertEquals(10f, hit(player, player, 10f));
    }
}
