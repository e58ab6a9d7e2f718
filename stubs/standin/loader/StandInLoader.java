// Stand-in for a mod loader's launch: the named loader's mixin configs, mod start, config screens and connection hooks.
package standin.loader;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * For the named loader (forge, neoforge or fabric): names the mixin configs it applies, starts every mod on the class
 * path as it starts mods, opens a mod's config screen as its mod list does, and runs its hooks for a player joining
 * and the client leaving a server.
 */
public final class StandInLoader {
    /** The loader that started the mods last. */
    private static String running = "";

    private StandInLoader() {
    }

    /**
     * The mixin configs that the named loader applies: Forge's are those the MixinConfigs attribute of the jar manifests
     * names, NeoForge's those its metadata files list under [[mixins]], Fabric's none. Mixin takes them before the game's
     * first class loads (standin.launch.MixinLaunch), so they are read outside the game.
     */
    public static String[] mixinConfigs(String loader) {
        List<String> configs = switch (loader) {
            case "forge" -> ModFiles.readManifestMixinConfigs();
            case "neoforge" -> ModFiles.readMixinConfigs("META-INF/neoforge.mods.toml");
            default -> List.of();
        };
        return configs.toArray(String[]::new);
    }

    public static void start(String loader) throws ReflectiveOperationException {
        running = loader;
        switch (loader) {
            case "forge" -> net.minecraftforge.fml.ModLoader.loadMods();
            case "neoforge" -> net.neoforged.fml.ModLoader.loadMods();
            case "fabric" -> {
                FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
                FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            }
            default -> throw new IllegalArgumentException("Unknown loader " + loader + ": forge, neoforge or fabric");
        }
    }

    /**
     * Opens a mod's config screen as the named loader's mod list does when its Config button is pressed, over the
     * given mod list screen, and returns it; null when the mod list offers none for the mod.
     */
    public static Screen openConfigScreen(String loader, String modid, Screen parent) {
        Screen screen = switch (loader) {
            case "forge" -> net.minecraftforge.fml.ModList.get().getModContainerById(modid)
                    .flatMap(container -> container.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class))
                    .map(factory -> factory.screenFunction().apply(Minecraft.getInstance(), parent)).orElse(null);
            case "neoforge" -> net.neoforged.fml.ModList.get().getModContainerById(modid)
                    .flatMap(container -> container.getCustomExtension(IConfigScreenFactory.class).map(factory -> factory.createScreen(container, parent)))
                    .orElse(null);
            // Mod Menu's part: the factories that the "modmenu" entrypoints provide.
            case "fabric" -> {
                ConfigScreenFactory<?> factory = null;
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    factory = api.getProvidedConfigScreenFactories().getOrDefault(modid, factory);
                }
                yield factory == null ? null : factory.create(parent);
            }
            default -> throw new IllegalArgumentException("Unknown loader " + loader + ": forge, neoforge or fabric");
        };
        if (screen != null) {
            Minecraft.getInstance().gui.setScreen(screen);
        }
        return screen;
    }

    /** The started loader's hooks for a player the server has placed in its world. */
    public static void firePlayerLoggedIn(ServerPlayer player) {
        switch (running) {
            case "forge" -> net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent.BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
            case "neoforge" -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(player));
            case "fabric" -> ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, new PacketSender() {}, player.level().getServer());
            default -> {
            }
        }
    }

    /** The started loader's hooks for the client leaving the server it plays on. */
    public static void fireClientLoggingOut() {
        switch (running) {
            case "forge" -> net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut.BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
            case "neoforge" -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
            case "fabric" -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(Minecraft.getInstance().getConnection(), Minecraft.getInstance());
            default -> {
            }
        }
    }
}
