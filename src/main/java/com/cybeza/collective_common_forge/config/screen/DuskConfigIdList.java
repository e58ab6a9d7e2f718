/*
 * Scrolling list of DuskConfigIdRow entries that can sit at any left and top position, keeps its
 * rows at the top, and keeps its scroll position when the rows are replaced.
 */
package com.cybeza.collective_common_forge.config.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

/**
 * A scrolling list of DuskConfigIdRow entries, with its rows starting at the top.
 */
public class DuskConfigIdList extends ContainerObjectSelectionList<DuskConfigIdRow> {

    public DuskConfigIdList(Minecraft minecraft, int left, int top, int width, int height) {
        // Rows default to 24 pixels high.
        this(minecraft, left, top, width, height, 24);
    }

    public DuskConfigIdList(Minecraft minecraft, int left, int top, int width, int height, int itemSize) {
        super(minecraft, width, height, top, itemSize);
//      Start the rows at the top instead of centering them.
        this.centerListVertically = false;
        // The parent constructor takes no left position, so this also moves the list to the given
        // left edge.
        this.updateSizeAndPosition(width, height, left, top);
    }

    public void setRows(List<DuskConfigIdRow> rows) {
        // Scroll is read before the entries are replaced and set back afterwards, so updating rows
        // does not jump to the top.
        double scroll = this.scrollAmount();
        this.replaceEntries(rows);
        this.setScrollAmount(scroll);
    }

    @Override
    public int getRowWidth() {
//      Fit the entry's side padding
        return this.width - 12;
    }

    @Override
    protected int scrollBarX() {
        // The scroll bar sits 6 pixels in from the list's right edge.
        return this.getX() + this.width - 6;
    }

}
