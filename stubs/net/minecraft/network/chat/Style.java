// Stand-in for Minecraft's Style: the colour of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb);
    }

    public Style applyFormat(ChatFormatting format) {
        return new Style(format.getColor());
    }
}
