/*
 * The start that NeoForge calls: connects the common code to the game. At client setup each mod
 * that has a config gets the config editor as the screen its Config button in the mod list opens.
 */
package com.cybeza.collective_common_neoforge;

import com.cybeza.collective_common_neoforge.config.DuskConfigModToggles;
import com.cybeza.collective_common_neoforge.config.screen.DuskConfigEditScreen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforgespi.language.IModInfo;

@Mod("collective")
public class CollectiveNeoForge {
    public CollectiveNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(FMLClientSetupEvent.class, event -> registerConfigScreens());
    }

    private static void registerConfigScreens() {
        for (IModInfo modInfo : ModList.get().getMods()) {
            String modid = modInfo.getModId();
            if (!DuskConfigModToggles.hasConfigScreen(modid)) {
                continue;
            }

            ModList.get().getModContainerById(modid).ifPresent(container -> container.registerExtensionPoint(IConfigScreenFactory.class,
                    (modContainer, parent) -> DuskConfigEditScreen.getScreen(parent, modid)));
        }
    }
}
