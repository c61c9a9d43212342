// Stand-in for Forge's LazyOptional.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private final T value;

    public LazyOptional(T value) { this.value = value; }

    /**
     * Holds its value from construction; Forge's LazyOptional resolves a supplier lazily.
     */
    public Optional<T> resolve() { return Optional.ofNullable(value); }
}
