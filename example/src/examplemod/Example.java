/*
 * The example: does the host's part. It boots the stand-in game with the loader named on the command line (forge,
 * neoforge or fabric), which starts the library and the sample mod, then prints the sample mod's config file and
 * what the loader gives for the mods' icons. The game directory comes from the setting -DgameDir (default "run").
 */
package examplemod;

import standin.loader.StandInLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

public class Example {
    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "fabric";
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
    }
}
