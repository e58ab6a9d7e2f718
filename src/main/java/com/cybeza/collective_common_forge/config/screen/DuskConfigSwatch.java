/*
 * Draws a small colour square for an RGB setting, reading the colour from the supplier on every
 * render so that it follows the entry as it changes. It is built inactive, so it takes no clicks,
 * and it gives no narration.
 */
package com.cybeza.collective_common_forge.config.screen;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A small flat square showing a live colour, for the editor's RGB values.
 *
 */
public class DuskConfigSwatch extends AbstractWidget {

    private final IntSupplier colourSupplier;

    public DuskConfigSwatch(int x, int y, int width, int height, IntSupplier colourSupplier) {
        super(x, y, width, height, Component.empty());
        this.colourSupplier = colourSupplier;
        this.active = false;
    }

    @Override
    protected void extractWidgetRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        int x = this.getX();
        int y = this.getY();
        // Draws a one-pixel black border, then fills the inner square with the colour; alpha is
        // forced opaque, so a supplier returning 0xFF8000 draws as 0xFFFF8000.
        guiGraphics.fill(x, y, x + width, y + height, 0xFF000000);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000 | colourSupplier.getAsInt());
    }

    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {}
}
