// Stand-in for the Cursed Fate mod's player variables.
package net.mcreator.cursedfate.network;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public class CursedFateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static class PlayerVariables {
        public String Technique = "", AbilityName = "";
        public double AbilityToCast, CursedEnegry, CursedEnegryMax;
        public boolean Chant, Flow, MaximumOutputEnabled, MaximumOutput, SixEyes, PerfectBody, BlessedByTheSparks,
                FleshArms;
        public int syncs;

        public void syncPlayerVariables(Entity entity) {
            syncs++; // the real mod sends them to the client
        }
    }
}
