/*
 * Reaches Cursed Fate's per-player variables only by reflection, so this code runs whether or not
 * that mod is loaded. The capability is looked up once, when the class initialises, and stays null
 * if the class or field is not found; getPlayerVariables then gives empty. Getters fall back to
 * "", 0.0 or false, and the setter and the sync call skip reflection failures.
 */
package org.test.innatebalance.compat;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Cursed Fate's player variables, by reflection: without that mod no player has any.
 */
public final class CursedFateBridge {
    private static final Capability<?> CAPABILITY = findCapability();

    private CursedFateBridge() {}

    public static Optional<Object> getPlayerVariables(Player player) {
        // resolve() turns the LazyOptional into an Optional, and map widens its value to Object
        // because the capability's type is not known here.
        return CAPABILITY == null ? Optional.empty() : player.getCapability(CAPABILITY).resolve().map(Object.class::cast);
    }

    public static String getStringField(Object vars, String name) {
        return readField(vars, name) instanceof String value ? value : "";
    }

    public static double getDoubleField(Object vars, String name) {
        return readField(vars, name) instanceof Number value ? value.doubleValue() : 0.0;
    }

    public static boolean getBooleanField(Object vars, String name) {
        return readField(vars, name) instanceof Boolean value && value;
    }

    public static void setDoubleField(Object vars, String name, double value) {
        try {
            // getField sees only public fields, so a missing field, or one that cannot take a
            // double, is skipped.
            vars.getClass().getField(name).setDouble(vars, value);
        } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            // Another Cursed Fate version: nothing to do.
        }
    }

    public static void syncPlayerVariables(Object vars, Entity player) {
        try {
            // getMethod matches only a public method whose single parameter is exactly Entity.
            // Exceptions thrown inside that method arrive wrapped in InvocationTargetException and
            // are swallowed too.
            vars.getClass().getMethod("syncPlayerVariables", Entity.class).invoke(vars, player);
        } catch (ReflectiveOperationException ignored) {
            // Another Cursed Fate version: nothing to do.
        }
    }

    private static Object readField(Object vars, String name) {
        try {
            return vars.getClass().getField(name).get(vars);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Capability<?> findCapability() {
        try {
            // LinkageError also covers a Cursed Fate class that is found but fails to initialise.
            return (Capability<?>) Class.forName("net.mcreator.cursedfate.network.CursedFateModVariables")
                    .getField("PLAYER_VARIABLES_CAPABILITY").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
