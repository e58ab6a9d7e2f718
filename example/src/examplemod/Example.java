/*
 * The example: does the host's part. It boots the stand-in game through the mixin application of the loader named on
 * the command line (forge, neoforge or fabric), which starts the library and the sample mod, then prints the sample
 * mod's config file and what the loader gives for the mods' icons, and opens the sample mod's config screen as the
 * loader's mod list does and prints the texts of one drawn frame. The game directory comes from the setting -DgameDir
 * (default "run").
 */
package examplemod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import standin.launch.MixinLaunch;
import standin.loader.StandInLoader;

public class Example {
    public static void main(String[] args) throws Throwable {
        String loader = args.length > 0 ? args[0] : "fabric";
        if (!MixinLaunch.inGame(Example.class)) {
            // The launch: the loader's mixin application loads the game, this class included, and runs main again there.
            MixinLaunch.run(Example.class.getName(), args, StandInLoader.mixinConfigs(loader));
            return;
        }
        StandInLoader.start(loader);

        Path configFile = Path.of(System.getProperty("gameDir", "run")).toAbsolutePath().resolve("config/cybeza/examplemod.json");
        System.out.println("Config file " + configFile + ":");
        System.out.println(Files.readString(configFile));

        Function<String, byte[]> modIcon = switch (loader) {
            case "forge" -> com.cybeza.collective_common_forge.services.Services.MODLOADER::getModIcon;
            case "neoforge" -> com.cybeza.collective_common_neoforge.services.Services.MODLOADER::getModIcon;
            default -> com.cybeza.collective_common_fabric.services.Services.MODLOADER::getModIcon;
        };
        for (String modid : new String[] {"examplemod", "collective"}) {
            byte[] icon = modIcon.apply(modid);
            System.out.println("Icon of " + modid + ": " + (icon == null ? "none" : icon.length + " bytes"));
        }

        Screen modList = new Screen(Component.literal("Mods")) {
        };
        Screen configScreen = StandInLoader.openConfigScreen(loader, "examplemod", modList);
        System.out.println("Config screen of examplemod shows:");
        for (String text : configScreen.extractFrame(0, 0).texts) {
            System.out.println("  " + text);
        }
    }
}
