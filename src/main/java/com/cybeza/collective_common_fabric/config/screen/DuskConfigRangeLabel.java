/*
 * A widget that only displays: it draws an entry's min and max text as two rows at 85% scale, with
 * gray labels and the values lined up in one column.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.cybeza.collective_common_fabric.config.DuskConfigEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class DuskConfigRangeLabel extends AbstractWidget {

	private final String min;
	private final String max;

	public DuskConfigRangeLabel(int x, int width, DuskConfigEntry entry) {
		super(x, 0, width, 20, Component.empty());
		this.min = entry.getMinText();
		this.max = entry.getMaxText();
		// Inactive, so the widget does not react to clicks.
		this.active = false;
	}

	@Override
	protected void extractWidgetRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
		Font font = Minecraft.getInstance().font;
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(getX(), getY());
		guiGraphics.pose().scale(0.85f, 0.85f);
		Component minLabel = Component.translatable("collective.collective.gui.min");
		Component maxLabel = Component.translatable("collective.collective.gui.max");
		// The value column starts 5 pixels past the wider of the two translated labels, so both
		// values line up in any language.
		int valueX = Math.max(font.width(minLabel), font.width(maxLabel)) + 5;
		guiGraphics.text(font, minLabel, 0, 2, 0xFF808080);
		guiGraphics.text(font, min, valueX, 2, 0xFFC0C0C0);
		guiGraphics.text(font, maxLabel, 0, 13, 0xFF808080);
		guiGraphics.text(font, max, valueX, 13, 0xFFC0C0C0);
		guiGraphics.pose().popMatrix();
	}

	/**
	 * Narration is left empty, so this widget adds nothing to it.
	 */
	@Override
	protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) {
	}

}
