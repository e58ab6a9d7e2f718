/*
 * RGB colours in the two text forms the config uses: "r,g,b" for a colour setting (the stored
 * form; screens show it with ", ") and "r|g|b" for the colour part of an "id=r|g|b" list entry.
 * Each part is a whole number from 0 to 255, spaces around it allowed; unreadable text gives -1.
 */
package com.cybeza.collective_common_neoforge.functions;

import java.util.regex.Pattern;

public class ColourFunctions {
    public static int getRgbColour(String text) {
        return getColour(text, ",");
    }

    public static String getRgbString(int rgb) {
        return getPartsText(rgb, ",");
    }

    public static int getRgbColourFromParts(String parts) {
        return getColour(parts, "|");
    }

    public static String getRgbPartsText(int rgb) {
        return getPartsText(rgb, "|");
    }

    private static int getColour(String text, String separator) {
        String[] parts = text.split(Pattern.quote(separator), -1);
        if (parts.length != 3) {
            return -1;
        }

        int rgb = 0;
        for (String part : parts) {
            int value;
            try {
                value = Integer.parseInt(part.strip());
            } catch (NumberFormatException ignored) {
                return -1;
            }
            if (value < 0 || value > 255) {
                return -1;
            }
            rgb = (rgb << 8) | value;
        }
        return rgb;
    }

    private static String getPartsText(int rgb, String separator) {
        return ((rgb >> 16) & 0xFF) + separator + ((rgb >> 8) & 0xFF) + separator + (rgb & 0xFF);
    }
}
