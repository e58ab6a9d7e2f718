/*
 * Inactive widget that shows an entry's minimum and maximum text on two small lines, each value
 * placed after its translated label. Both texts are read from the entry once, when the widget is
 * built, so they do not follow later changes to the entry.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.config.DuskConfigEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** Shows an entry's min and max values, each beside its "Min" or "Max" label. */
public class DuskConfigRangeLabel extends AbstractWidget {

    private final String min;
    private final String max;

    public DuskConfigRangeLabel(int x, int width, DuskConfigEntry entry) {
        super(x, 0, width, 20, Component.empty());
        this.min = entry.getMinText();
        this.max = entry.getMaxText();
        // Marked inactive, so the widget only draws and takes no clicks.
        this.active = false;
    }

    @Override
    protected void extractWidgetRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        Font font = Minecraft.getInstance().font;

        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(this.getX(), this.getY());
        // Everything below is scaled to 0.85, which fits both lines, at y 2 and 13, inside the
        // 20-pixel height.
        guiGraphics.pose().scale(0.85f, 0.85f);

        Component minLabel = Component.translatable("collective.collective.gui.min");
        Component maxLabel = Component.translatable("collective.collective.gui.max");
        // Values start 5 pixels past the wider of the two labels, so both values line up whatever
        // length the translations have.
        int valueX = Math.max(font.width(minLabel), font.width(maxLabel)) + 5;

        guiGraphics.text(font, minLabel, 0, 2, 0xFF808080);
        guiGraphics.text(font, this.min, valueX, 2, 0xFFC0C0C0);
        guiGraphics.text(font, maxLabel, 0, 13, 0xFF808080);
        guiGraphics.text(font, this.max, valueX, 13, 0xFFC0C0C0);

        guiGraphics.pose().popMatrix();
    }

    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {
    }

}
