/*
 * Builds the row of widgets that edits one config entry on the edit screen and keeps them in step
 * with that entry. The constructor picks the value widget from the entry's kind: an inline edit
 * box, a cycling button, a chat-colour button, or a button that opens a separate editor screen. It
 * may also add a "..." button or a colour swatch, and it always adds a two-press reset button.
 * Every edit writes straight into the entry, refreshes the widget's label and calls
 * screen.onSettingChanged. All widgets are created at y 0.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.cybeza.collective_common_fabric.config.DuskConfigEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class DuskConfigSetting {

    /**
     * Passed to every sub-screen as its parent, and told through onSettingChanged after each
     * change.
     */
    private final DuskConfigEditScreen screen;
    public final DuskConfigEntry entry;
    /**
     * Order is the "..." button or swatch if present, then the range label if present, then the
     * value widget, then the reset button.
     */
    public final List<AbstractWidget> widgets = new ArrayList<>();

    private final AbstractWidget valueWidget;
    private final Button resetButton;
    /**
     * True between the first and second press of the reset button; cleared by cancelPendingReset
     * or by completing the reset.
     */
    private boolean resetPending = false;
    /**
     * Only onTextChanged changes this, so entries without an edit box always stay valid.
     */
    public boolean isValid = true;

    public DuskConfigSetting(DuskConfigEditScreen screen, DuskConfigEntry entry, int screenWidth) {
        this.screen = screen;
        this.entry = entry;

        // The value widget spans the 150 px ending 10 px before the right edge: with screenWidth
        // 400 it covers x 240 to 390.
        int valueX = screenWidth - 160;
        int valueWidth = 150;

        if (entry.isText()) {
            widgets.add(Button.builder(Component.literal("..."), button -> Minecraft.getInstance().gui.setScreen(new DuskConfigTextScreen(screen, entry))).pos(screenWidth - 30, 0).size(20, 20).build());
            // Shrinking by 25 keeps a 5 px gap before the 20 px button at screenWidth - 30: with
            // 400 the value ends at 365 and the button spans 370 to 390.
            valueWidth -= 25;

        } else if (entry.isRgb()) {
            widgets.add(new DuskConfigSwatch(screenWidth - 30, 0, 20, 20, entry::getRgbColour));
            valueWidth -= 25;
        }

        // Any of these kinds gets a button that opens openValueScreen; everything else is edited
        // inline. A text entry with none of these flags gets both the inline box and the "..."
        // button.
        if (!entry.hasRegistry() && !entry.hasOrder() && !entry.isRgb() && !entry.isList() && !entry.multiline && !entry.isBounds() && !entry.isCoordinates()) {

            if (entry.isChatColour()) {
                this.valueWidget = new DuskConfigButton(valueX, 0, valueWidth, 20, getButtonLabel(), button -> openChatColourScreen());

            } else if (entry.isBoolean() || entry.hasOptions()) {
                // The second handler cycles with backwards set to true.
                this.valueWidget = new DuskConfigButton(valueX, 0, valueWidth, 20, getButtonLabel(), button -> cycleValue(false), button -> cycleValue(true));

            } else {
                int boxWidth = valueWidth;

                if (entry.hasRange()) {
                    // The box is fixed at 75 px so the range label has room beside it.
                    boxWidth = 75;

                    widgets.add(new DuskConfigRangeLabel(screenWidth - 81, 71, entry));
                }

                EditBox editBox = new EditBox(Minecraft.getInstance().font, valueX, 0, boxWidth, 20, Component.translatable("options.generic_value"));

                // Lifts the edit box's default length limit, which would otherwise cut long values
                // short.
                editBox.setMaxLength(Integer.MAX_VALUE);
                // The value is set before the responder is attached, so filling the box does not
                // run onTextChanged or notify the screen during construction.
                editBox.setValue(entry.getText());
                editBox.setResponder(this::onTextChanged);

                this.valueWidget = editBox;
            }

        } else {
            // Registry, order, RGB, list, multiline, bounds and coordinate entries end up here.
            this.valueWidget = new DuskConfigButton(valueX, 0, valueWidth, 20, getButtonLabel(), button -> openValueScreen());
        }

        if (DuskConfigEditScreen.showTooltips && !entry.description.isEmpty()) {
            // Description lines are joined with spaces into one tooltip. It is only read here, so
            // a change to showTooltips shows only after rows are rebuilt.
            valueWidget.setTooltip(Tooltip.create(Component.literal(String.join(" ", entry.description))));
        }

        // The reset button covers screenWidth - 205 to - 165, leaving 5 px before valueX.
        this.resetButton = new DuskConfigButton(screenWidth - 205, 0, 40, 20, getResetLabel(), button -> pressReset());

        // Nothing in this class calls this again after an edit.
        updateResetButton();

        widgets.add(valueWidget);
        widgets.add(resetButton);
    }

    /**
     * Kinds are checked in a fixed priority, registry first. Whatever falls through every check
     * has its value cast to Boolean.
     */
    private Component getButtonLabel() {
        if (entry.hasRegistry()) {
            List<String> ids = entry.getIdList();

            if (ids.isEmpty()) {
                return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
            }

            // A single-selection entry shows its one id's name; otherwise a count from
            // getAmountLabel is shown.
            if (entry.single) {
                return Component.literal(getSingleIdLabel(ids.get(0)));
            }

            return DuskConfigRegistryIds.getAmountLabel(entry.registry, ids.size());
        }

        if (entry.hasOrder()) {
            return getOrderLabel();
        }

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

            if (text.isEmpty()) {
                return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
            }

            // The line count is taken after stripping, so "a\nb\n\n" counts as 2 lines.
            return Component.translatable("collective.collective.gui.lines", text.split("\\R").length);
        }

        if (entry.hasOptions()) {
            return Component.literal(entry.getOptionLabel(entry.getOption()));
        }

        if (entry.isRgb()) {
            // Adds a space after each comma, so "255,0,10" shows as "255, 0, 10".
            return Component.literal(entry.getText().replace(",", ", "));
        }

        if (entry.isChatColour()) {
            return DuskConfigChatColourScreen.getColourLabel((Integer) entry.getValue());
        }

        if ((Boolean) entry.getValue()) {
            return Component.translatable("gui.yes").withStyle(ChatFormatting.GREEN);
        }

        return Component.translatable("gui.no").withStyle(ChatFormatting.RED);
    }

    /**
     * Keeps only enabled parts, in list order, joined with " > ": enabled parts A and B show as "A
     * > B".
     */
    private Component getOrderLabel() {
        List<String> enabled = new ArrayList<>();

        for (String orderPart : entry.getOrderList()) {
            if (DuskConfigEntry.isOrderPartEnabled(orderPart)) {
                enabled.add(DuskConfigEntry.getOrderKeyLabel(orderPart));
            }
        }
                
        if (enabled.isEmpty()) {
            return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
        }

        return Component.literal(String.join(" > ", enabled));
    }

    private String getSingleIdLabel(String id) {
        String name = DuskConfigRegistryIds.getName(entry.registry, id);

        // Falls back to the raw id when the registry gives an empty name.
        return name.isEmpty() ? id : name;
    }

    private void openValueScreen() {
        if (entry.hasRegistry()) {
            Minecraft.getInstance().gui.setScreen(new DuskConfigRegistryScreen(screen, entry));

        } else if (entry.hasOrder()) {
            Minecraft.getInstance().gui.setScreen(new DuskConfigOrderScreen(screen, entry));

        } else if (entry.isList() || entry.multiline) {
            Minecraft.getInstance().gui.setScreen(new DuskConfigTextScreen(screen, entry));

        } else if (entry.isBounds() || entry.isCoordinates()) {
            Component title = Component.literal(entry.getDisplayName());
            
            // The screen starts from the entry's current text and writes its result back through
            // entry::setValue.
            Minecraft.getInstance().gui.setScreen(new DuskConfigPositionScreen(screen, title, entry.bounds, entry.getText(), entry::setValue));

        } else {
            // Of the kinds routed to this method, only RGB is left for this branch.
            Minecraft.getInstance().gui.setScreen(new DuskConfigColourScreen(screen, entry));
        }
    }

    private void openChatColourScreen() {
        Component title = Component.literal(entry.getDisplayName());
        
        Minecraft.getInstance().gui.setScreen(new DuskConfigChatColourScreen(screen, title, (Integer) entry.getValue(), entry::setValue));
    }

    /**
     * Options step to the previous or next option; anything else is treated as a Boolean and
     * flipped.
     */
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

        valueWidget.setMessage(getButtonLabel());

        screen.onSettingChanged();
    }

    private void onTextChanged(String text) {
        Object value = entry.getValueFromText(text);

        // A null from getValueFromText marks the text invalid, and the entry keeps its last valid
        // value.
        isValid = value != null;

        if (isValid) {
            entry.setValue(value);

            ((EditBox) valueWidget).setTextColor(0xFFFFFFFF);

        } else {
            ((EditBox) valueWidget).setTextColor(0xFFFF7777);
        }

        // The screen is told even when the text is invalid, so it can react to isValid.
        screen.onSettingChanged();
    }

    private Component getResetLabel() {
        if (resetPending) {
            return Component.literal("\u2714").withStyle(ChatFormatting.RED);
        }

        return Component.translatable("controls.reset").withStyle(ChatFormatting.RED);
    }

    /**
     * Two-step confirm: the first press arms the reset and shows a check mark, and the second
     * press carries it out.
     */
    private void pressReset() {
        if (!resetPending) {
            resetPending = true;

            resetButton.setMessage(getResetLabel());

            return;
        }

        // Disarms first, so the label returns to "Reset" before the value changes.
        cancelPendingReset();

        resetValue();
    }

    public boolean isResetPending() {
        return resetPending;
    }

    /**
     * Public so the owning screen can disarm a pending reset, for example when another row is
     * used.
     */
    public void cancelPendingReset() {
        resetPending = false;

        resetButton.setMessage(getResetLabel());
    }

    private void resetValue() {
        entry.resetValue();

        // setValue fires the responder, so inline entries also run onTextChanged and notify the
        // screen once more before the call below.
        if (valueWidget instanceof EditBox editBox) {
            editBox.setValue(entry.getText());
            
        } else {
            valueWidget.setMessage(getButtonLabel());
        }

        screen.onSettingChanged();
    }

    public void updateResetButton() {
        // Enabled only while the entry differs from its default.
        resetButton.active = !entry.isDefault();
    }
}
