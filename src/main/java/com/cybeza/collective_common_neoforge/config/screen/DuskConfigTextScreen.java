/*
 * Provides a full screen multi line editor for list entries, freeform multiline entries and plain
 * text entries. The edited text is held in a field that the box updates on every change, so edits
 * survive the screen rebuilding its widgets. The entry is only written when Done is pressed, and
 * the conversion depends on the entry's kind. Cancelling or closing returns to the parent screen
 * without saving.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import com.cybeza.collective_common_neoforge.config.DuskConfigEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

/**
 * Multi line text editor for values that are lists or freeform text.
 */
public class DuskConfigTextScreen extends DuskConfigBaseScreen
{
    /** The screen to return to. */
    private final Screen parent;
    /** The entry being edited. */
    private final DuskConfigEntry entry;

    /** The wrapped description. */
    private List<FormattedCharSequence> descriptionLines = new ArrayList<>();
    /** The text currently being edited. */
    private String text;
    /** The left edge of the text box. */
    private int boxX;

    /**
     * Creates the screen.
     *
     * @param parent the screen to return to
     * @param entry the entry being edited
     */
    public DuskConfigTextScreen(Screen parent, DuskConfigEntry entry)
    {
        super(Component.literal(entry.getDisplayName()));
        this.parent = parent;
        this.entry = entry;
        // The text is taken once at construction; init only reads this field, so rebuilding the
        // widgets keeps the user's edits.
        this.text = this.getEntryText();
    }

    /**
     * Gets the entry text as it sits in the screen's text box, which is the format
     * that the unsaved changes check compares against.
     *
     * @return the entry text as it sits in the screen's text box
     */
    private String getEntryText()
    {
        // List entries are edited one item per line. This keeps the comparison in
        // hasUnsavedChanges in the same form as the box contents.
        return entry.isList() ? entry.getListLines() : entry.getText();
    }

    /**
     * Creates the text box and the buttons.
     */
    @Override
    protected void init()
    {
        super.init();

        // The box is at most 400 pixels wide, with at least 20 pixels of margin on each side, and
        // is centred.
        int boxWidth = Math.min(this.width - 40, 400);
        this.boxX = (this.width - boxWidth) / 2;

        this.descriptionLines = this.font.split(FormattedText.of(String.join(" ", entry.description)), boxWidth);

        // The box starts below the wrapped description, 10 pixels per line. With 3 lines it starts
        // at 64, and its height leaves 40 pixels at the bottom for the buttons.
        int boxY = 34 + this.descriptionLines.size() * 10;
        MultiLineEditBox textBox = MultiLineEditBox.builder().setX(this.boxX).setY(boxY).build(this.font, boxWidth, this.height - boxY - 40, Component.literal(entry.getDisplayName()));
        textBox.setCharacterLimit(Integer.MAX_VALUE);
        textBox.setValue(this.text);
        this.moveCursorToStart(textBox);
        textBox.setValueListener((newText) -> this.text = newText);
        this.addRenderableWidget(textBox);
        this.setInitialFocus(textBox);

        // Both buttons are 150 wide and sit 4 pixels either side of the centre, leaving an 8 pixel
        // gap between them.
        this.addCancelButton(this.width / 2 - 154, this.height - 28);
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, (button) ->
        {
            if(entry.isList())
            {
                entry.setListFromLines(this.text);
            }
            else if(entry.multiline)
            {
                entry.setValue(this.text);
            }
            else
            {
                // For a plain text entry, line breaks are turned into spaces, so "a\nb" is saved
                // as "a b".
                entry.setValue(this.text.replaceAll("\\R", " "));
            }
            this.onClose();
        }).pos(this.width / 2 + 4, this.height - 28).size(150, 20).build());
    }

    /**
     * Moves the box's cursor to the start by sending it a key press.
     *
     * @param textBox the box to move the cursor in
     */
    private void moveCursorToStart(MultiLineEditBox textBox)
    {
        textBox.keyPressed(new KeyEvent(75, 1073741899, 0, false));
    }

    /**
     * Whether the text in the box differs from the value it started as.
     *
     * @return whether the text in the box differs from the value it started as
     */
    @Override
    protected boolean hasUnsavedChanges()
    {
        // This compares against the entry's current text in the same form the box started with.
        return !this.text.equals(this.getEntryText());
    }

    /**
     * Leaves the edit, changes are only made by the Done button.
     */
    @Override
    public void onClose()
    {
        this.minecraft.gui.setScreen(this.parent);
    }

    /**
     * Draws the entry name and its description above the box.
     *
     * @param guiGraphics the graphics to draw with
     */
    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics)
    {
        super.extractRenderState(guiGraphics);

        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);

        // Description lines are drawn from 30 down, 10 pixels apart, matching the 10 pixel step
        // used to place the box in init.
        int y = 30;
        for(FormattedCharSequence line : this.descriptionLines)
        {
            guiGraphics.text(this.font, line, this.boxX, y, 0xFFA0A0A0);
            y += 10;
        }
    }
}
