/*
 * The example's sample mod on Forge: registers its config class and an extra config file with the library.
 */
package examplemod;

import com.cybeza.collective_common_forge.config.DuskConfig;
import com.cybeza.collective_common_forge.config.DuskConfigCustomFile;

import java.util.List;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge builds this class for the mod id examplemod, the same id passed to init and register
 * below.
 */
@Mod("examplemod")
public class ForgeExampleMod {
    public ForgeExampleMod(FMLJavaModLoadingContext context) {
        // Only fields marked Entry become settings; init records them and their current values
        // before reading cybeza/examplemod.json of the config folder, so the fields' initial
        // values are the defaults.
        DuskConfig.init("Example Mod", "examplemod", Config.class);
        // Registering the key welcome again would replace this file rather than add a second one;
        // a missing file is created holding the welcome text.
        DuskConfigCustomFile.register("examplemod", "welcome", "examplemod_welcome.txt", "", "Welcome to the example world!", server -> {
        });
    }

    public static class Config {
        /**
         * A number without min and max has no range; this one is given the range 1 to 64.
         */
        @DuskConfig.Entry(min = 1, max = 64, sync = true, description = "How many fit in a stack.")
        public static int stackSize = 16;
        @DuskConfig.Entry
        public static boolean enableSparkles = true;
        @DuskConfig.Entry
        public static String greeting = "Hello";
        @DuskConfig.Entry
        public static List<String> allowedNames = List.of("Alex", "Steve");
        @DuskConfig.Entry(rgb = true)
        public static String glowColour = "255,200,0";
        @DuskConfig.Entry
        public static Weather startWeather = Weather.CLEAR;
        @DuskConfig.Entry(order = {"sword", "pickaxe", "axe"})
        public static String toolOrder = "sword,pickaxe,axe";
        @DuskConfig.Entry(bounds = true)
        public static String spawnArea = "-100|-100|100|100";
        @DuskConfig.Entry(coordinates = true)
        public static String homePosition = "0|64|0";
        @DuskConfig.Entry(min = 0, max = 15)
        public static int nameColour = 6;
        @DuskConfig.Entry(registry = "item")
        public static String rewardItems = "minecraft:diamond_sword";
    }

    /**
     * CLEAR, RAIN and THUNDER are the choices of startWeather.
     */
    public enum Weather {
        CLEAR, RAIN, THUNDER
    }
}
