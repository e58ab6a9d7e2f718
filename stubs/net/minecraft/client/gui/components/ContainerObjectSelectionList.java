// Stand-in for Minecraft's ContainerObjectSelectionList: a scrolling list of rows of widgets that lays its rows out when drawn and passes clicks, keys and characters on to their widgets.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
    private static final int PADDING = 4;

    protected final Minecraft minecraft;
    protected final int itemHeight;
    protected boolean centerListVertically = true;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E focusedEntry;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return entries;
    }

    protected void replaceEntries(Collection<E> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        focusedEntry = null;
        setScrollAmount(scrollAmount);
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    /** Scrolls to the amount, kept between the top and the last row. */
    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, maxScrollAmount()));
    }

    public int maxScrollAmount() {
        return Math.max(0, entries.size() * itemHeight + PADDING - height);
    }

    public void updateSizeAndPosition(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        setX(x);
        setY(y);
        setScrollAmount(scrollAmount);
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    protected int scrollBarX() {
        return getX() + width - 6;
    }

    /** The top of a row: rows start below the padding, or centred while they fit and centerListVertically is set. */
    protected int getRowTop(int index) {
        int top = getY() + PADDING;
        if (centerListVertically && maxScrollAmount() == 0)
            top = getY() + (height - entries.size() * itemHeight) / 2;
        return top - (int) scrollAmount + index * itemHeight;
    }

    /** Places each row that shows and draws it, then the scroll bar when the rows don't fit. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
        for (int i = 0; i < entries.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight < getY() || top > getY() + height)
                continue;
            E entry = entries.get(i);
            entry.setBounds(getRowLeft(), top, getRowWidth(), itemHeight);
            entry.extractContent(graphics, isMouseOver(graphics.mouseX(), graphics.mouseY()) && entry.isMouseOver(graphics.mouseX(), graphics.mouseY()));
        }
        if (maxScrollAmount() > 0)
            graphics.fill(scrollBarX(), getY(), scrollBarX() + 6, getY() + height, 0xFF000000);
    }

    /** A click inside the list goes to the row under it, which passes it to its widgets. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y()))
            return false;
        for (E entry : entries) {
            if (entry.isMouseOver(event.x(), event.y()) && entry.mouseClicked(event, doubleClick)) {
                focusedEntry = entry;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return focusedEntry != null && focusedEntry.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return focusedEntry != null && focusedEntry.charTyped(event);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    /** One row of the list: the list sets its bounds before drawing it; the content area leaves a 4 pixel gap below. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private int x;
        private int y;
        private int width;
        private int height;
        private GuiEventListener focused;

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getContentX() {
            return x;
        }

        public int getContentY() {
            return y;
        }

        public int getContentHeight() {
            return height - 4;
        }

        public int getContentRight() {
            return x + width;
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, boolean hovered);

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        /** The first widget that takes the click becomes the row's focused widget. */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            for (GuiEventListener child : children()) {
                if (child.mouseClicked(event, doubleClick)) {
                    if (focused != null)
                        focused.setFocused(false);
                    focused = child;
                    child.setFocused(true);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            return focused != null && focused.keyPressed(event);
        }

        @Override
        public boolean charTyped(CharacterEvent event) {
            return focused != null && focused.charTyped(event);
        }
    }
}
