// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

public class Level {
    public final boolean f_46443_;
    /**
     * Advances only through tickTime here.
     */
    private long gameTime;

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public long m_46467_() { return gameTime; }

    public void tickTime() { gameTime++; }
}
