// Stand-in for Minecraft's Tab: one page of a tabbed screen, whose widgets the TabManager shows while it is selected.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public interface Tab {
    void visitChildren(Consumer<AbstractWidget> visitor);

    /** Lays the tab's widgets out in the given area. */
    void doLayout(int x, int y, int width, int height);
}
