/*
 * Full-screen editor for list, multiline and single-line text entries. It shows the wrapped
 * description above a multi-line box and keeps a working copy in `text`. Done converts and writes
 * that copy into the entry, then returns to the parent screen.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.cybeza.collective_common_fabric.config.DuskConfigEntry;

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

public class DuskConfigTextScreen extends DuskConfigBaseScreen {

    private final Screen parent;
    private final DuskConfigEntry entry;
    private List<FormattedCharSequence> descriptionLines = new ArrayList<>();
    private String text;
    private int boxX;

    public DuskConfigTextScreen(Screen parent, DuskConfigEntry entry) {
        super(Component.literal(entry.getDisplayName()));
        
        this.parent = parent;
        this.entry = entry;
        // Taken once here so the working copy survives init being run again on resize; init
        // refills the box from it.
        this.text = getEntryText();
    }

    private String getEntryText() {
        if (entry.isList()) {
            return entry.getListLines();
        }

        return entry.getText();
    }

    @Override
    protected void init() {
        super.init();

        // The box is at most 400 px and centred: width 300 gives 260 at x 20, and width 1000 gives
        // 400 at x 300.
        int boxWidth = Math.min(width - 40, 400);

        boxX = (width - boxWidth) / 2;

        descriptionLines = font.split(FormattedText.of(String.join(" ", entry.description)), boxWidth);

        // Each description line takes 10 px, so three lines put the box top at 64. The box ends 40
        // px above the bottom to leave room for the buttons.
        int boxTop = 34 + descriptionLines.size() * 10;
        
        MultiLineEditBox textBox = MultiLineEditBox.builder().setX(boxX).setY(boxTop).build(font, boxWidth, height - boxTop - 40, Component.literal(entry.getDisplayName()));

        textBox.setCharacterLimit(Integer.MAX_VALUE);
        textBox.setValue(text);
        
        moveCursorToStart(textBox);

        textBox.setValueListener(newText -> text = newText);

        addRenderableWidget(textBox);
        setInitialFocus(textBox);

        addCancelButton(width / 2 - 154, height - 28);

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            if (entry.isList()) {
                entry.setListFromLines(text);

            } else if (entry.multiline) {
                entry.setValue(text);

            } else {
                // Single-line entries get line breaks turned into spaces, so "a\nb" is stored as
                // "a b".
                entry.setValue(text.replaceAll("\\R", " "));
            }

            // The entry is already written, so closing only returns to the parent.
            onClose();
            
        }).pos(width / 2 + 4, height - 28).size(150, 20).build());
    }

    // Simulates a key press so the box scrolls back to the top after the value is set.
    private void moveCursorToStart(MultiLineEditBox textBox) {
        textBox.keyPressed(new KeyEvent(75, 1073741899, 0, false));
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // The working copy is compared with the entry in the same form the box was filled from:
        // list lines for lists, plain text otherwise.
        return !text.equals(getEntryText());
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        super.extractRenderState(guiGraphics);

        guiGraphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);

        // Description lines are drawn from y 30 in 10 px steps, so the box starts 4 px below the
        // last one.
        int y = 30;

        for (FormattedCharSequence line : descriptionLines) {
            guiGraphics.text(font, line, boxX, y, 0xFFA0A0A0);

            y += 10;
        }
    }
}
