/*
 * Builds an on/off CycleButton row whose state comes from a BooleanSupplier and whose changes go
 * to a Consumer. It can also be greyed out by a predicate on the WorldCreationUiState.
 * createWidget stores the screen's UI state and the button. refresh then re-reads the state, the
 * active flag and the label tooltip, usually because WorldCreationRows runs it from a UI-state
 * listener. While the row is inactive it always shows off, and it can swap in inactiveDescription
 * as both tooltip and label tooltip.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;

/** Row consisting of an on/off switch. */
public class WorldCreationSwitchRow extends WorldCreationRow {

    /** Condition that must be true for the switch to be active. */
    private final Predicate<WorldCreationUiState> activeCondition;

    /** Description to show when the switch is inactive. */
    private final Component inactiveDescription;

    /** Supplier of the switch state. */
    private final BooleanSupplier switchState;

    /** Function to call when switching the switch state. */
    private final Consumer<Boolean> onSwitch;

    /**
     * Null until createWidget runs; refresh does nothing while it is null.
     */
    private CycleButton<Boolean> switchButton = null;

    /** UI state used for the {@code activeCondition} test. */
    private WorldCreationUiState uiState = null;

    /**
     * Create the switch row.
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param switchState getter of the switch value
     * @param onSwitch callback executed when switching between onOff
     */
    public WorldCreationSwitchRow(WorldCreationTab tab, Component label, BooleanSupplier switchState, Consumer<Boolean> onSwitch) {
        this(tab, label, null, switchState, onSwitch);
    }

    /**
     * Create the switch row.
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     * @param switchState getter of the switch value
     * @param onSwitch callback executed when switching between onOff
     */
    public WorldCreationSwitchRow(WorldCreationTab tab, Component label, Component description, BooleanSupplier switchState, Consumer<Boolean> onSwitch) {
        this(tab, label, description, worldCreationUiState -> true, null, switchState, onSwitch);
    }

    /**
     * Create the switch row.
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     * @param activeCondition the switch is only active while the condition is true
     * @param inactiveDescription description to show when {@code activeCondition} is false
     * @param switchState getter of the switch value, only used when {@code activeCondition} is true
     * @param onSwitch callback executed when switching between onOff
     */
    public WorldCreationSwitchRow(WorldCreationTab tab, Component label, Component description, Predicate<WorldCreationUiState> activeCondition, Component inactiveDescription, BooleanSupplier switchState, Consumer<Boolean> onSwitch) {
        super(tab, label, description);

        this.activeCondition = activeCondition;
        this.inactiveDescription = inactiveDescription;
        this.switchState = switchState;
        this.onSwitch = onSwitch;
    }

    @Override
    protected AbstractWidget createWidget(CreateWorldScreen gui) {
        // uiState is stored before isActive is first called below, so activeCondition sees the
        // screen's state and not null.
        uiState = gui.getUiState();

        CycleButton.Builder<Boolean> builder = CycleButton.onOffBuilder(getShownState());
        // The tooltip function ignores the value and calls getDescription, so an inactive row with
        // an inactiveDescription shows that text in place of the normal description.
        builder.withTooltip(value -> getDescriptionTooltip());
        // On WORLD the separate label widget already shows the label, so the 44-wide button shows
        // only the on/off value.
        if (tab == WorldCreationTab.WORLD) {
            builder.displayOnlyValue();
        }
        // The button passes the new value to onSwitch. Any later change to what the row shows
        // comes from refresh.
        switchButton = builder.create(0, 0, getWidgetWidth(), 20, label, (b, value) -> onSwitch.accept(value));
        // An inactive button cannot be pressed. Because the shown value is forced to false while
        // inactive, the stored setting itself is never changed from here.
        switchButton.active = isActive();

        return switchButton;
    }

    @Override
    public void refresh() {
        if (switchButton == null) return;

        switchButton.setValue(getShownState());
        switchButton.active = isActive();
        refreshLabelTooltip();
    }

    @Override
    protected Component getDescription() {
        // The inactive text replaces the description only while the condition is false and an
        // inactive text was given; in every other case the normal description is used, which may
        // be null.
        if (!isActive() && inactiveDescription != null) return inactiveDescription;

        return description;
    }

    /** Shown state of the switch, considering {@code activeCondition}. */
    private boolean getShownState() {
        // Example: if activeCondition is false while switchState returns true, the button shows
        // off, and once the condition becomes true the next refresh shows on.
        if (!isActive()) {
            // Inactive switches always show as off.
            return false;
        } else {
            return switchState.getAsBoolean();
        }
    }

    /** Test if the switch is active. */
    private boolean isActive() {
        // The two-argument constructors pass a predicate that always returns true, so rows built
        // without a condition are always active whatever uiState is.
        return activeCondition.test(uiState);
    }
}
