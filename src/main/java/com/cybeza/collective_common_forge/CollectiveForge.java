/*
 * The start that Forge calls: connects the common code to the game. At client setup each mod that
 * has a config gets the config editor as the screen its Config button in the mod list opens.
 */
package com.cybeza.collective_common_forge;

import com.cybeza.collective_common_forge.config.DuskConfigModToggles;
import com.cybeza.collective_common_forge.config.screen.DuskConfigEditScreen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModInfo;

@Mod("collective")
public class CollectiveForge {
    public CollectiveForge(FMLJavaModLoadingContext context) {
        FMLClientSetupEvent.getBus(context.getModBusGroup()).addListener(event -> registerConfigScreens());
    }

    private static void registerConfigScreens() {
        for (IModInfo modInfo : ModList.get().getMods()) {
            String modid = modInfo.getModId();
            if (!DuskConfigModToggles.hasConfigScreen(modid)) {
                continue;
            }

            ModList.get().getModContainerById(modid).ifPresent(container -> container.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> DuskConfigEditScreen.getScreen(parent, modid))));
        }
    }
}
