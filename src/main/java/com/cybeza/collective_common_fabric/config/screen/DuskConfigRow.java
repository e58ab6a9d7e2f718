/*
 * One row of a DuskConfigList: a label on the left and the row's widgets. The widgets are built
 * with their final x and y 0; the list is far wider than the screen, so the row leaves x alone and
 * only moves the widgets to its top on every frame. The label is shortened to end before the
 * leftmost widget.
 */
package com.cybeza.collective_common_fabric.config.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

import org.jetbrains.annotations.NotNull;

public class DuskConfigRow extends ContainerObjectSelectionList.Entry<DuskConfigRow> {

    private static final int labelX = 12;
    private static final String ellipsis = "...";

    private final String label;
    private final List<AbstractWidget> widgets;

    public DuskConfigRow(String label, List<AbstractWidget> widgets) {
        this.label = label;
        this.widgets = widgets;
    }

    /**
     * The text as it is when it fits in maxWidth; otherwise cut and ended with "..." so that the
     * whole fits.
     */
    public static String fitLabel(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        int end = text.length();
        while (end > 0 && font.width(text.substring(0, end) + ellipsis) > maxWidth) {
            end = text.offsetByCodePoints(end, -1);
        }

        return text.substring(0, end).stripTrailing() + ellipsis;
    }

    @Override
    public void extractContent(@NotNull GuiGraphicsExtractor guiGraphics, boolean hovered) {
        Font font = Minecraft.getInstance().font;
        int top = getContentY();
        int labelRight = Integer.MAX_VALUE;
        for (AbstractWidget widget : widgets) {
            labelRight = Math.min(labelRight, widget.getX() - 4);
        }

        guiGraphics.text(font, fitLabel(font, label, labelRight - labelX), labelX, top + 6, 0xFFFFFFFF);
        for (AbstractWidget widget : widgets) {
            widget.setY(top);
            widget.extractRenderState(guiGraphics);
        }
    }

    @Override
    public @NotNull List<? extends GuiEventListener> children() {
        return widgets;
    }

    @Override
    public @NotNull List<? extends NarratableEntry> narratables() {
        return widgets;
    }

}
