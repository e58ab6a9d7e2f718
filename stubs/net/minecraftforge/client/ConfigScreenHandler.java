// Stand-in for Forge's ConfigScreenHandler: holds the extension a mod registers on its ModContainer to give the mod list its config screen.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import java.util.function.BiFunction;

public class ConfigScreenHandler {
    /** Makes the mod's config screen from the game and the mod list screen it opens over. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
