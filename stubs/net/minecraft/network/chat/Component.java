// Stand-in for Minecraft's chat Component.
package net.minecraft.network.chat;

public interface Component {
    String text();

    static Component m_237113_(String text) {
        return () -> text;
    }
}
