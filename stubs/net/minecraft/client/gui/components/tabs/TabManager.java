// Stand-in for Minecraft's TabManager: shows the selected tab's widgets on the screen and removes the previous tab's.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class TabManager {
    private final Consumer<AbstractWidget> addWidget;
    private final Consumer<AbstractWidget> removeWidget;
    private final Consumer<Tab> onSelected;
    private final Consumer<Tab> onDeselected;
    private Tab currentTab;
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;

    public TabManager(Consumer<AbstractWidget> addWidget, Consumer<AbstractWidget> removeWidget, Consumer<Tab> onSelected, Consumer<Tab> onDeselected) {
        this.addWidget = addWidget;
        this.removeWidget = removeWidget;
        this.onSelected = onSelected;
        this.onDeselected = onDeselected;
    }

    public void setTabArea(int x, int y, int width, int height) {
        areaX = x;
        areaY = y;
        areaWidth = width;
        areaHeight = height;
        if (currentTab != null)
            currentTab.doLayout(x, y, width, height);
    }

    public void setCurrentTab(Tab tab, boolean playClickSound) {
        // playClickSound is ignored here; Minecraft's TabManager plays the button click sound when
        // it is true.
        if (tab == currentTab)
            return;
        if (currentTab != null) {
            currentTab.visitChildren(removeWidget);
            onDeselected.accept(currentTab);
        }
        currentTab = tab;
        tab.visitChildren(addWidget);
        tab.doLayout(areaX, areaY, areaWidth, areaHeight);
        onSelected.accept(tab);
    }
}
