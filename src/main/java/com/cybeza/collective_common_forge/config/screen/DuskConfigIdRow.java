/*
 * Draws one row of an id-based list: a 16-pixel icon, a label block, and up to three widgets
 * packed against the right edge. On each frame, extractContent first works out how much width the
 * label may use by subtracting the space of each present widget. It then draws the label at full
 * or 0.75 scale inside that width, and finally places the widgets right to left and draws them.
 * The same width drives the hover check, so a tooltip with the full name, id and detail lines
 * appears only when some line had to be cut. getWidgets hands the event and narration lists the
 * widgets in left-to-right order.
 */
package com.cybeza.collective_common_forge.config.screen;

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

/**
 * One entry row: an icon, the label lines and the row's widgets on the right.
 */
public class DuskConfigIdRow extends ContainerObjectSelectionList.Entry<DuskConfigIdRow> {

    /**
     * isEmpty is called on this every frame, so it must not be null; an empty stack lets the mod
     * icon or effect sprite be drawn instead.
     */
    private final ItemStack icon;
    private final DuskConfigModIcons modIcon;
    private final Identifier effectSprite;
    private final String name;
    private final String id;
    private final int colour;
    /**
     * Null when the row was built without a details button; every use checks for that.
     */
    private final Button button;
    private final AbstractWidget valueWidget;
    private final Button resetButton;
    /**
     * Starts empty, so the name and id layout applies until setDetailLines is called.
     */
    private List<String> detailLines = new ArrayList<>();

    /** A row with the usual details button. */
    public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, Component buttonLabel, Button.OnPress onPress) {
        // Passes no value widget and no reset button, so only the details button takes space on
        // the right.
        this(icon, modIcon, effectSprite, name, id, colour, buttonLabel, onPress, null, null);
    }

    /** A row with the usual details button, plus a custom amount field. */
    public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, Component buttonLabel, Button.OnPress onPress, EditBox amountBox) {
        this(icon, modIcon, effectSprite, name, id, colour, buttonLabel, onPress, amountBox, null);
    }

    /** A row with the usual details button, plus a custom value widget and reset button. */
    public DuskConfigIdRow(ItemStack icon, DuskConfigModIcons modIcon, Identifier effectSprite, String name, String id, int colour, Component buttonLabel, Button.OnPress onPress, AbstractWidget valueWidget, Button resetButton) {
        this.icon = icon;
        this.modIcon = modIcon;
        this.effectSprite = effectSprite;
        this.name = name;
        this.id = id;
        this.colour = colour;
        // Fixed at 20x20; extractContent reserves 24 pixels for it, its width plus a 4-pixel gap.
        this.button = Button.builder(buttonLabel, onPress).size(20, 20).build();
        this.valueWidget = valueWidget;
        this.resetButton = resetButton;
    }

    /** A row without the details button, only the value widget and reset button. */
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

    /** Extra lines to show smaller beneath the name, instead of the plain id. */
    public DuskConfigIdRow setDetailLines(List<String> detailLines) {
        // Kept as given, not copied, and must not be null, since isEmpty is called on it while
        // drawing. Returns this so the call can be chained onto the constructor.
        this.detailLines = detailLines;
        return this;
    }

    private String getFirstLine() {
        // An empty name falls back to the id, so the top line shows the id.
        return name.isEmpty() ? id : name;
    }

    private List<String> getSmallLines() {
        // Detail lines replace the id in the small text; with none, the id becomes the only small
        // line under the name.
        return !detailLines.isEmpty() ? detailLines : List.of(id);
    }

    private boolean hasSmallLines() {
        // False only when the name is empty and there are no detail lines; then the id is drawn
        // alone, level with the widgets.
        return !detailLines.isEmpty() || !name.isEmpty();
    }

    @Override
    public void extractContent(@NotNull GuiGraphicsExtractor guiGraphics, boolean hovered) {
        int x = this.getContentX();
        int y = this.getContentY();
        int right = this.getContentRight();
        // Centres the 20-pixel widgets in the row: a content height of 25 gives (25 - 20) / 2 = 2,
        // so widgets sit at y + 2.
        int widgetY = y + (this.getContentHeight() - 20) / 2;
        int mouseX = guiGraphics.mouseX();
        int mouseY = guiGraphics.mouseY();

        // Only one icon is drawn, picked in this order: item stack, mod icon, effect sprite. With
        // none of them the space stays empty.
        if (!this.icon.isEmpty()) {
            guiGraphics.item(this.icon, x - 2, widgetY + 2);
        } else if (this.modIcon != null) {
            // Samples the whole texture, width by height, and scales it into a 16x16 box, so icons
            // of any size come out equally large.
            guiGraphics.blit(GuiPipeline.TEXTURED, this.modIcon.texture, x - 2, widgetY + 2, 0.0f, 0.0f, 16, 16, this.modIcon.width, this.modIcon.height, this.modIcon.width, this.modIcon.height);
        } else if (this.effectSprite != null) {
            guiGraphics.blitSprite(GuiPipeline.TEXTURED, this.effectSprite, x - 2, widgetY + 2, 16, 16);
        }

        Font font = Minecraft.getInstance().font;
        // Starts after the icon column and a margin, then loses each widget's width and gap.
        // Example: a content width of 300 with the button, a 60-wide value widget and a 20-wide
        // reset button leaves 300 - 24 - 24 - 64 - 24 = 164.
        int labelWidth = right - x - 24;
        if (this.button != null) {
            labelWidth -= 24;
        }
        if (this.valueWidget != null) {
            // Leave room for the value widget.
            labelWidth -= this.valueWidget.getWidth() + 4;
        }
        if (this.resetButton != null) {
            labelWidth -= resetButton.getWidth() + 4;
        }

        if (!this.hasSmallLines()) {
            // In the single-line case the id sits at widgetY + 6, level with the widget text.
            guiGraphics.text(font, DuskConfigRow.fitLabel(font, this.id, labelWidth), x + 20, widgetY + 6, this.colour);
        } else {
            // In the two-level layout the main line goes at the top, and the small lines stack 8
            // pixels apart from y + 12.
            guiGraphics.text(font, DuskConfigRow.fitLabel(font, this.getFirstLine(), labelWidth), x + 20, y + 1, this.colour);
            List<String> smallLines = this.getSmallLines();
            for (int i = 0; i < smallLines.size(); i++) {
                guiGraphics.pose().pushMatrix();
                guiGraphics.pose().translate(x + 23, y + 12 + i * 8);
                guiGraphics.pose().scale(0.75f, 0.75f);
                // The width is divided by the scale because it is measured in scaled space: 150
                // visible pixels allow 200 unscaled ones.
                guiGraphics.text(font, DuskConfigRow.fitLabel(font, smallLines.get(i), (int) (labelWidth / 0.75f)), 0, 0, 0xFF909090);
                guiGraphics.pose().popMatrix();
            }
        }

        // When the label or one of the small lines gets cut off, show the full lines on hover.
        boolean isMouseOverLabel = hovered && mouseX >= x + 20 && mouseX < x + 20 + labelWidth;
        // Only the label's horizontal band is tested here; hovered already limits the mouse to
        // this row.
        if (isMouseOverLabel && this.isLabelShortened(font, labelWidth)) {
            guiGraphics.setTooltipForNextFrame(this.getFullLabelLines(), mouseX, mouseY);
        }

        // Widgets are placed again each frame from the current row bounds, so input uses the
        // positions last drawn.
        int valueWidgetRight = right;
        if (this.button != null) {
            this.button.setX(right - 24);
            this.button.setY(widgetY);
            this.button.extractRenderState(guiGraphics);
            valueWidgetRight -= 24;
        }
        int resetButtonRight = valueWidgetRight;
        if (this.valueWidget != null) {
            // Sits 4 pixels left of the details button, or of the row edge when there is no
            // button. Example: right 400 and width 60 give 400 - 24 - 4 - 60 = 312.
            this.valueWidget.setX(valueWidgetRight - 4 - this.valueWidget.getWidth());
            this.valueWidget.setY(widgetY);
            this.valueWidget.extractRenderState(guiGraphics);
            // The reset button then goes left of the value widget, or takes its place when
            // there is none.
            resetButtonRight = this.valueWidget.getX();
        }
        if (this.resetButton != null) {
            this.resetButton.setX(resetButtonRight - 4 - this.resetButton.getWidth());
            this.resetButton.setY(widgetY);
            this.resetButton.extractRenderState(guiGraphics);
        }
    }

    private List<AbstractWidget> getWidgets() {
        // Built in the same left-to-right order the widgets appear on screen.
        List<AbstractWidget> widgets = new ArrayList<>();
        if (this.resetButton != null) {
            widgets.add(this.resetButton);
        }
        if (this.valueWidget != null) {
            widgets.add(this.valueWidget);
        }
        if (this.button != null) {
            widgets.add(this.button);
        }
        return widgets;
    }

    private boolean isLabelShortened(Font font, int labelWidth) {
        if (!this.hasSmallLines()) {
            // Mirrors the drawing choices: the id alone is tested against the full width;
            // otherwise the top line is tested at full size and each small line at 0.75 of its
            // width.
            return font.width(this.id) > labelWidth;
        }
        if (font.width(this.getFirstLine()) > labelWidth) {
            return true;
        }
        for (String smallLine : this.getSmallLines()) {
            if (font.width(smallLine) * 0.75f > labelWidth) {
                return true;
            }
        }
        return false;
    }

    private List<FormattedCharSequence> getFullLabelLines() {
        List<FormattedCharSequence> fullLabelLines = new ArrayList<>();
        if (!this.name.isEmpty()) {
            fullLabelLines.add(Component.literal(this.name).getVisualOrderText());
        }
        // The id is always listed, greyed, after the name if there is one, and every detail line
        // follows in full.
        fullLabelLines.add(Component.literal(this.id).withStyle(ChatFormatting.GRAY).getVisualOrderText());
        for (String detailLine : this.detailLines) {
            fullLabelLines.add(Component.literal(detailLine).getVisualOrderText());
        }
        return fullLabelLines;
    }

    @Override
    public @NotNull List<? extends GuiEventListener> children() {
        // Only the widgets take input and narration; the icon and label are just drawn.
        return this.getWidgets();
    }

    @Override
    public @NotNull List<? extends NarratableEntry> narratables() {
        return this.getWidgets();
    }

}
