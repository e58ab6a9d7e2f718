// Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button, each handing its answer to the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A question with yes and no buttons; each button, and Escape, passes its answer to the callback.
 */
public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final Component message;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(yesButton, button -> callback.accept(true)).pos(width / 2 - 155, height / 6 + 96).size(150, 20).build());
        addRenderableWidget(Button.builder(noButton, button -> callback.accept(false)).pos(width / 2 + 5, height / 6 + 96).size(150, 20).build());
    }

    /** Escape answers no. */
    @Override
    public void onClose() {
        callback.accept(false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.centeredText(font, title, width / 2, 70, 0xFFFFFFFF);
        // Every wrapped line is drawn at height 90 here, whereas Minecraft stacks the lines one
        // line height apart.
        for (var line : font.split(message, width - 50))
            graphics.text(font, line, width / 2 - font.width(line) / 2, 90, 0xFFFFFFFF);
        super.extractRenderState(graphics);
    }
}
