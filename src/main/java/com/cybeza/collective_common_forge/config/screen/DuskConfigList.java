/*
 * Scrolling list that keeps config rows at a fixed height, pinned to the top, and lets screens
 * swap in a whole new set of rows without losing the view position.
 */
package com.cybeza.collective_common_forge.config.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

/**
 * The scrolling list of config rows.
 */
public class DuskConfigList extends ContainerObjectSelectionList<DuskConfigRow> {

    public DuskConfigList(Minecraft minecraft, int width, int height, int y, int rowHeight) {
        super(minecraft, width, height, y, rowHeight);
        // Keep the rows at the top instead of centering them vertically.
        this.centerListVertically = false;
    }

    /** Swap in new rows, keeping the scroll position. */
    public void setRows(List<DuskConfigRow> rows) {
        // The scroll is read before the swap and set back after it, so rebuilding every row after
        // a click leaves the list where the user was.
        double scroll = this.scrollAmount();
        this.replaceEntries(rows);
        this.setScrollAmount(scroll);
    }

    @Override
    public int getRowWidth() {
        // Wide enough that rows span the full list width.
        return 10000;
    }

    @Override
    protected int scrollBarX() {
        return this.width - 7;
    }

}
