/*
 * Keeps a static list of custom setting rows and inserts them into Minecraft's create world
 * screen. The add methods only register rows. prepareCreateWorldScreen points
 * DuskConfigRegistryIds at the screen's worldgen registries and refreshes every row whenever the
 * screen's UI state changes. addRowsToTab appends the rows for a matching tab into that tab's
 * grid, and forgetCreateWorldScreen clears the shared registry reference again. openRegistryPicker
 * opens a registry selection screen and refreshes all rows after each choice.
 */
package com.cybeza.collective_common_forge.worldcreation;

import com.cybeza.collective_common_forge.config.DuskConfigValueEntry;
import com.cybeza.collective_common_forge.config.screen.DuskConfigRegistryIds;
import com.cybeza.collective_common_forge.config.screen.DuskConfigRegistryScreen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;

public class WorldCreationRows {
    /**
     * Shared by every screen; no shown code ever removes a row. CopyOnWriteArrayList makes each
     * loop walk a snapshot, so adding rows during refreshRows or addRowsToGrid cannot break the
     * iteration. List order is the order rows appear on their tab.
     */
    private static final List<WorldCreationRow> rows = new CopyOnWriteArrayList<>();

    /**
     * Adds a new button into Minecraft's create world screens.
     * 
     * @param onPress called when the button is pressed by the player
     */
    public static void addButtonRow(WorldCreationTab tab,
                             Component label,
                             Supplier<Component> valueText,
                             Supplier<Component> tooltip,
                             Consumer<CreateWorldScreen> onPress) {
        addButtonRow(tab, label, null, valueText, tooltip, onPress);
    }

    /**
     * Adds a new button into Minecraft's create world screens.
     *
     * @param onPress called when the button is pressed by the player
     */
    public static void addButtonRow(WorldCreationTab tab,
                             Component label,
                             Component description,
                             Supplier<Component> valueText,
                             Supplier<Component> tooltip,
                             Consumer<CreateWorldScreen> onPress) {
        // Only records the row; its widget is made when a tab is filled, so a row added later does
        // not appear in tabs that are already filled.
        rows.add(new WorldCreationButtonRow(tab, label, description, valueText, tooltip, onPress));
    }

    /**
     * Adds a new on-off switch into Minecraft's create world screens.
     *
     * @param onSwitch called when the switch is toggled by the player
     */
    public static void addSwitchRow(WorldCreationTab tab,
                             Component label,
                             BooleanSupplier switchState,
                             Consumer<Boolean> onSwitch) {
        addSwitchRow(tab, label, null, switchState, onSwitch);
    }

    /**
     * Adds a new on-off switch into Minecraft's create world screens.
     *
     * @param onSwitch called when the switch is toggled by the player
     */
    public static void addSwitchRow(WorldCreationTab tab,
                             Component label,
                             Component description,
                             BooleanSupplier switchState,
                             Consumer<Boolean> onSwitch) {
        rows.add(new WorldCreationSwitchRow(tab, label, description, switchState, onSwitch));
    }

    /**
     * Adds a new on-off switch into Minecraft's create world screens that is disabled based on the world creation state
     * (WorldCreationUiState).
     *
     * @param activeCondition this function is called to determine whether the switch is active
     * @param inactiveDescription this will be used as the description when the switch is disabled. If this is null, the normal description will be used instead.
     * @param onSwitch called when the switch is toggled by the player
     */
    public static void addSwitchRow(WorldCreationTab tab,
                             Component label,
                             Component description,
                             Predicate<WorldCreationUiState> activeCondition,
                             Component inactiveDescription,
                             BooleanSupplier switchState,
                             Consumer<Boolean> onSwitch) {
        rows.add(new WorldCreationSwitchRow(tab, label, description, activeCondition, inactiveDescription, switchState, onSwitch));
    }

    /**
     * Special button for selecting a registry entry from a registry selection screen.
     * The chosen value is then used to decide which value(s) inside a registry to use when creating a new world.
     *
     * @param parent  the current create world screen
     * @param title   title of the screen
     * @param value   the selected value
     * @param onChange called when the value changes
     */
    public static void openRegistryPicker(Screen parent,
                                   String title,
                                   String registry,
                                   boolean weights,
                                   String value,
                                   Consumer<String> onChange) {
        // Wraps onChange so every row refreshes after the new value is stored, letting button text
        // show the new pick.
        Consumer<String> onChangeAndRefresh = newValue -> {
            onChange.accept(newValue);
            refreshRows();
        };

        // With a CreateWorldScreen parent, the screen's worldgen registries are installed first;
        // from any other parent, the shared reference keeps whatever value it had.
        if (parent instanceof CreateWorldScreen createWorldScreen) {
            useRegistriesOf(createWorldScreen);
        }
        var pickerEntry = new DuskConfigValueEntry(title, registry, weights, value, onChangeAndRefresh);
        Minecraft.getInstance().gui.setScreen(new DuskConfigRegistryScreen(parent, pickerEntry));
    }

    /** Refreshes all previously added seen and active states */
    public static void refreshRows() {
        // Rows whose widgets are not built yet return early from refresh, because their widget
        // fields are still null.
        for (var row : rows) {
            row.refresh();
        }
    }

    public static void prepareCreateWorldScreen(CreateWorldScreen createWorldScreen) {
        // With no rows registered, the screen is left untouched: no registry override and no
        // listener.
        if (rows.isEmpty()) return;

        useRegistriesOf(createWorldScreen);
        // Every UI state change re-runs refresh, so switch rows re-test their activeCondition and
        // shown value.
        createWorldScreen.getUiState().addListener(state -> {
            WorldCreationRows.refreshRows();
        });
    }

    /**
     * Adds the registered rows to the given tab after it is built
     *
     * @param title the tab's title
     * @param tab   the tab's layout
     */
    public static void addRowsToTab(CreateWorldScreen createWorldScreen, Component title, Tab tab) {
        var tabType = WorldCreationTab.fromTitle(title);
        // A title that is not one of the three known translation keys gets no rows.
        if (tabType == null) return;

        // Only tabs that expose their grid through WorldCreationTabLayout can receive rows; other
        // tabs are skipped without notice.
        if (tab instanceof WorldCreationTabLayout creationTabLayout) {
            addRowsToGrid(createWorldScreen, tabType, creationTabLayout.collective$getLayout());
        }
    }

    private static void useRegistriesOf(CreateWorldScreen createWorldScreen) {
        // Overwrites the static DuskConfigRegistryIds.worldCreationRegistries with this screen's
        // worldgen load context, replacing any earlier screen's value.
        DuskConfigRegistryIds.worldCreationRegistries = createWorldScreen.getUiState().getSettings().worldgenLoadContext();
    }

    private static void addRowsToGrid(CreateWorldScreen createWorldScreen, WorldCreationTab tab, GridLayout grid) {
        // Starts after the grid's existing content. For example, if the next row is 5, the first
        // matching row goes to row 5 and the next to row 6.
        int row = ((WorldCreationGrid) grid).collective$getNextRow();
        for (var settingRow : rows) {
            if (settingRow.tab != tab) continue;

            var settingElement = settingRow.createElement(createWorldScreen);
            // Each element spans one row and tab.columns columns: 2 on WORLD, so the labeled row
            // crosses both columns, and 1 elsewhere.
            grid.addChild(settingElement, row, 0, 1, tab.columns, getCellSettings(grid, tab));
            row++;
        }
    }

    private static LayoutSettings getCellSettings(GridLayout grid, WorldCreationTab tab) {
        // WORLD rows get -4 top padding, which pulls each labeled row 4 pixels closer to the one
        // above.
        if (tab == WorldCreationTab.WORLD) return grid.newCellSettings().paddingTop(-4);
        else return grid.newCellSettings();
    }

    public static void forgetCreateWorldScreen() {
        // Undoes useRegistriesOf; a picker opened later from a parent that is not a
        // CreateWorldScreen then sees null.
        DuskConfigRegistryIds.worldCreationRegistries = null;
    }
}
