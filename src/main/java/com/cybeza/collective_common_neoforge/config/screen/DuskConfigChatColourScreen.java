/*
 * Picks one of the 16 chat colours (ids 0 to 15, 15 is white) from a grid of buttons, each named
 * and drawn in its colour. Pressing one hands its id to onDone and goes back; the current colour's
 * button is disabled. Cancel goes back without a change.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import com.cybeza.collective_common_neoforge.functions.StringFunctions;

import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class DuskConfigChatColourScreen extends DuskConfigBaseScreen {

    private static final int colourCount = 16;
    private static final int columns = 4;
    private static final int buttonWidth = 90;

    private final Screen parent;
    private final int colourId;
    private final IntConsumer onDone;

    public DuskConfigChatColourScreen(Screen parent, Component title, int colourId, IntConsumer onDone) {
        super(title);
        this.parent = parent;
        this.colourId = colourId;
        this.onDone = onDone;
    }

    /**
     * The colour's name ("Dark Blue" for 1), drawn in that colour.
     */
    public static Component getColourLabel(int colourId) {
        ChatFormatting colour = ChatFormatting.getById(colourId);
        String name = StringFunctions.capitalizeEveryWord(colour.name().replace('_', ' '));
        return Component.literal(name).withStyle(colour);
    }

    @Override
    protected void init() {
        super.init();
        // Four columns of four, 4 pixels apart and centred.
        int left = width / 2 - (columns * (buttonWidth + 4) - 4) / 2;
        for (int id = 0; id < colourCount; id++) {
            int pickedId = id;
            int x = left + (id % columns) * (buttonWidth + 4);
            int y = 40 + (id / columns) * 24;
            Button colourButton = addRenderableWidget(Button.builder(getColourLabel(id), button -> {
                onDone.accept(pickedId);
                onClose();
            }).pos(x, y).size(buttonWidth, 20).build());
            colourButton.active = id != colourId;
        }

        addCancelButton(width / 2 - 75, height - 28);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        super.extractRenderState(guiGraphics);
        guiGraphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);
    }

}
