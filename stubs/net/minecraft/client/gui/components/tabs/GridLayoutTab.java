// Stand-in for Minecraft's GridLayoutTab: a tab whose widgets sit in a grid, centred at the top of the tab area.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.GridLayout;

public class GridLayoutTab implements Tab {
    protected final GridLayout layout = new GridLayout();

    @Override
    public void visitChildren(Consumer<AbstractWidget> visitor) {
        layout.visitWidgets(visitor);
    }

    @Override
    public void doLayout(int x, int y, int width, int height) {
        layout.arrangeElements();
        layout.setX(x + (width - layout.getWidth()) / 2);
        layout.setY(y);
        layout.arrangeElements();
    }
}
