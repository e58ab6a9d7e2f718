/*
 * Builds one row of the config editor for a single entry and keeps its widgets in step with that
 * entry. The constructor picks the value widget from the entry's kind, adds any side widget, and
 * places everything by the given screen width; the owning screen then adds the widgets list to
 * itself. A click either changes the entry directly and refreshes the label, or opens a sub-screen
 * that writes back through the entry. Every change calls the screen's onSettingChanged. The reset
 * button needs two presses, and the first press only arms it.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.config.DuskConfigEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * A single setting row: an optional extra widget, a value widget, and a reset button.
 *
 * Boolean and option settings use a button that cycles its value. Registry, order, list, multiline,
 * position and colour settings use a button that opens a modal; plain values use a single-line edit box.
 * Text settings also get a button that opens the text editor, and RGB settings show a colour swatch.
 * Ranged values also show a range label.
 *
 */
public class DuskConfigSetting {

    /**
     * Owning edit screen: it is the parent of every sub-screen opened from this row, and it is
     * told of each change through onSettingChanged.
     */
    private final DuskConfigEditScreen screen;

    /** The config entry this row edits. */
    public final DuskConfigEntry entry;

    /** Everything the screen adds to its widgets. */
    public final List<AbstractWidget> widgets = new ArrayList<>();

    /**
     * Either a DuskConfigButton or an EditBox; resetValue tells the two apart, and onTextChanged
     * is only registered when it is an EditBox.
     */
    private final AbstractWidget valueWidget;
    private final Button resetButton;
    /**
     * Set by the first reset press so that the second press performs the reset; cancelPendingReset
     * clears it from outside.
     */
    private boolean resetPending = false;

    /** False while a text edit box holds text the entry rejects. */
    public boolean isValid = true;

    /**
     * @param screenWidth the width used to place the row's widgets
     */
    public DuskConfigSetting(DuskConfigEditScreen screen, DuskConfigEntry entry, int screenWidth) {
        this.screen = screen;
        this.entry = entry;

        // Value widgets start 160 pixels from the right edge; with screenWidth 400 that is x 240,
        // spanning to 390 at the full width of 150.
        int valueX = screenWidth - 160;
        int valueWidth = 150;

        if (entry.isText()) {
            widgets.add(Button.builder(Component.literal("..."),
                    button -> Minecraft.getInstance().gui.setScreen(new DuskConfigTextScreen(screen, entry)))
                .pos(screenWidth - 30, 0).size(20, 20).build());
            // Narrowed to 125 so the 20-wide side widget at screenWidth - 30 fits after it: with
            // screenWidth 400 the value spans 240 to 365 and the side widget 370 to 390.
            valueWidth = 125;
        } else if (entry.isRgb()) {
            widgets.add(new DuskConfigSwatch(screenWidth - 30, 0, 20, 20, entry::getRgbColour));
            valueWidth = 125;
        }

        // The order of these checks decides the widget: an RGB entry gets the modal button here,
        // and boolean or option entries only reach the cycling button when none of these hold.
        if (entry.hasRegistry() || entry.hasOrder() || entry.isRgb()
            || entry.isList() || entry.multiline || entry.isBounds() || entry.isCoordinates()) {
            valueWidget = new DuskConfigButton(valueX, 0, valueWidth, 20, getButtonLabel(),
                button -> openValueScreen());
        } else if (entry.isChatColour()) {
            valueWidget = new DuskConfigButton(valueX, 0, valueWidth, 20, getButtonLabel(),
                button -> openChatColourScreen());
        } else if (entry.isBoolean() || entry.hasOptions()) {
            // The first handler steps forward and the second steps back, both through cycleValue.
            valueWidget = new DuskConfigButton(valueX, 0, valueWidth, 20, getButtonLabel(),
                button -> cycleValue(false), button -> cycleValue(true));
        } else {
            // Any other entry is edited as text; a ranged entry's box shrinks to 75 to leave room
            // for its range label.
            int boxWidth = valueWidth;
            if (entry.hasRange()) {
                boxWidth = 75;
                widgets.add(new DuskConfigRangeLabel(screenWidth - 81, 71, entry));
            }

            EditBox editBox = new EditBox(Minecraft.getInstance().font, valueX, 0, boxWidth, 20,
                Component.translatable("options.generic_value"));
            // Lifts the edit box's length cap so that long stored values are not cut off when they
            // are set just below.
            editBox.setMaxLength(Integer.MAX_VALUE);
            editBox.setValue(entry.getText());
            // The responder is attached after setValue, so the initial fill with the current text
            // does not go through onTextChanged.
            editBox.setResponder(this::onTextChanged);
            valueWidget = editBox;
        }

        // Description lines are joined with spaces into one tooltip, and only while the screen's
        // tooltip option is on.
        if (DuskConfigEditScreen.showTooltips && !entry.description.isEmpty()) {
            valueWidget.setTooltip(Tooltip.create(Component.literal(String.join(" ", entry.description))));
        }

        // The reset button sits left of the value widget and starts active only when the entry
        // differs from its default.
        resetButton = new DuskConfigButton(screenWidth - 205, 0, 40, 20, getResetLabel(), button -> pressReset());
        updateResetButton();

        widgets.add(valueWidget);
        widgets.add(resetButton);
    }

    /** The label of the value button. */
    private Component getButtonLabel() {
        // Registry entries show none when empty, the item's name for single-value entries, and
        // otherwise a count label from DuskConfigRegistryIds.
        if (entry.hasRegistry()) {
            List<String> idList = entry.getIdList();
            if (idList.isEmpty()) return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
            if (entry.single) return Component.literal(getSingleIdLabel(idList.get(0)));
            return DuskConfigRegistryIds.getAmountLabel(entry.registry, idList.size());
        }

        if (entry.hasOrder()) return getOrderLabel();

        if (entry.isBounds() || entry.isCoordinates()) {
            return DuskConfigPositionScreen.getPositionLabel(entry.bounds, entry.getText());
        }

        if (entry.isList()) {
            if (entry.getText().isEmpty()) {
                return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
            }
            return Component.literal(entry.getText());
        }

        if (entry.multiline) {
            String text = entry.getText().strip();
            if (text.isEmpty()) return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
            // Counts lines after stripping outer whitespace, splitting on any line break; three
            // lines of text give a count of 3 in the label.
            return Component.translatable("collective.collective.gui.lines", text.split("\\R").length);
        }

        if (entry.hasOptions()) {
            return Component.literal(entry.getOptionLabel(entry.getOption()));
        }

        if (entry.isRgb()) return Component.literal(entry.getText().replace(",", ", "));

        if (entry.isChatColour()) return DuskConfigChatColourScreen.getColourLabel((Integer) entry.getValue());

        // Only boolean entries reach here, since every other button-backed kind built in the
        // constructor has a branch above.
        return (Boolean) entry.getValue() ? Component.translatable("gui.yes").withStyle(ChatFormatting.GREEN) :
            Component.translatable("gui.no").withStyle(ChatFormatting.RED);
    }

    /** The label of an ordered list button. */
    private Component getOrderLabel() {
        // Keeps only enabled parts, in stored order, and joins their labels with " > "; with A and
        // C enabled out of A, B, C the label is "A > C".
        List<String> enabledLabels = new ArrayList<>();
        for (String orderPart : entry.getOrderList()) {
            if (!DuskConfigEntry.isOrderPartEnabled(orderPart)) continue;
            enabledLabels.add(DuskConfigEntry.getOrderKeyLabel(orderPart));
        }
        if (enabledLabels.isEmpty()) return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
        return Component.literal(String.join(" > ", enabledLabels));
    }

    private String getSingleIdLabel(String id) {
        String name = DuskConfigRegistryIds.getName(entry.registry, id);
        // Falls back to the raw id when the registry lookup gives an empty name.
        return name.isEmpty() ? id : name;
    }

    /**
     * Mirrors the constructor's first branch; the last case is reached only by RGB entries.
     */
    private void openValueScreen() {
        if (entry.hasRegistry()) {
            Minecraft.getInstance().gui.setScreen(new DuskConfigRegistryScreen(screen, entry));
        } else if (entry.hasOrder()) {
            Minecraft.getInstance().gui.setScreen(new DuskConfigOrderScreen(screen, entry));
        } else if (entry.isList() || entry.multiline) {
            Minecraft.getInstance().gui.setScreen(new DuskConfigTextScreen(screen, entry));
        } else if (entry.isBounds() || entry.isCoordinates()) {
            Component title = Component.literal(entry.getDisplayName());
            Minecraft.getInstance().gui.setScreen(
                new DuskConfigPositionScreen(screen, title, entry.bounds, entry.getText(), entry::setValue));
        } else {
            Minecraft.getInstance().gui.setScreen(new DuskConfigColourScreen(screen, entry));
        }
    }

    private void openChatColourScreen() {
        Component title = Component.literal(entry.getDisplayName());
        Minecraft.getInstance().gui.setScreen(
            new DuskConfigChatColourScreen(screen, title, (Integer) entry.getValue(), entry::setValue));
    }

    /** Steps to the next value, or to the previous one when backwards. */
    private void cycleValue(boolean backwards) {
        if (entry.hasOptions()) {
            if (backwards) {
                entry.setOption(entry.getPreviousOption());
            } else {
                entry.setOption(entry.getNextOption());
            }
        } else {
            entry.setValue(!(Boolean) entry.getValue());
        }

        // The label is rebuilt after the entry changes so that it shows the new value.
        valueWidget.setMessage(getButtonLabel());
        screen.onSettingChanged();
    }

    private void onTextChanged(String text) {
        Object value = entry.getValueFromText(text);
        // getValueFromText gives null for text the entry cannot accept; the entry then keeps its
        // last accepted value and only the box's text colour changes.
        isValid = value != null;
        if (isValid) {
            entry.setValue(value);
            ((EditBox) valueWidget).setTextColor(0xFFFFFFFF);
        } else {
            ((EditBox) valueWidget).setTextColor(0xFFFF7777);
        }

        // Called even for rejected text so that the screen can react to the change in isValid.
        screen.onSettingChanged();
    }

    private Component getResetLabel() {
        // While armed, the label becomes a check mark asking for a second press to confirm.
        if (resetPending) return Component.literal("\u2714").withStyle(ChatFormatting.RED);
        return Component.translatable("controls.reset").withStyle(ChatFormatting.RED);
    }

    private void pressReset() {
        if (!resetPending) {
            resetPending = true;
            resetButton.setMessage(getResetLabel());
        } else {
            // Disarms first so that the label returns to its normal text before the value is
            // reset.
            cancelPendingReset();
            resetValue();
        }
    }

    public boolean isResetPending() {
        return resetPending;
    }

    public void cancelPendingReset() {
        resetPending = false;
        resetButton.setMessage(getResetLabel());
    }

    private void resetValue() {
        entry.resetValue();
        // Edit boxes show the reset value as text, while buttons get a rebuilt label.
        if (valueWidget instanceof EditBox editBox) {
            editBox.setValue(entry.getText());
        } else {
            valueWidget.setMessage(getButtonLabel());
        }
        screen.onSettingChanged();
    }

    /** Enables the reset button only while the value differs from its default. */
    public void updateResetButton() {
        // Set in the constructor and otherwise only here, so the button keeps its state after
        // changes until this is called again.
        resetButton.active = !entry.isDefault();
    }
}
