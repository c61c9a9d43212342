// Example host: plays the server for one short session with the mod; the tests extend it.
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.mcreator.cursedfate.network.CursedFateModVariables;
import net.mcreator.cursedfate.network.CursedFateModVariables.PlayerVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.test.innatebalance.Innatebalance;

public class ExampleServer {
    protected static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("innatebalance-moves.json");
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        start();
        ServerPlayer player = new ServerPlayer(new Level(false));
        PlayerVariables vars = join(player, "Limitless");
        cast(player, vars, 3, "Red", 10);
        tick(player, 3);
        System.out.println("Cast Red for 10: energy " + vars.CursedEnegry + "; hit 10: " + hit(player, player, 10f)
                + "; " + recent(player));
        logout(player);
        System.out.println(Files.readString(CONFIG));
    }

    public static void start() {
        new Innatebalance();
        // Forge fires command registration again on each data reload; this host posts it once.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
    }

    public static PlayerVariables join(ServerPlayer player, String technique) {
        PlayerVariables vars = new PlayerVariables();
        vars.Technique = technique;
        vars.CursedEnegry = vars.CursedEnegryMax = 100;
        player.capabilities.put(CursedFateModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        tick(player, 1);
        return vars;
    }

    public static void tick(ServerPlayer player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.m_9236_().tickTime();
            // Posts only the END phase; a Forge server posts START and END each tick.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    // Cursed Fate casts the ability and spends its energy in that tick.
    public static void cast(ServerPlayer player, PlayerVariables vars, int abilityId, String name, double spent) {
        vars.AbilityToCast = abilityId;
        vars.AbilityName = name;
        vars.CursedEnegry -= spent;
        tick(player, 1);
    }

    public static float hit(Entity direct, Entity causing, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(new DamageSource(direct, causing), amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    public static void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public static List<String> recent(ServerPlayer player) throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(player);
        COMMANDS.execute("innatebalance recent", source);
        return source.sent;
    }
}
