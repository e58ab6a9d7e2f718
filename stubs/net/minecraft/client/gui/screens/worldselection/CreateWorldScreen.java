// Stand-in for Minecraft's CreateWorldScreen: the Game, World and More tabs, each a grid of vanilla rows over a WorldCreationUiState, and a Cancel button.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private static final Component GAME_TAB_TITLE = Component.translatable("createWorld.tab.game.title");
    private static final Component WORLD_TAB_TITLE = Component.translatable("createWorld.tab.world.title");
    private static final Component MORE_TAB_TITLE = Component.translatable("createWorld.tab.more.title");

    private final Screen lastScreen;
    private final WorldCreationUiState uiState;
    private final List<Tab> tabs = new ArrayList<>();
    private int selectedTab;

    public CreateWorldScreen(Screen lastScreen, RegistryAccess.Frozen registries) {
        super(Component.translatable("selectWorld.create"));
        this.lastScreen = lastScreen;
        this.uiState = new WorldCreationUiState(new WorldCreationContext(registries));
    }

    public WorldCreationUiState getUiState() {
        return uiState;
    }

    /** Builds the tabs anew and shows the one selected before. */
    @Override
    protected void init() {
        tabs.clear();
        TabManager tabManager = new TabManager(this::addRenderableWidget, this::removeWidget, tab -> selectedTab = tabs.indexOf(tab), tab -> {});
        MenuTabBar.Builder tabBarBuilder = MenuTabBar.builder(tabManager, width);
        addTab(tabBarBuilder, GAME_TAB_TITLE, new GameTab());
        addTab(tabBarBuilder, WORLD_TAB_TITLE, new WorldTab());
        addTab(tabBarBuilder, MORE_TAB_TITLE, new MoreTab());
        MenuTabBar tabBar = addRenderableWidget(tabBarBuilder.build());
        tabManager.setTabArea(0, 32, width, height - 68);
        tabBar.selectTab(selectedTab, false);
        addRenderableWidget(Button.builder(Component.translatable("selectWorld.create"), button -> onCreate()).pos(width / 2 - 154, height - 28).size(150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose()).pos(width / 2 + 4, height - 28).size(150, 20).build());
    }

    /** Creates the world: the game leaves this screen for the world, without closing it. */
    private void onCreate() {
        // In this stub Create only clears the screen and makes no world from uiState, unlike
        // Minecraft, where Create builds and opens the new world.
        minecraft.gui.setScreen(null);
    }

    private void addTab(MenuTabBar.Builder tabBarBuilder, Component title, Tab tab) {
        tabs.add(tab);
        tabBarBuilder.addTab(title, tab);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(lastScreen);
    }

    /**
     * In this stub the tab holds only the name box and the commands switch, whereas Minecraft's
     * Game tab also has game mode and difficulty buttons.
     */
    private class GameTab extends GridLayoutTab {
        GameTab() {
            layout.rowSpacing(8);
            EditBox nameBox = layout.addChild(new EditBox(font, 0, 0, 208, 20, Component.translatable("selectWorld.enterName")), 0, 0);
            nameBox.setValue(uiState.getName());
            nameBox.setResponder(uiState::setName);
            layout.addChild(CycleButton.onOffBuilder(uiState.isAllowCommands()).create(0, 0, 210, 20, Component.translatable("selectWorld.allowCommands"), (button, value) -> uiState.setAllowCommands(value)), 1, 0);
        }
    }

    /** Two columns: a label, and a switch pinned to the right. */
    private class WorldTab extends GridLayoutTab {
        WorldTab() {
            layout.rowSpacing(8);
            addSwitch(0, Component.translatable("selectWorld.mapFeatures"), uiState.isGenerateStructures(), uiState::setGenerateStructures);
            addSwitch(1, Component.translatable("selectWorld.bonusItems"), uiState.isBonusChest(), uiState::setBonusChest);
        }

        private void addSwitch(int row, Component label, boolean value, Consumer<Boolean> onSwitch) {
            layout.addChild(new StringWidget(label, font), row, 0, layout.newCellSettings().align(0.0F, 0.5F));
            layout.addChild(CycleButton.onOffBuilder(value).displayOnlyValue().create(0, 0, 44, 20, label, (button, newValue) -> onSwitch.accept(newValue)), row, 1, layout.newCellSettings().alignHorizontallyRight());
        }
    }

    /**
     * The seed box sits in More here, whereas Minecraft puts it in the World tab and fills its
     * More tab with Game Rules, Experiments and Data Packs buttons.
     */
    private class MoreTab extends GridLayoutTab {
        MoreTab() {
            layout.rowSpacing(8);
            EditBox seedBox = layout.addChild(new EditBox(font, 0, 0, 208, 20, Component.translatable("selectWorld.enterSeed")), 0, 0);
            seedBox.setValue(uiState.getSeed());
            seedBox.setResponder(uiState::setSeed);
        }
    }
}
