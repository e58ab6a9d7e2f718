/*
 * Picks an RGB colour: one field each for red, green and blue (0 to 255) and a swatch showing the
 * colour. A field with other text turns red and keeps its last valid part, and Done is enabled
 * only while all three are valid. Done hands the colour to onDone; an RGB entry gets it in its
 * stored "r,g,b" form. Cancel leaves the colour as it was.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import com.cybeza.collective_common_neoforge.config.DuskConfigEntry;
import com.cybeza.collective_common_neoforge.functions.ColourFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class DuskConfigColourScreen extends DuskConfigBaseScreen {

    private static final int fieldWidth = 100;
    private static final String[] partLabels = { "R", "G", "B" };

    private final Screen parent;
    private final int initialRgb;
    private final IntConsumer onDone;
    /**
     * Red, green and blue, each the last valid value of its field.
     */
    private final int[] parts = new int[3];
    private final boolean[] validParts = { true, true, true };
    private final List<EditBox> fields = new ArrayList<>();
    private Button doneButton;

    public DuskConfigColourScreen(Screen parent, DuskConfigEntry entry) {
        this(parent, Component.literal(entry.getDisplayName()), entry.getRgbColour(), rgb -> entry.setValue(ColourFunctions.getRgbString(rgb)));
    }

    public DuskConfigColourScreen(Screen parent, Component title, int rgb, IntConsumer onDone) {
        super(title);
        this.parent = parent;
        this.onDone = onDone;
        this.parts[0] = (rgb >> 16) & 0xFF;
        this.parts[1] = (rgb >> 8) & 0xFF;
        this.parts[2] = rgb & 0xFF;
        this.initialRgb = getRgb();
    }

    private int getRgb() {
        return (parts[0] << 16) | (parts[1] << 8) | parts[2];
    }

    @Override
    protected void init() {
        super.init();
        fields.clear();
        int fieldX = width / 2 + 5;
        for (int i = 0; i < parts.length; i++) {
            int partIndex = i;
            EditBox field = addRenderableWidget(new EditBox(font, fieldX, getRowY(i), fieldWidth, 20, Component.literal(partLabels[i])));
            field.setMaxLength(3);
            // Filled before the responder is attached, so an invalid field that is rebuilt shows
            // its last valid part again.
            field.setValue(String.valueOf(parts[i]));
            validParts[i] = true;
            field.setResponder(text -> onFieldChanged(partIndex, text));
            fields.add(field);
        }

        addRenderableWidget(new DuskConfigSwatch(fieldX, getRowY(parts.length), fieldWidth, 20, this::getRgb));

        addCancelButton(width / 2 - 154, height - 28);
        doneButton = addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            onDone.accept(getRgb());
            onClose();
        }).pos(width / 2 + 4, height - 28).size(150, 20).build());
    }

    private int getRowY(int row) {
        return 40 + row * 24;
    }

    private void onFieldChanged(int partIndex, String text) {
        String value = text.strip();
        validParts[partIndex] = value.matches("\\d{1,3}") && Integer.parseInt(value) <= 255;
        if (validParts[partIndex]) {
            parts[partIndex] = Integer.parseInt(value);
            fields.get(partIndex).setTextColor(0xFFE0E0E0);
        } else {
            fields.get(partIndex).setTextColor(0xFFFF0000);
        }

        doneButton.active = validParts[0] && validParts[1] && validParts[2];
    }

    @Override
    protected boolean hasUnsavedChanges() {
        return getRgb() != initialRgb;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        super.extractRenderState(guiGraphics);
        guiGraphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);
        for (int i = 0; i < partLabels.length; i++) {
            guiGraphics.text(font, partLabels[i], width / 2 - 5 - font.width(partLabels[i]), getRowY(i) + 6, 0xFFA0A0A0);
        }
    }

}
