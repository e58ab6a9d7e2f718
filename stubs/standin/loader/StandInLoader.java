// Stand-in for a mod loader's launch: starts every mod on the class path as the named loader (forge, neoforge or
// fabric) starts mods.
package standin.loader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class StandInLoader {
    private StandInLoader() {
    }

    public static void start(String loader) throws ReflectiveOperationException {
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
}
