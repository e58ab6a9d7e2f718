/*
 * The example's sample mod on Fabric: registers its config class and an extra config file with the library.
 */
package examplemod;

import com.cybeza.collective_common_fabric.config.DuskConfig;
import com.cybeza.collective_common_fabric.config.DuskConfigCustomFile;

import java.util.List;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric calls onInitialize at load; both registrations use the modid examplemod, whose file
 * Example later prints.
 */
public class FabricExampleMod implements ModInitializer {
    @Override
    public void onInitialize() {
        // Entries come from Config's fields before any file is read, so each value declared below
        // is that setting's default.
        DuskConfig.init("Example Mod", "examplemod", Config.class);
        // The empty registry makes this free text; the default text is written only if the file is
        // absent, and the empty onSave means a save from the editor only writes the file.
        DuskConfigCustomFile.register("examplemod", "welcome", "examplemod_welcome.txt", "", "Welcome to the example world!", server -> {
        });
    }

    public static class Config {
        /**
         * The range is 1 to 64; with sync on, a server's value takes this one's place while the
         * player is connected.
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
     * An enum field becomes a setting of that enum's kind, as startWeather shows.
     */
    public enum Weather {
        CLEAR, RAIN, THUNDER
    }
}
