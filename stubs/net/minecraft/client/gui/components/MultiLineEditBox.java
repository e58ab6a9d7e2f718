// Stand-in for Minecraft's MultiLineEditBox: a text area that takes typed characters, Enter for new lines and editing keys; Page Up moves the cursor to the start.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int characterLimit = Integer.MAX_VALUE;
    private Consumer<String> valueListener = text -> {};

    private MultiLineEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setCharacterLimit(int characterLimit) {
        this.characterLimit = characterLimit;
    }

    /** Replaces the text, cut to the character limit, with the cursor at the end. */
    public void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
        cursor = value.length();
        valueListener.accept(value);
    }

    public void setValueListener(Consumer<String> valueListener) {
        this.valueListener = valueListener;
    }

    private void insertText(String text) {
        String inserted = text.substring(0, Math.min(text.length(), Math.max(0, characterLimit - value.length())));
        value = value.substring(0, cursor) + inserted + value.substring(cursor);
        cursor += inserted.length();
        valueListener.accept(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!active || !visible || Character.isISOControl(event.codepoint()))
            return false;
        insertText(event.codepointAsString());
        return true;
    }

    /** Enter adds a line, Backspace removes a character, Page Up moves the cursor to the start. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !visible)
            return false;
        if (event.is(KeyEvent.ENTER)) {
            insertText("\n");
        } else if (event.is(KeyEvent.BACKSPACE) && cursor > 0) {
            value = value.substring(0, cursor - 1) + value.substring(cursor);
            cursor--;
            valueListener.accept(value);
        } else if (event.is(KeyEvent.PAGE_UP)) {
            cursor = 0;
        } else {
            // Delete, the arrow keys, Home, End and Page Down end up here and are not handled;
            // Minecraft's MultiLineEditBox uses them to delete forward and to move the cursor.
            return false;
        }
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
        int y = getY() + 4;
        // Each line is drawn whole at the left edge; Minecraft's MultiLineEditBox wraps lines to
        // the box width and scrolls when they overflow it.
        for (String line : value.split("\n", -1)) {
            graphics.text(font, line, getX() + 4, y, 0xFFE0E0E0);
            y += font.lineHeight;
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    public static class Builder {
        private int x;
        private int y;

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(font, x, y, width, height, message);
        }
    }
}
