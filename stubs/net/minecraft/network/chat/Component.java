// Stand-in for Minecraft's Component: a piece of chat text, literal or translatable, with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public class Component implements FormattedText {
    public static final Component EMPTY = literal("");

    private final Object contents;
    protected Style style = Style.EMPTY;
    protected final List<Component> siblings = new ArrayList<>();

    protected Component(Object contents) {
        this.contents = contents;
    }

    public static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    public static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    public static MutableComponent empty() {
        return literal("");
    }

    /** A String for literal text, or TranslatableContents. */
    public Object getContents() {
        return contents;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    /** The text as the player reads it: translations resolved, appended parts added. */
    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(contents instanceof TranslatableContents translatable ? translatable.resolve() : (String) contents);
        for (Component sibling : siblings)
            text.append(sibling.getString());
        return text.toString();
    }

    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(contents);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString(), style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
