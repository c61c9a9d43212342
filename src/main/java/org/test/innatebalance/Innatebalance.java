/*
 * Hooks the mod into Forge when it is constructed. Common setup on the mod bus starts networking,
 * and the game bus gets command registration, hurt events for damage scaling, and player tick and
 * logout events for ability tracking. Every listener is a static method, so the mod instance holds
 * no state.
 */
package org.test.innatebalance;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.test.innatebalance.commands.InnateBalanceCommands;
import org.test.innatebalance.events.AbilityTracker;
import org.test.innatebalance.events.DamageHandler;
import org.test.innatebalance.network.NetworkHandler;

@Mod(Innatebalance.MODID)
public class Innatebalance {
    public static final String MODID = "innatebalance";

    public Innatebalance() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(InnateBalanceCommands::onRegisterCommands);
        // The false argument means cancelled hurt events are not delivered, so damage that is
        // already cancelled is never scaled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, DamageHandler::onLivingHurt);
        MinecraftForge.EVENT_BUS.addListener(AbilityTracker::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(AbilityTracker::onPlayerLogout);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        NetworkHandler.init();
    }
}
