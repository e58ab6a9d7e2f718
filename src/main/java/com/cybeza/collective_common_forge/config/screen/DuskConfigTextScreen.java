/*
 * Full-screen editor for an entry's text, used for lists, multiline values and the single-line
 * text button. The working text is loaded once at construction and kept current by the edit box
 * listener, so it survives init running again on resize. Done writes it back in a form chosen by
 * the entry's kind, while closing returns to the parent screen without saving.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.config.DuskConfigEntry;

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
 * The editor for list and text values.
 *
 */
public class DuskConfigTextScreen extends DuskConfigBaseScreen {

    private final Screen parent;
    private final DuskConfigEntry entry;
    private List<FormattedCharSequence> descriptionLines = new ArrayList<>();
    /**
     * Working copy, set from the entry only in the constructor, so a later init keeps unsaved
     * edits.
     */
    private String text;
    private int boxX;

    public DuskConfigTextScreen(Screen parent, DuskConfigEntry entry) {
        super(Component.literal(entry.getDisplayName()));
        this.parent = parent;
        this.entry = entry;
        this.text = getEntryText();
    }

    private String getEntryText() {
        // Lists are edited one item per line, so hasUnsavedChanges compares against the same line
        // form.
        if (entry.isList()) return entry.getListLines();
        return entry.getText();
    }

    @Override
    protected void init() {
        super.init();

        // The box is at most 400 wide with at least 20 pixels on each side: on a 300-wide screen
        // it is 260 wide at x 20.
        final int boxWidth = Math.min(this.width - 40, 400);
        this.boxX = (this.width - boxWidth) / 2;

        descriptionLines = font.split(FormattedText.of(String.join(" ", entry.description)), boxWidth);

        // The box starts below the wrapped description at 10 pixels per line, so two lines put it
        // at y 54.
        final int boxTop = 34 + descriptionLines.size() * 10;

        MultiLineEditBox textBox = MultiLineEditBox.builder()
            .setX(boxX).setY(boxTop)
            .build(font, boxWidth, this.height - boxTop - 40, Component.literal(entry.getDisplayName()));

        textBox.setCharacterLimit(Integer.MAX_VALUE);
        textBox.setValue(text);
        moveCursorToStart(textBox);
        textBox.setValueListener(newText -> text = newText);

        addRenderableWidget(textBox);
        setInitialFocus(textBox);

        addCancelButton(this.width / 2 - 154, this.height - 28);

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            if (entry.isList()) {
                entry.setListFromLines(text);
            } else if (entry.multiline) {
                entry.setValue(text);
            } else {
                // Single-line values turn every line break into a space, so "a" and "b" on two
                // lines become "a b".
                entry.setValue(text.replaceAll("\\R", " "));
            }
            onClose();
        }).pos(this.width / 2 + 4, this.height - 28).size(150, 20).build());
    }

    private void moveCursorToStart(MultiLineEditBox textBox) {
        // Sends a simulated key press so the cursor leaves the end of the newly set text
        textBox.keyPressed(new KeyEvent(75, 1073741899, 0, false));
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // Compares against the entry's current text, so any edit that Done has not yet written
        // counts as unsaved.
        return !text.equals(getEntryText());
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        super.extractRenderState(guiGraphics);
        guiGraphics.centeredText(font, title, this.width / 2, 12, 0xFFFFFFFF);

        int y = 30;
        for (FormattedCharSequence line : descriptionLines) {
            guiGraphics.text(font, line, boxX, y, 0xFFA0A0A0);
            y += 10;
        }
    }
}
