// Stand-in for Minecraft's tab bar: a row of titled tab buttons across the top of a screen; clicking one selects its tab.
package net.minecraft.client.gui.components.tabs;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class MenuTabBar extends AbstractWidget {
    private final TabManager tabManager;
    private final List<Tab> tabs;
    private final List<Button> tabButtons = new ArrayList<>();

    private MenuTabBar(TabManager tabManager, int width, List<Component> titles, List<Tab> tabs) {
        super(0, 0, width, 24, Component.empty());
        this.tabManager = tabManager;
        this.tabs = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            int index = i;
            tabButtons.add(Button.builder(titles.get(i), button -> selectTab(index, true)).size(0, 24).build());
        }
    }

    public static Builder builder(TabManager tabManager, int width) {
        return new Builder(tabManager, width);
    }

    /** Spreads the tab buttons over at most 400 pixels, centred in the given width. */
    public void arrangeElements(int width) {
        this.width = width;
        int barWidth = Math.min(400, width) - 28;
        int buttonWidth = barWidth / tabButtons.size();
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setX((width - barWidth) / 2 + i * buttonWidth);
            tabButtons.get(i).setWidth(buttonWidth);
        }
    }

    public void selectTab(int index, boolean playClickSound) {
        tabManager.setCurrentTab(tabs.get(index), playClickSound);
    }

    /**
     * Only clicks are handled; Minecraft's tab bar also changes tab with Ctrl+Tab and with Ctrl
     * and a number key.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Button tabButton : tabButtons) {
            if (tabButton.mouseClicked(event, doubleClick))
                return true;
        }
        return false;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
        // Every tab button is drawn alike; Minecraft's tab bar marks the selected tab.
        tabButtons.forEach(tabButton -> tabButton.extractRenderState(graphics));
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    public static class Builder {
        private final TabManager tabManager;
        private final int width;
        private final List<Component> titles = new ArrayList<>();
        private final List<Tab> tabs = new ArrayList<>();

        private Builder(TabManager tabManager, int width) {
            this.tabManager = tabManager;
            this.width = width;
        }

        public Builder addTab(Component title, Tab tab) {
            titles.add(title);
            tabs.add(tab);
            return this;
        }

        public MenuTabBar build() {
            MenuTabBar tabBar = new MenuTabBar(tabManager, width, titles, tabs);
            tabBar.arrangeElements(width);
            return tabBar;
        }
    }
}
