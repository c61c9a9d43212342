/*
 * Holds balance settings in static memory; they are read from innatebalance-moves.json in Forge's
 * config folder on first use and written back as pretty-printed JSON by saveIfDirty. Techniques
 * carry their own multipliers and their moves, keyed by ability id. Getters go through findMove,
 * which adds nothing and falls back to shared defaults. ensureMove, markDamage and the update
 * methods go through createMove, which adds entries, and they set dirty so that the next
 * saveIfDirty writes the file.
 */
package org.test.innatebalance.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Balance settings by technique and move (ability id), saved as JSON.
 */
public final class MoveConfigStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // What a technique or move missing from the file counts.
    private static final Technique NO_TECHNIQUE = new Technique();
    /**
     * Both defaults are shared and never stored in the maps, so ensureMove can tell a missing move
     * by comparing it by identity with NO_MOVE.
     */
    private static final Move NO_MOVE = new Move();

    private static Settings settings;
    /**
     * Set by changes made in memory, and cleared only once saveIfDirty has written the file.
     */
    private static boolean dirty;

    private MoveConfigStore() {}

    public static boolean ensureMove(String technique, int abilityId, String detectedName) {
        // Tested before createMove, which would insert the move and make this false.
        boolean changed = findMove(technique, abilityId) == NO_MOVE;
        Move move = createMove(technique, abilityId);
        // Only a blank stored name is filled, so a name already in the file is kept. Detecting Red
        // for a new move sets the name and returns true; detecting Blue later changes nothing.
        if (!detectedName.isBlank() && move.name.isBlank()) {
            move.name = detectedName;
            changed = true;
        }
        dirty |= changed;
        return changed;
    }

    public static boolean markDamage(String technique, int abilityId) {
        Move move = createMove(technique, abilityId);
        boolean changed = !move.dealsDamage;
        move.dealsDamage = true;
        dirty |= changed;
        return changed;
    }

    public static double getMoveBaseDamage(String technique, int abilityId) {
        return findMove(technique, abilityId).baseDamage;
    }

    public static void updateMoveBaseDamage(String technique, int abilityId, double baseDamage) {
        createMove(technique, abilityId).baseDamage = baseDamage;
        dirty = true;
    }

    public static double getMoveCursedEnergyCost(String technique, int abilityId) {
        return findMove(technique, abilityId).cursedEnergyCost;
    }

    public static void updateMoveCursedEnergyCost(String technique, int abilityId, double cost) {
        createMove(technique, abilityId).cursedEnergyCost = cost;
        dirty = true;
    }

    public static double getTechniqueDamageMultiplier(String technique) {
        return settings().techniques.getOrDefault(technique, NO_TECHNIQUE).damageMultiplier;
    }

    public static double getTechniqueCursedEnergyMultiplier(String technique) {
        return settings().techniques.getOrDefault(technique, NO_TECHNIQUE).cursedEnergyMultiplier;
    }

    public static double getMultiplier(String technique, int abilityId) {
        return findMove(technique, abilityId).damageMultiplier;
    }

    public static double getChantMultiplier(String technique, int abilityId) {
        return findMove(technique, abilityId).chantMultiplier;
    }

    public static double getFlowMultiplier(String technique, int abilityId) {
        return findMove(technique, abilityId).flowMultiplier;
    }

    public static double getMaxOutputMultiplier(String technique, int abilityId) {
        return findMove(technique, abilityId).maxOutputMultiplier;
    }

    public static double getTraitMultiplier(String trait) {
        return settings().traits.getOrDefault(trait, 1.0);
    }

    public static double getGlobalCursedEnergyMultiplier() {
        return settings().globalCursedEnergyMultiplier;
    }

    public static void saveIfDirty() {
        saveIfDirty(false);
    }

    public static void saveIfDirty(boolean force) {
        if (dirty || force) {
            try {
                Files.createDirectories(file().getParent());
                // Writes all the settings held in memory, so any edits made to the file after it
                // was loaded are overwritten.
                Files.writeString(file(), GSON.toJson(settings()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Reached only after a successful write. On IOException, dirty stays set and a later
            // call tries again.
            dirty = false;
        }
    }

    private static Move findMove(String technique, int abilityId) {
        // Adds nothing: a missing technique or move gives the shared defaults, so the move getters
        // report 1.0 multipliers and -1.0 for base damage and cost.
        return settings().techniques.getOrDefault(technique, NO_TECHNIQUE).moves.getOrDefault(abilityId, NO_MOVE);
    }

    private static Move createMove(String technique, int abilityId) {
        return settings().techniques.computeIfAbsent(technique, ignored -> new Technique())
                .moves.computeIfAbsent(abilityId, ignored -> new Move());
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("innatebalance-moves.json");
    }

    // Read on first use; a missing or empty file starts empty.
    private static Settings settings() {
        if (settings == null) {
            // When no file exists, Reader.nullReader() feeds Gson an empty stream. fromJson then
            // returns null, which is handled below just like an empty file.
            try (Reader reader = Files.exists(file()) ? Files.newBufferedReader(file()) : Reader.nullReader()) {
                // Malformed JSON throws Gson's unchecked JsonSyntaxException, which escapes here
                // and leaves settings null, so the next call reads the file again.
                settings = GSON.fromJson(reader, Settings.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (settings == null) {
                settings = new Settings();
            }
        }
        return settings;
    }

    // Gson calls these constructors, so a key missing from the file keeps its default.
    private static final class Settings {
        double globalCursedEnergyMultiplier = 1.0;
        Map<String, Double> traits = new LinkedHashMap<>();
        Map<String, Technique> techniques = new LinkedHashMap<>();
    }

    private static final class Technique {
        double damageMultiplier = 1.0, cursedEnergyMultiplier = 1.0;
        /**
         * Gson turns the JSON key "3" into the Integer 3 when reading, and writes it back as a
         * string key.
         */
        Map<Integer, Move> moves = new LinkedHashMap<>();
    }

    private static final class Move {
        String name = "";
        double damageMultiplier = 1.0, chantMultiplier = 1.0, flowMultiplier = 1.0, maxOutputMultiplier = 1.0;
        double baseDamage = -1.0, cursedEnergyCost = -1.0;
        boolean dealsDamage;
    }
}
