// Stand-in for Mod Menu's ModMenuApi (Mod Menu is a third-party Fabric mod, not part of Fabric): the "modmenu" entrypoint through which a mod gives the mod list config screens for mods.
package com.terraformersmc.modmenu.api;

import java.util.Map;

public interface ModMenuApi {
    /** Config screen factories by modid, for mods other than the entrypoint's own. */
    default Map<String, ConfigScreenFactory<?>> getProvidedConfigScreenFactories() {
        return Map.of();
    }
}
