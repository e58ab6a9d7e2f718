/*
 * The example's sample mod on NeoForge: registers its config class with the library.
 */
package examplemod;

import com.cybeza.collective_common_neoforge.config.DuskConfig;
import net.neoforged.fml.common.Mod;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

import java.util.List;

@Mod("examplemod")
public class NeoForgeExampleMod {
    public NeoForgeExampleMod(IEventBus modEventBus, ModContainer modContainer) {
        DuskConfig.init("Example Mod", "examplemod", Config.class);
    }

    public static class Config {
        @DuskConfig.Entry(min = 1, max = 64)
        public static int stackSize = 16;
        @DuskConfig.Entry
        public static boolean enableSparkles = true;
        @DuskConfig.Entry
        public static String greeting = "Hello";
        @DuskConfig.Entry
        public static List<String> allowedNames = List.of("Alex", "Steve");
        @DuskConfig.Entry(rgb = true)
        public static String glowColour = "255,200,0";
    }
}
