/*
 * Draws a read-only colour square with a 1 px black border, reading the colour from the supplier
 * every frame so it follows the entry's current RGB value.
 */
package com.cybeza.collective_common_fabric.config.screen;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class DuskConfigSwatch extends AbstractWidget {

    private final IntSupplier colourSupplier;

    public DuskConfigSwatch(int x, int y, int width, int height, IntSupplier colourSupplier) {
        super(x, y, width, height, Component.empty());

        this.colourSupplier = colourSupplier;
        // Inactive, so the swatch takes no clicks and only shows the colour.
        this.active = false;
    }

    @Override
    protected void extractWidgetRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        int x = getX();
        int y = getY();

        guiGraphics.fill(x, y, x + width, y + height, 0xFF000000);
        // OR-ing in the top byte forces full opacity, so the supplier only needs RGB bits; the 1
        // px inset leaves the black border showing.
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000 | colourSupplier.getAsInt());
    }

    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {}
}
