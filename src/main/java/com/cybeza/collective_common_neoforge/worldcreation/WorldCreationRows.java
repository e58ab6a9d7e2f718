/*
 * Keeps a static registry of extra world creation rows and connects them to the create world
 * screen. The addButtonRow and addSwitchRow overloads only append rows to the list.
 * prepareCreateWorldScreen registers a UI-state listener that calls refreshRows. addRowsToTab
 * finds the tab's grid and appends the rows that belong to that tab. The worldgen registries of
 * the screen are copied into DuskConfigRegistryIds, so registry pickers opened from the screen can
 * list them; forgetCreateWorldScreen clears that copy. Rows are added but never removed, so within
 * each tab they appear in the order they were registered.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import com.cybeza.collective_common_neoforge.config.DuskConfigValueEntry;
import com.cybeza.collective_common_neoforge.config.screen.DuskConfigRegistryIds;
import com.cybeza.collective_common_neoforge.config.screen.DuskConfigRegistryScreen;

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

/**
 * All members are static, so row registration is global and shared by every create world screen
 * opened later.
 */
public class WorldCreationRows {

    /** Registered rows. */
    private static final List<WorldCreationRow> rows = new CopyOnWriteArrayList<>();

    /**
     * Adds a button row without a description.
     *
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param valueText text displayed on the button
     * @param tooltip tooltip text or {@code null} if no tooltip is needed
     * @param onPress callback executed when the button is pressed
     */
    public static void addButtonRow(WorldCreationTab tab, Component label, Supplier<Component> valueText, Supplier<Component> tooltip, Consumer<CreateWorldScreen> onPress) {
        addButtonRow(tab, label, null, valueText, tooltip, onPress);
    }

    /**
     * Adds a button row.
     *
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     * @param valueText text displayed on the button
     * @param tooltip tooltip text or {@code null} if no tooltip is needed
     * @param onPress callback executed when the button is pressed
     */
    public static void addButtonRow(WorldCreationTab tab, Component label, Component description, Supplier<Component> valueText, Supplier<Component> tooltip, Consumer<CreateWorldScreen> onPress) {
        rows.add(new WorldCreationButtonRow(tab, label, description, valueText, tooltip, onPress));
    }

    /**
     * Adds a switch row without description.
     *
     * @param tab tab to put the switch on
     * @param label identifying text displayed for the row
     * @param switchState getter of the switch value
     * @param onSwitch callback executed when switching between onOff
     */
    public static void addSwitchRow(WorldCreationTab tab, Component label, BooleanSupplier switchState, Consumer<Boolean> onSwitch) {
        addSwitchRow(tab, label, null, switchState, onSwitch);
    }

    /**
     * Adds a switch row.
     *
     * @param tab tab to put the switch on
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     * @param switchState getter of the switch value
     * @param onSwitch callback executed when switching between onOff
     */
    public static void addSwitchRow(WorldCreationTab tab, Component label, Component description, BooleanSupplier switchState, Consumer<Boolean> onSwitch) {
        rows.add(new WorldCreationSwitchRow(tab, label, description, switchState, onSwitch));
    }

    /**
     * Adds a switch row with conditional execution.
     *
     * @param tab tab to put the switch on
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     * @param activeCondition the switch is only active while the condition is true
     * @param inactiveDescription description to show when the switch is inactive
     * @param switchState getter of the switch value, only used when {@code activeCondition} is true
     * @param onSwitch callback executed when switching between onOff
     */
    public static void addSwitchRow(WorldCreationTab tab, Component label, Component description, Predicate<WorldCreationUiState> activeCondition, Component inactiveDescription, BooleanSupplier switchState, Consumer<Boolean> onSwitch) {
        rows.add(new WorldCreationSwitchRow(tab, label, description, activeCondition, inactiveDescription, switchState, onSwitch));
    }

    /**
     * Open the Dusk config registry picker screen.
     *
     * @param parent parent screen to return to
     * @param title title of the opened screen
     * @param registry registry id to pick from
     * @param weights true to allow weighted selections in the picker
     * @param value current selected value (optional), may have a weight
     * @param onChange callback to run when a new value is selected
     */
    public static void openRegistryPicker(Screen parent, String title, String registry, boolean weights, String value, Consumer<String> onChange) {
        // Wraps onChange so that every picked value also refreshes all rows, which lets button
        // texts that read the changed setting show the new value.
        Consumer<String> addRefresh = newValue -> {
            onChange.accept(newValue);
            refreshRows();
        };

        // Only a CreateWorldScreen parent supplies registries; with any other parent, whatever
        // registries were stored before are left in place.
        if (parent instanceof CreateWorldScreen worldGui) {
            useRegistriesOf(worldGui);
        }

        var entry = new DuskConfigValueEntry(title, registry, weights, value, addRefresh);

        Minecraft.getInstance().gui.setScreen(new DuskConfigRegistryScreen(parent, entry));
    }

    /** Update all registered rows to match the current UI state. */
    public static void refreshRows() {
        for (var row: rows) {
            row.refresh();
        }
    }

    /**
     * Prepare the world creation screen for any rows being added.
     * @param gui screen to prepare for changes from mods
     */
    public static void prepareCreateWorldScreen(CreateWorldScreen gui) {
        // With no rows there is nothing to refresh and nothing to pick, so no listener is added
        // and no registries are stored.
        if (rows.isEmpty()) return;

        useRegistriesOf(gui);
        // Any change to the screen's UI state refreshes every row, so switch states, active flags
        // and texts follow settings that other widgets change.
        gui.getUiState().addListener(uiState -> refreshRows());
    }

    /**
     * Add the created rows to a tab grid.
     * @param gui world creation screen
     * @param tabTitle title of the tab
     * @param tab tab of the world creation screen
     */
    public static void addRowsToTab(CreateWorldScreen gui, Component tabTitle, Tab tab) {
        WorldCreationTab creationTab = WorldCreationTab.fromTitle(tabTitle);

        // fromTitle returns null for tabs that are not GAME, WORLD or MORE, and such tabs get no
        // rows.
        if (creationTab == null) return;
        // Only tabs that expose their GridLayout through WorldCreationTabLayout can take rows;
        // other tabs are skipped without any message.
        if (!(tab instanceof WorldCreationTabLayout layoutTab)) return;
        addRowsToGrid(gui, creationTab, layoutTab.collective$getLayout());
    }

    /** Set registries to be used by Dusk when creating its config screens. */
    private static void useRegistriesOf(CreateWorldScreen gui) {
        DuskConfigRegistryIds.worldCreationRegistries = gui.getUiState().getSettings().worldgenLoadContext();
    }

    private static void addRowsToGrid(CreateWorldScreen gui, WorldCreationTab tab, GridLayout layout) {
        // Rows start at the grid's next free row and take one grid row each. For example, if the
        // next row is 5 and two rows match this tab, they go into rows 5 and 6.
        int row = ((WorldCreationGrid)layout).collective$getNextRow();

        for (var setting: rows) {
            if (setting.tab == tab) {
                // Each element spans tab.columns columns: one on GAME and MORE, two on WORLD,
                // where it covers both the label column and the widget column.
                layout.addChild(setting.createElement(gui), row, 0, 1, tab.columns, getCellSettings(layout, tab));
                row++;
            }
        }
    }

    private static LayoutSettings getCellSettings(GridLayout layout, WorldCreationTab tab) {
        if (tab == WorldCreationTab.WORLD) {
            // On the WORLD tab each added row is moved 4 pixels up through a negative top padding.
            return layout.newCellSettings().paddingTop(-4);
        } else {
            return layout.newCellSettings();
        }
    }

    /** Forget the registries taken from the create world screen. */
    public static void forgetCreateWorldScreen() {
        // Dropping the static reference keeps the registries of a closed screen out of config
        // screens opened later.
        DuskConfigRegistryIds.worldCreationRegistries = null;
    }
}
