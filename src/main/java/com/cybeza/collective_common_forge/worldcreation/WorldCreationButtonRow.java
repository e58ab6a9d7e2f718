/*
 * Builds the button form of a create-world row: a Button whose message comes from the valueText
 * supplier and whose press hands the current CreateWorldScreen to onPress. createWidget builds the
 * button, and refresh later rewrites its message and tooltip from the same suppliers, so the
 * suppliers are read again on every refresh. On the WORLD tab the message shows only the value,
 * because the label sits beside it; on other tabs the label and value are joined.
 */
package com.cybeza.collective_common_forge.worldcreation;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Displays the current value as a button that runs some custom logic when pressed.
 */
public class WorldCreationButtonRow extends WorldCreationRow {
    private final Supplier<Component> valueText;
    private final Supplier<Component> tooltip;
    private final Consumer<CreateWorldScreen> onPress;

    /**
     * Stays null until createWidget runs; refresh checks it, so a refresh before the screen is
     * built does nothing.
     */
    private Button button = null;

    public WorldCreationButtonRow(WorldCreationTab tab,
                                  Component label,
                                  Supplier<Component> valueText,
                                  Supplier<Component> tooltip,
                                  Consumer<CreateWorldScreen> onPress) {
        this(tab, label, null, valueText, tooltip, onPress);
    }

    public WorldCreationButtonRow(WorldCreationTab tab,
                                  Component label,
                                  Component description,
                                  Supplier<Component> valueText,
                                  Supplier<Component> tooltip,
                                  Consumer<CreateWorldScreen> onPress) {
        super(tab, label, description);

        this.valueText = valueText;
        this.tooltip = tooltip;
        this.onPress = onPress;
    }

    @Override
    protected AbstractWidget createWidget(CreateWorldScreen createWorldScreen) {
        button = Button.builder(getButtonMessage(), button -> onPress.accept(createWorldScreen))
                .width(getWidgetWidth())
                .build();
        refreshTooltip();
        return button;
    }

    @Override
    public void refresh() {
        if (button == null) return;
        this.button.setMessage(getButtonMessage());
        refreshTooltip();
    }

    private Component getButtonMessage() {
        if (tab == WorldCreationTab.WORLD) return valueText.get();
        else return CommonComponents.optionNameValue(label, valueText.get());
    }

    private void refreshTooltip() {
        // An explicit tooltip supplier wins. Without one, the WORLD tab sets no button tooltip,
        // since its separate label already carries the description. Other tabs fall back to the
        // description tooltip, which is null when there is no description.
        if (tooltip != null) button.setTooltip(Tooltip.create(tooltip.get()));
        else if (tab != WorldCreationTab.WORLD) button.setTooltip(getDescriptionTooltip());
    }
}
