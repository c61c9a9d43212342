// Stand-in for Forge's SimpleChannel: which client versions may join.
package net.minecraftforge.network.simple;

import java.util.function.Predicate;

public record SimpleChannel(Predicate<String> accepts) {
}
