/*
 * Builds an on/off CycleButton row whose value and enabled flag come from caller-supplied
 * functions. createWidget captures the screen's WorldCreationUiState, and isActive tests
 * activeCondition against it. While inactive, the switch is disabled, shows off whatever
 * switchState says, and may swap its description for inactiveDescription. refresh reapplies the
 * shown value, the enabled flag and the label tooltip.
 */
package com.cybeza.collective_common_forge.worldcreation;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;

public class WorldCreationSwitchRow extends WorldCreationRow{
    private final Predicate<WorldCreationUiState> activeCondition;
    private final Component inactiveDescription;
    private final BooleanSupplier switchState;
    private final Consumer<Boolean> onSwitch;

    private CycleButton<Boolean> switchButton = null;
    /**
     * Null until createWidget runs; isActive passes it to activeCondition unchanged.
     */
    private WorldCreationUiState uiState = null;

    public WorldCreationSwitchRow(WorldCreationTab tab,
                                  Component label,
                                  BooleanSupplier switchState,
                                  Consumer<Boolean> onSwitch) {
        this(tab, label, null, switchState, onSwitch);
    }

    public WorldCreationSwitchRow(WorldCreationTab tab,
                                  Component label,
                                  Component description,
                                  BooleanSupplier switchState,
                                  Consumer<Boolean> onSwitch) {
        // The default condition accepts every state, so the switch is always active and the null
        // inactiveDescription is never used.
        this(tab, label, description, state -> true, null, switchState, onSwitch);
    }

    public WorldCreationSwitchRow(WorldCreationTab tab,
                                  Component label,
                                  Component description,
                                  Predicate<WorldCreationUiState> activeCondition,
                                  Component inactiveDescription,
                                  BooleanSupplier switchState,
                                  Consumer<Boolean> onSwitch) {
        super(tab, label, description);

        this.activeCondition = activeCondition;
        this.inactiveDescription = inactiveDescription;
        this.switchState = switchState;
        this.onSwitch = onSwitch;
    }

    @Override
    protected AbstractWidget createWidget(CreateWorldScreen createWorldScreen) {
        uiState = createWorldScreen.getUiState();

        var switchBuilder = CycleButton.onOffBuilder(getShownState());
        // Goes through getDescriptionTooltip, so the tooltip follows getDescription, including
        // inactiveDescription while the switch is inactive.
        switchBuilder.withTooltip(value -> getDescriptionTooltip());
        if (tab == WorldCreationTab.WORLD) {
            switchBuilder.displayOnlyValue();
        }

        switchButton = switchBuilder.create(0, 0, getWidgetWidth(), 20, label,
                (button, shownState) -> onSwitch.accept(shownState));
        switchButton.active = isActive();
        return switchButton;
    }

    @Override
    public void refresh() {
        if (switchButton == null) return;
        switchButton.setValue(getShownState());
        switchButton.active = isActive();

        // Needed because the WORLD label's tooltip can switch between description and
        // inactiveDescription.
        refreshLabelTooltip();
    }

    @Override
    protected Component getDescription() {
        if (!isActive() && this.inactiveDescription != null) return inactiveDescription;
        return description;
    }

    private boolean getShownState() {
        // For example, switchState true with the condition false shows off; the stored setting
        // itself is left unchanged.
        if (!isActive()) return false;
        else return switchState.getAsBoolean();
    }

    private boolean isActive() {
        return activeCondition.test(uiState);
    }
}
