// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters and editing keys, applies its max length, and tells its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Replaces the text, cut to the max length, and puts the cursor at the end. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        onValueChange();
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
            onValueChange();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The width left for text inside the border. */
    public int getInnerWidth() {
        return width - 8;
    }

    /** Puts the text at the cursor, cut to the room left under the max length. */
    public void insertText(String text) {
        String inserted = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length())));
        value = value.substring(0, cursor) + inserted + value.substring(cursor);
        cursor += inserted.length();
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null)
            responder.accept(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!active || !visible || Character.isISOControl(event.codepoint()))
            return false;
        insertText(event.codepointAsString());
        return true;
    }

    /** Backspace removes a character. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !visible)
            return false;
        if (event.is(KeyEvent.BACKSPACE) && cursor > 0) {
            value = value.substring(0, cursor - 1) + value.substring(cursor);
            cursor--;
            onValueChange();
        } else {
            return false;
        }
        return true;
    }

    /** Draws the text, or the hint while the box is empty and not focused. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics) {
        if (value.isEmpty() && hint != null && !isFocused())
            graphics.text(font, hint, getX() + 4, getY() + (height - 8) / 2, textColor);
        else
            graphics.text(font, value, getX() + 4, getY() + (height - 8) / 2, textColor);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
