/*
 * Parses a config entry of the form id=amount into an id plus an inclusive minimum and maximum,
 * writes it back in normalized form, and rolls random amounts inside that range. The constructor
 * never throws on bad amount text: anything that fails the digit check becomes 1. The static
 * validators let callers reject such text beforehand. The nine-digit limit keeps every parsed
 * number below Integer.MAX_VALUE, so parseInt cannot overflow.
 */
package com.cybeza.collective_common_fabric.objects;

import net.minecraft.util.RandomSource;

/**
 * Represents one id with a rollable amount.
 *
 * Amount ranges use the form {@code minecraft:stone=1-64}.
 * Weights are written as a single number.
 *
 * All numbers allow up to nine digits.
 */
public class IdAmount {

    public final String id;
    public final int minimum;
    public final int maximum;

    /**
     * Creates an amount entry from config text.
     *
     * @param entry the {@code id=min-max} text
     */
    public IdAmount(String entry) {
        String cleanedEntry = entry.strip();
        // The last = is the separator, so an id that itself contains = keeps everything before the
        // final one. Without any = the whole text is the id and the amount is 1.
        int separatorIndex = cleanedEntry.lastIndexOf('=');
        if (separatorIndex == -1) {
            id = cleanedEntry;
            minimum = 1;
            maximum = 1;
            return;
        }

        id = cleanedEntry.substring(0, separatorIndex).strip();
        String valueText = cleanedEntry.substring(separatorIndex + 1).strip();
        // Limit 2 splits only at the first dash, so "5-10-3" gives "5" and "10-3". The second part
        // fails parseAmount and becomes 1, which leaves minimum 1 and maximum 5.
        String[] parts = valueText.split("-", 2);
        int parsedMinimum = parseAmount(parts[0]);
        int parsedMaximum = parsedMinimum;
        if (parts.length == 2) {
            parsedMaximum = parseAmount(parts[1]);
        }
        // Reversed ranges are reordered here, so "10-2" stores minimum 2 and maximum 10, and
        // nextIntBetweenInclusive always receives its bounds in order.
        minimum = Math.min(parsedMinimum, parsedMaximum);
        maximum = Math.max(parsedMinimum, parsedMaximum);
    }

    /**
     * Extracts the id from an amount entry.
     *
     * @param entry the {@code id=min-max} text
     * @return the id part of the entry
     */
    public static String getId(String entry) {
        return new IdAmount(entry).id;
    }

    /**
     * Checks that an amount string follows the supported form belonging to this class.
     * For example: {@code 42-99} or just {@code 1}.
     *
     * @param amountText amount text after the {@code =} in an entry
     * @return {@code true} if it is explicit and in the range/number format
     */
    public static boolean isValidAmountText(String amountText) {
        // Unlike the constructor, this check does not strip whitespace, so " 1-5" fails here yet
        // still parses.
        return amountText.matches("\\d{1,9}(-\\d{1,9})?");
    }

    /**
     * Checks that a weight string follows the supported form belonging to this class.
     * For example: {@code 42} or just {@code 1}.
     *
     * @param weightText weight text after the {@code =} in an entry
     * @return {@code true} if it is a single number
     */
    public static boolean isValidWeightText(String weightText) {
        return weightText.matches("\\d{1,9}");
    }

    /**
     * Gets the normalized amount text. A single amount is stored without a dash.
     *
     * @return config safe amount text
     */
    public String getAmountText() {
        if (minimum == maximum) {
            return String.valueOf(minimum);
        }
        return minimum + "-" + maximum;
    }

    /**
     * Rebuilds the config entry in normalized form.
     *
     * @return normalized amount config entry
     */
    public String toEntry() {
        return id + "=" + getAmountText();
    }

    /**
     * Resolves a random value inside this configured amount range.
     *
     * @param randomSource random source to roll with
     * @return a value between {@link #minimum} and {@link #maximum}, inclusive
     */
    public int getRandomAmount(RandomSource randomSource) {
        return randomSource.nextIntBetweenInclusive(minimum, maximum);
    }

    /**
     * Keeps bad amount text harmless by falling back to one.
     *
     * @param value raw amount text
     * @return parsed amount or {@code 1}
     */
    private static int parseAmount(String value) {
        String cleanedValue = value.strip();
        if (!cleanedValue.matches("\\d{1,9}")) {
            return 1;
        }
        return Integer.parseInt(cleanedValue);
    }
}
