/*
 * Draws a small, non-interactive square filled with a colour that it reads from a supplier on each
 * frame. The square has a one pixel black border, and it contributes nothing to narration.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A fixed colour square drawn beside an entry's value.
 */
public class DuskConfigSwatch extends AbstractWidget
{
    /** Returns the 24-bit colour to draw. */
    private final IntSupplier colourSupplier;

    /**
     * Creates a colour square that does nothing when pressed.
     *
     * @param x the left edge
     * @param y the top edge
     * @param width the width
     * @param height the height
     * @param colourSupplier the 24-bit colour to draw
     */
    public DuskConfigSwatch(int x, int y, int width, int height, IntSupplier colourSupplier)
    {
        super(x, y, width, height, Component.empty());
        this.colourSupplier = colourSupplier;
        // An inactive widget ignores presses, so the swatch is purely decoration.
        this.active = false;
    }

    /**
     * Draws the colour square.
     *
     * @param guiGraphics the graphics to draw with
     */
    @Override
    protected void extractWidgetRenderState(@NotNull GuiGraphicsExtractor guiGraphics)
    {
        int left = this.getX();
        int top = this.getY();
        // The whole area is filled black first, then the inner area is drawn one pixel smaller on
        // each side, which leaves a one pixel border.
        guiGraphics.fill(left, top, left + this.width, top + this.height, 0xFF000000);
        // The alpha is forced to opaque; a colour of 0x336699 is drawn as 0xFF336699.
        guiGraphics.fill(left + 1, top + 1, left + this.width - 1, top + this.height - 1, 0xFF000000 | this.colourSupplier.getAsInt());
    }

    /**
     * The swatch is only decoration, so it adds nothing to the narration.
     *
     * @param narrationElementOutput where the narration goes
     */
    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput)
    {
    }
}
