/*
 * Builds a clickable button row for the create world screen and keeps its text and tooltip in step
 * with caller-supplied suppliers. createWidget builds the Button, stores it and applies the
 * tooltip. refresh re-reads valueText and tooltip on that stored button. On the WORLD tab the
 * button shows only the value, because WorldCreationRow puts the label in its own column; on the
 * other tabs the label and value share the button text. The onPress consumer receives the
 * CreateWorldScreen the widget was built for.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class WorldCreationButtonRow extends WorldCreationRow {

    private final Supplier<Component> valueText;
    private final Supplier<Component> tooltip;
    private final Consumer<CreateWorldScreen> onPress;

    /**
     * Null until createWidget runs; refresh returns early while it is still null.
     */
    private Button button = null;

    /**
     * Creates a button row without a description.
     *
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param valueText text displayed on the button
     * @param tooltip tooltip text or {@code null} if no tooltip is needed
     * @param onPress callback executed when the button is pressed
     */
    public WorldCreationButtonRow(WorldCreationTab tab, Component label, Supplier<Component> valueText, Supplier<Component> tooltip, Consumer<CreateWorldScreen> onPress) {
        this(tab, label, null, valueText, tooltip, onPress);
    }

    /**
     * Creates a button row.
     *
     * @param tab tab to put the button on
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     * @param valueText text displayed on the button
     * @param tooltip tooltip text or {@code null} if no tooltip is needed
     * @param onPress callback executed when the button is pressed
     */
    public WorldCreationButtonRow(WorldCreationTab tab, Component label, Component description, Supplier<Component> valueText, Supplier<Component> tooltip, Consumer<CreateWorldScreen> onPress) {
        super(tab, label, description);

        this.valueText = valueText;
        this.tooltip = tooltip;
        this.onPress = onPress;
    }

    @Override
    protected AbstractWidget createWidget(CreateWorldScreen gui) {
        // The lambda captures gui, so onPress always gets the screen this button was built on. The
        // width comes from getWidgetWidth: 44 on the WORLD tab and 210 elsewhere.
        button = Button.builder(getButtonMessage(), (Button pressedButton) -> onPress.accept(gui)).width(getWidgetWidth()).build();
        refreshTooltip();
        return button;
    }

    @Override
    public void refresh() {
        // refreshRows can reach this row before its tab has been laid out, so there may be no
        // button to update yet.
        if (button == null) return;

        button.setMessage(getButtonMessage());
        refreshTooltip();
    }

    /** Text displayed as label on the button. */
    private Component getButtonMessage() {
        // The WORLD tab's 44-wide button sits next to a separate label widget, so only the value
        // fits; elsewhere optionNameValue joins label and value into one message.
        if (tab == WorldCreationTab.WORLD) {
            // In the second column, just show the button label.
            return valueText.get();
        } else {
            // Show it in the "label: value" format as button label.
            return CommonComponents.optionNameValue(label, valueText.get());
        }
    }

    /** Show the tooltip or description on the button. */
    private void refreshTooltip() {
        // An explicit tooltip takes priority and is re-read on every refresh. If there is none on
        // GAME or MORE, getDescriptionTooltip may return null, which leaves the button with no
        // tooltip. On WORLD the button's tooltip is left as it is.
        if (tooltip != null) {
            button.setTooltip(Tooltip.create(tooltip.get()));
        } else if (tab != WorldCreationTab.WORLD) {
            // In the GAME or MORE tab, use the description as tooltip on the button.
            // The WORLD tab adds a label to the row instead, and the description is shown in the label tooltip.
            button.setTooltip(getDescriptionTooltip());
        }
    }
}
