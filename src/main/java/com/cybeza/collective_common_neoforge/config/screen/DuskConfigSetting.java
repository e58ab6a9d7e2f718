/*
 * Builds and drives one row of the config edit screen for a single entry, choosing by the entry's
 * kind between a cycling button, a button that opens a dedicated editor screen, or an inline text
 * field. The constructor lays the widgets out right to left from the content width and collects
 * them in the public widget list for the screen to add and position. Edits flow into the entry
 * through the row's handlers, each of which refreshes the widget label and then notifies the
 * owning screen. The reset button needs two presses: the first only arms it, the second restores
 * the default.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import com.cybeza.collective_common_neoforge.config.DuskConfigEntry;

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
 * A row in the config screen. Owns the value widget (toggle button, value button or
 * text field) and the reset button.
 */
public class DuskConfigSetting
{
    /** The screen we belong to. */
    private final DuskConfigEditScreen screen;
    /** The entry we display. */
    public final DuskConfigEntry entry;
    /** Every widget for this row, for adding and positioning. */
    public final List<AbstractWidget> widgets = new ArrayList<>();

    /** The widget that edits the value. */
    private final AbstractWidget valueWidget;
    /** The reset button. */
    private final Button resetButton;

    /** Whether the reset button is asking for confirmation. */
    private boolean resetPending = false;
    /** Whether the current text is a valid value. */
    public boolean isValid = true;

    /**
     * Creates all the widgets for this row.
     *
     * @param screen the screen to tell about changes
     * @param entry the entry to display
     * @param screenWidth the width of the content area
     */
    public DuskConfigSetting(DuskConfigEditScreen screen, DuskConfigEntry entry, int screenWidth)
    {
        this.screen = screen;
        this.entry = entry;

        // The value widget always starts 160 from the right edge and is 150 wide, leaving a 10
        // pixel margin; with a width of 300 it spans 140 to 290.
        int valueWidgetX = screenWidth - 160;
        int valueWidgetWidth = 150;

        if(entry.isText())
        {
            // Text entries get a small extra button that opens the multi line editor. It sits at
            // the far right, for example 270 to 290 when the width is 300.
            this.widgets.add(Button.builder(Component.literal("..."), (button) ->
                    Minecraft.getInstance().gui.setScreen(new DuskConfigTextScreen(screen, entry)))
                    .pos(screenWidth - 30, 0).size(20, 20).build());
            // The value widget shrinks by the side button's 20 pixels plus a 5 pixel gap: 150
            // becomes 125, so with a width of 300 it ends at 265, just before the button at 270.
            valueWidgetWidth -= 25;
        }
        else if(entry.isRgb())
        {
            // The swatch reads the colour through a method reference on every draw, so it follows
            // later changes to the entry without being rebuilt.
            this.widgets.add(new DuskConfigSwatch(screenWidth - 30, 0, 20, 20, entry::getRgbColour));
            valueWidgetWidth -= 25;
        }

        // Only plain entries are edited in place. Registry, order, colour, list, multiline, bounds
        // and coordinate entries all fall to the else branch, whose button opens a separate
        // screen.
        if(!entry.hasRegistry() && !entry.hasOrder() && !entry.isRgb() && !entry.isList() && !entry.multiline && !entry.isBounds() && !entry.isCoordinates())
        {
            if(entry.isChatColour())
            {
                this.valueWidget = new DuskConfigButton(valueWidgetX, 0, valueWidgetWidth, 20, this.getButtonLabel(),
                        (button) -> this.openChatColourScreen());
            }
            else if(entry.isBoolean() || entry.hasOptions())
            {
                // The button takes two handlers, one cycling forwards and one cycling backwards.
                this.valueWidget = new DuskConfigButton(valueWidgetX, 0, valueWidgetWidth, 20, this.getButtonLabel(),
                        (button) -> this.cycleValue(false),
                        (button) -> this.cycleValue(true));
            }
            else
            {
                if(entry.hasRange())
                {
                    // A ranged value gets a fixed 75 pixel box so the range label fits beside it;
                    // with a width of 300 the box spans 140 to 215 and the label starts at 219.
                    valueWidgetWidth = 75;
                    this.widgets.add(new DuskConfigRangeLabel(screenWidth - 81, 71, entry));
                }

                EditBox valueBox = new EditBox(Minecraft.getInstance().font, valueWidgetX, 0, valueWidgetWidth, 20, Component.translatable("options.generic_value"));
                // The length limit is lifted so that long stored values are not cut off when the
                // box is filled.
                valueBox.setMaxLength(Integer.MAX_VALUE);
                valueBox.setValue(entry.getText());
                // The responder is attached after the initial value is set.
                valueBox.setResponder(this::onTextChanged);
                this.valueWidget = valueBox;
            }
        }
        else
        {
            this.valueWidget = new DuskConfigButton(valueWidgetX, 0, valueWidgetWidth, 20, this.getButtonLabel(),
                    (button) -> this.openValueScreen());
        }

        // The description lines are joined with spaces into a single tooltip. Entries without a
        // description get no tooltip.
        if(DuskConfigEditScreen.showTooltips && !entry.description.isEmpty())
        {
            this.valueWidget.setTooltip(Tooltip.create(Component.literal(String.join(" ", entry.description))));
        }

        // The reset button sits left of the value widget: at a width of 300 it spans 95 to 135,
        // leaving a 5 pixel gap before 140.
        this.resetButton = new DuskConfigButton(screenWidth - 205, 0, 40, 20, this.getResetLabel(),
                (button) -> this.pressReset());
        // The button is enabled or disabled from the start, so a value already at its default
        // cannot be reset.
        this.updateResetButton();

        this.widgets.add(this.valueWidget);
        this.widgets.add(this.resetButton);
    }

    /**
     * Gets the label for the value widget.
     *
     * @return the label for the value widget
     */
    private Component getButtonLabel()
    {
        // The checks run in priority order, so an entry that matches several kinds is labelled by
        // the first one that applies. The final fallback treats any remaining value as a boolean.
        if(entry.hasRegistry())
        {
            List<String> ids = entry.getIdList();
            if(ids.isEmpty())
            {
                return Component.translatable("gui.none").withStyle(ChatFormatting.GRAY);
            }
            if(entry.single)
            {
                // A single-value registry entry shows the resolved name of its only id.
                // Multi-value entries show only a count.
                return Component.literal(getSingleIdLabel(ids.get(0)));
            }
            return DuskConfigRegistryIds.getAmountLabel(entry.registry, ids.size());
        }

        if(entry.hasOrder())
        {
            return getOrderLabel();
        }

        if(entry.isBounds() || entry.isCoordinates())
        {
            return DuskConfigPositionScreen.getPositionLabel(entry.bounds, entry.getText());
        }

        if(entry.isList())
        {
            return entry.getText().isEmpty() ?
                    Component.translatable("gui.none").withStyle(ChatFormatting.GRAY) :
                    Component.literal(entry.getText());
        }
        if(entry.multiline)
        {
            // Surrounding blank lines are stripped before counting, so "a\nb\n" counts as 2 lines.
            // Text that is only whitespace shows as none.
            String text = entry.getText().strip();
            return text.isEmpty() ?
                    Component.translatable("gui.none").withStyle(ChatFormatting.GRAY) :
                    Component.translatable("collective.collective.gui.lines", text.split("\\R").length);
        }

        if(entry.hasOptions())
        {
            return Component.literal(entry.getOptionLabel(entry.getOption()));
        }
        if(entry.isRgb())
        {
            // A space is added after each comma for display only; "255,0,0" is shown as "255, 0,
            // 0".
            return Component.literal(entry.getText().replace(",", ", "));
        }
        if(entry.isChatColour())
        {
            return DuskConfigChatColourScreen.getColourLabel((Integer)entry.getValue());
        }
        return (boolean)entry.getValue() ?
                Component.translatable("gui.yes").withStyle(ChatFormatting.GREEN) :
                Component.translatable("gui.no").withStyle(ChatFormatting.RED);
    }

    /**
     * Builds the label for a button that reorders the list of enabled items.
     *
     * @return the label for a button that reorders the list of enabled items
     */
    private Component getOrderLabel()
    {
        List<String> enabledLabels = new ArrayList<>();
        // Only enabled parts are shown, kept in their stored order and joined with " > ". If none
        // are enabled, the label shows as none.
        for(String part : entry.getOrderList())
        {
            if(DuskConfigEntry.isOrderPartEnabled(part))
            {
                enabledLabels.add(DuskConfigEntry.getOrderKeyLabel(part));
            }
        }
        return enabledLabels.isEmpty() ?
                Component.translatable("gui.none").withStyle(ChatFormatting.GRAY) :
                Component.literal(String.join(" > ", enabledLabels));
    }

    /**
     * Gets the label for a single id value.
     *
     * @param id the id value
     * @return the resolved name, or {@code id} when no name is found
     */
    private String getSingleIdLabel(String id)
    {
        String name = DuskConfigRegistryIds.getName(entry.registry, id);
        return name.isEmpty() ? id : name;
    }

    /**
     * Opens the right value screen for this entry.
     */
    private void openValueScreen()
    {
        // The final branch covers the remaining kind that the constructor sends here, the RGB
        // entries.
        if(entry.hasRegistry())
        {
            Minecraft.getInstance().gui.setScreen(new DuskConfigRegistryScreen(this.screen, entry));
        }
        else if(entry.hasOrder())
        {
            Minecraft.getInstance().gui.setScreen(new DuskConfigOrderScreen(this.screen, entry));
        }
        else if(entry.isList() || entry.multiline)
        {
            Minecraft.getInstance().gui.setScreen(new DuskConfigTextScreen(this.screen, entry));
        }
        else if(entry.isBounds() || entry.isCoordinates())
        {
            Component title = Component.literal(entry.getDisplayName());
            // The position screen writes its result back through the entry's setter.
            Minecraft.getInstance().gui.setScreen(new DuskConfigPositionScreen(this.screen, title, entry.bounds, entry.getText(), entry::setValue));
        }
        else
        {
            Minecraft.getInstance().gui.setScreen(new DuskConfigColourScreen(this.screen, entry));
        }
    }

    /**
     * Opens the chat colour picker.
     */
    private void openChatColourScreen()
    {
        Component title = Component.literal(entry.getDisplayName());
        Minecraft.getInstance().gui.setScreen(new DuskConfigChatColourScreen(this.screen, title, (Integer)entry.getValue(), entry::setValue));
    }

    /**
     * Cycles the value, either an option list or a boolean.
     *
     * @param backwards true to cycle to the previous value, false for the next
     */
    private void cycleValue(boolean backwards)
    {
        if(entry.hasOptions())
        {
            if(backwards)
            {
                entry.setOption(entry.getPreviousOption());
            }
            else
            {
                entry.setOption(entry.getNextOption());
            }
        }
        else
        {
            entry.setValue(!(boolean)entry.getValue());
        }
        // The label is refreshed before the screen is told, so the row already shows the new value
        // by the time the screen reacts.
        this.valueWidget.setMessage(this.getButtonLabel());
        this.screen.onSettingChanged();
    }

    /**
     * Responds to the value field changing.
     *
     * @param text the new text
     */
    private void onTextChanged(String text)
    {
        // A null result marks text that does not parse. In that case the entry keeps its previous
        // value, and only the text colour and the public flag report the problem.
        Object value = entry.getValueFromText(text);
        this.isValid = value != null;
        if(this.isValid)
        {
            // A text colour of -1 is opaque white in ARGB, the normal colour for valid input.
            entry.setValue(value);
            ((EditBox)this.valueWidget).setTextColor(-1);
        }
        else
        {
            ((EditBox)this.valueWidget).setTextColor(0xFFFF7777);
        }
        // The screen is notified on every keystroke, whether the text is valid or not.
        this.screen.onSettingChanged();
    }

    /**
     * Gets the label for the reset button.
     *
     * @return the label for the reset button
     */
    private Component getResetLabel()
    {
        return this.resetPending ?
                Component.literal("\u2714").withStyle(ChatFormatting.RED) :
                Component.translatable("controls.reset").withStyle(ChatFormatting.RED);
    }

    /**
     * Handles a press on the reset button, asking for confirmation first.
     */
    private void pressReset()
    {
        // The first press only arms the confirmation and relabels the button, without touching the
        // value.
        if(!this.resetPending)
        {
            this.resetPending = true;
            this.resetButton.setMessage(this.getResetLabel());
            return;
        }
        // The confirmation is cleared before resetting, so the button label returns to normal.
        this.cancelPendingReset();
        this.resetValue();
    }

    /**
     * Whether the reset button is asking for confirmation.
     *
     * @return whether the reset button is asking for confirmation
     */
    public boolean isResetPending()
    {
        return this.resetPending;
    }

    /**
     * Drops a pending reset confirmation.
     */
    public void cancelPendingReset()
    {
        this.resetPending = false;
        this.resetButton.setMessage(this.getResetLabel());
    }

    /**
     * Resets the value to its default.
     */
    private void resetValue()
    {
        entry.resetValue();
        // A text field has its text replaced, while a button widget only needs a new label.
        if(this.valueWidget instanceof EditBox valueBox)
        {
            valueBox.setValue(entry.getText());
        }
        else
        {
            this.valueWidget.setMessage(this.getButtonLabel());
        }
        this.screen.onSettingChanged();
    }

    /**
     * Updates the reset button, which is off when the value is already the default.
     */
    public void updateResetButton()
    {
        // The active state is recalculated from the entry each time this is called; the
        // constructor calls it once at creation.
        this.resetButton.active = !entry.isDefault();
    }
}
