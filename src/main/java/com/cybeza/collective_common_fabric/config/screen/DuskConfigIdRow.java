/*
 * Draws one list row for an identifier: a 16x16 icon, a main label with optional smaller lines
 * under it, and up to three widgets packed against the right edge. extractContent first works out
 * how much width the label may use by subtracting the space of each widget that is present. It
 * then draws the text through DuskConfigRow.fitLabel with that width, and shows a tooltip with the
 * full text when the label is hovered and does not fit. Last, it places the widgets from right to
 * left and draws them. getWidgets hands the same widgets to input handling and narration.
 */
package com.cybeza.collective_common_fabric.config.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiPipeline;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DuskConfigIdRow extends ContainerObjectSelectionList.Entry<DuskConfigIdRow> {

	private final ItemStack icon;
	private final DuskConfigModIcons modIcon;
	private final Identifier effectSprite;
	private final String name;
	private final String id;
	private final int colour;
	private final Button button;
	private final AbstractWidget valueWidget;
	private final Button resetButton;
	/**
	 * Starts empty, so until setDetailLines is called the small line falls back to the id, and
	 * only a non-empty name switches the row to the two-line layout.
	 */
	private List<String> detailLines = new ArrayList<>();

	public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, Component buttonLabel, Button.OnPress onPress) {
		this(icon, modIcon, effectSprite, name, id, colour, buttonLabel, onPress, null, null);
	}

	public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, Component buttonLabel, Button.OnPress onPress, EditBox amountBox) {
		this(icon, modIcon, effectSprite, name, id, colour, buttonLabel, onPress, amountBox, null);
	}

	/**
	 * Main constructor; it always creates a 20x20 action button. valueWidget and resetButton may be
	 * null, and a null widget is neither laid out, drawn nor returned by getWidgets.
	 */
	public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, Component buttonLabel, Button.OnPress onPress, AbstractWidget valueWidget, Button resetButton) {
		this.icon = icon;
		this.modIcon = modIcon;
		this.effectSprite = effectSprite;
		this.name = name;
		this.id = id;
		this.colour = colour;
		this.button = Button.builder(buttonLabel, onPress)
				.size(20, 20)
				.build();
		this.valueWidget = valueWidget;
		this.resetButton = resetButton;
	}

	/**
	 * Variant with no action button: button stays null, so the label gains 24 pixels and the
	 * value widget sits against the right edge.
	 */
	public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, AbstractWidget valueWidget, Button resetButton) {
		this.icon = icon;
		this.modIcon = modIcon;
		this.effectSprite = effectSprite;
		this.name = name;
		this.id = id;
		this.colour = colour;
		this.button = null;
		this.valueWidget = valueWidget;
		this.resetButton = resetButton;
	}

	/**
	 * Stores the given list itself and returns this for chaining. The list must not be null,
	 * because rendering calls isEmpty on it.
	 */
	public DuskConfigIdRow setDetailLines(List<String> detailLines) {
		this.detailLines = detailLines;
		return this;
	}

	/**
	 * With an empty name, the id becomes the large line.
	 */
	private String getFirstLine() {
		if (name.isEmpty()) {
			return id;
		}

		return name;
	}

	private List<String> getSmallLines() {
		if (!detailLines.isEmpty()) {
			return detailLines;
		}

		return List.of(id);
	}

	/**
	 * A row whose name is empty and which has no detail lines shows only the id, vertically
	 * centred. A row named "Stone" shows "Stone" large with its id small underneath.
	 */
	private boolean hasSmallLines() {
		return !detailLines.isEmpty() || !name.isEmpty();
	}

	public void extractContent(@NotNull GuiGraphicsExtractor guiGraphics, boolean hovered) {
		int x = getContentX();
		int y = getContentY();
		int right = getContentRight();
		// Centres the 20-pixel widgets in the row; for example, a content height of 25 gives
		// widgetY = y + 2.
		int widgetY = y + (getContentHeight() - 20) / 2;
		int mouseX = guiGraphics.mouseX();
		int mouseY = guiGraphics.mouseY();
		// Icon priority is item stack, then mod icon, then sprite; with none of these the icon
		// space stays blank. The mod icon's region and texture size are both its full width and
		// height, so the whole image is drawn scaled into 16x16.
		if (!icon.isEmpty()) {
			guiGraphics.item(icon, x - 2, widgetY + 2);
		} else if (modIcon != null) {
			guiGraphics.blit(GuiPipeline.TEXTURED, modIcon.texture, x - 2, widgetY + 2, 0, 0, 16, 16, modIcon.width, modIcon.height, modIcon.width, modIcon.height);
		} else if (effectSprite != null) {
			guiGraphics.blitSprite(GuiPipeline.TEXTURED, effectSprite, x - 2, widgetY + 2, 16, 16);
		}

		Font font = Minecraft.getInstance().font;
		// The first 24 pixels cover the icon and the gap before the text at x + 20. For example,
		// 300 pixels of content with a button and a 60-wide value widget gives 300 - 24 - 24 - 64 =
		// 188.
		int labelWidth = right - x - 24;
		if (button != null) {
			labelWidth -= 24;
		}

		if (valueWidget != null) {
			labelWidth -= valueWidget.getWidth() + 4;
		}

		if (resetButton != null) {
			labelWidth -= resetButton.getWidth() + 4;
		}

		if (!hasSmallLines()) {
			guiGraphics.text(font, DuskConfigRow.fitLabel(font, id, labelWidth), x + 20, widgetY + 6, colour);
		} else {
			guiGraphics.text(font, DuskConfigRow.fitLabel(font, getFirstLine(), labelWidth), x + 20, y + 1, colour);
			List<String> smallLines = getSmallLines();
			// Each small line is drawn 8 pixels below the last at 75% scale. The width passed in
			// is divided by 0.75 so that the scaled text fills labelWidth on screen: 150 allows
			// 200 unscaled pixels. Push and pop keep the translate and scale from leaking into
			// later drawing.
			for (int i = 0; i < smallLines.size(); i++) {
				guiGraphics.pose().pushMatrix();
				guiGraphics.pose().translate(x + 23, y + 12 + i * 8);
				guiGraphics.pose().scale(0.75f, 0.75f);
				guiGraphics.text(font, DuskConfigRow.fitLabel(font, smallLines.get(i), (int) (labelWidth / 0.75f)), 0, 0, 0xFF909090);
				guiGraphics.pose().popMatrix();
			}
		}

		// Only the horizontal range is tested, because hovered already limits the check to this
		// row.
		boolean isMouseOverLabel = hovered && mouseX >= x + 20 && mouseX < x + 20 + labelWidth;
		if (isMouseOverLabel && isLabelShortened(font, labelWidth)) {
			guiGraphics.setTooltipForNextFrame(getFullLabelLines(), mouseX, mouseY);
		}

		// Positions are set on every frame because the row moves as the list scrolls. The button
		// takes the last 24 pixels, the value widget ends 4 pixels to its left, and the reset button
		// ends 4 pixels left of the value widget.
		int valueWidgetRight = right;
		if (button != null) {
			button.setX(right - 24);
			button.setY(widgetY);
			button.extractRenderState(guiGraphics);
			valueWidgetRight = right - 24;
		}

		// Without a value widget, the reset button lines up against the button's slot, or against
		// the right edge if there is no button either.
		int resetButtonRight = valueWidgetRight;
		if (valueWidget != null) {
			valueWidget.setX(valueWidgetRight - 4 - valueWidget.getWidth());
			valueWidget.setY(widgetY);
			valueWidget.extractRenderState(guiGraphics);
			resetButtonRight = valueWidget.getX();
		}

		if (resetButton != null) {
			resetButton.setX(resetButtonRight - 4 - resetButton.getWidth());
			resetButton.setY(widgetY);
			resetButton.extractRenderState(guiGraphics);
		}
	}

	/**
	 * Built fresh on each call. children and narratables both use it, so input and narration
	 * always see the same widgets the row draws.
	 */
	private List<AbstractWidget> getWidgets() {
		List<AbstractWidget> widgets = new ArrayList<>();
		if (resetButton != null) {
			widgets.add(resetButton);
		}

		if (valueWidget != null) {
			widgets.add(valueWidget);
		}

		if (button != null) {
			widgets.add(button);
		}

		return widgets;
	}

	/**
	 * Follows extractContent's layout: with small lines, each one is measured at 0.75 of its width
	 * before it is compared.
	 */
	private boolean isLabelShortened(Font font, int labelWidth) {
		if (!hasSmallLines()) {
			return font.width(id) > labelWidth;
		}

		if (font.width(getFirstLine()) > labelWidth) {
			return true;
		}

		for (String smallLine : getSmallLines()) {
			if (font.width(smallLine) * 0.75f > labelWidth) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tooltip content: the name when present, then the id in gray, then every detail line.
	 */
	private List<FormattedCharSequence> getFullLabelLines() {
		List<FormattedCharSequence> fullLabelLines = new ArrayList<>();
		if (!name.isEmpty()) {
			fullLabelLines.add(Component.literal(name).getVisualOrderText());
		}

		fullLabelLines.add(Component.literal(id).withStyle(ChatFormatting.GRAY).getVisualOrderText());
		for (String detailLine : detailLines) {
			fullLabelLines.add(Component.literal(detailLine).getVisualOrderText());
		}

		return fullLabelLines;
	}

	@Override
	public @NotNull List<? extends GuiEventListener> children() {
		return getWidgets();
	}

	@Override
	public @NotNull List<? extends NarratableEntry> narratables() {
		return getWidgets();
	}

}
