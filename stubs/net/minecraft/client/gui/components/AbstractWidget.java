// Stand-in for Minecraft's AbstractWidget: a box on a screen with a message and a tooltip that reacts to clicks on it while active.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement, NarratableEntry {
    private int x;
    private int y;
    public int width;
    public int height;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    public boolean active = true;
    public boolean visible = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Draws the widget, and sets its tooltip for the frame while the mouse is over it. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        if (!visible)
            return;
        extractWidgetRenderState(graphics);
        // Unlike the game, the tooltip shows at once and only on mouse over, with no delay and not
        // for keyboard focus.
        if (tooltip != null && isMouseOver(graphics.mouseX(), graphics.mouseY()))
            graphics.setTooltipForNextFrame(Minecraft.getInstance().font.split(tooltip.message(), 170), graphics.mouseX(), graphics.mouseY());
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    /** A click with a button the widget takes, on the widget while it is active and visible, goes to onClick. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active || !visible || !isValidClickButton(event.button()) || !isMouseOver(event.x(), event.y()))
            return false;
        // No click sound plays here, unlike the game, which plays one before onClick.
        onClick(event, doubleClick);
        return true;
    }

    protected boolean isValidClickButton(int button) {
        return button == MouseButtonEvent.LEFT;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // The game also requires the widget to be active; here an inactive widget still counts as
        // under the mouse.
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }
}
