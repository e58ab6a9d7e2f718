/*
 * The "modmenu" entrypoint that Mod Menu calls: each mod that has a config gets the config editor
 * as the screen its config button in the mod list opens.
 */
package com.cybeza.collective_common_fabric;

import com.cybeza.collective_common_fabric.config.DuskConfigModToggles;
import com.cybeza.collective_common_fabric.config.screen.DuskConfigEditScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class CollectiveModMenu implements ModMenuApi {
    @Override
    public Map<String, ConfigScreenFactory<?>> getProvidedConfigScreenFactories() {
        Map<String, ConfigScreenFactory<?>> factories = new HashMap<>();

        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String modid = mod.getMetadata().getId();
            if (DuskConfigModToggles.hasConfigScreen(modid)) {
                factories.put(modid, parent -> DuskConfigEditScreen.getScreen(parent, modid));
            }
        }
        return factories;
    }
}
