// Stand-in for Mod Menu's ConfigScreenFactory (Mod Menu is a third-party Fabric mod): makes a mod's config screen over the mod list screen.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
