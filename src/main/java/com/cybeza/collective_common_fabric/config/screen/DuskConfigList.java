/*
 * Scrolling list of DuskConfigRow entries that keeps its scroll position when its rows are
 * rebuilt, with very wide rows and the scrollbar just inside the right edge.
 */
package com.cybeza.collective_common_fabric.config.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

public class DuskConfigList extends ContainerObjectSelectionList<DuskConfigRow> {

	public DuskConfigList(Minecraft minecraft, int width, int height, int y, int rowHeight) {
		super(minecraft, width, height, y, rowHeight);
		this.centerListVertically = false;
	}

	public void setRows(List<DuskConfigRow> rows) {
		// Read before replacing, so rebuilding rows after an edit does not jump the view.
		double scroll = scrollAmount();
		replaceEntries(rows);
		setScrollAmount(scroll);
	}

	@Override
	public int getRowWidth() {
		return 10_000;
	}

	@Override
	protected int scrollBarX() {
		return width - 7;
	}

}
