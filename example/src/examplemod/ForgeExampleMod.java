/*
 * The example's sample mod on Forge: registers its config class with the library.
 */
package examplemod;

import com.cybeza.collective_common_forge.config.DuskConfig;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.util.List;

@Mod("examplemod")
public class ForgeExampleMod {
    public ForgeExampleMod(FMLJavaModLoadingContext context) {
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
