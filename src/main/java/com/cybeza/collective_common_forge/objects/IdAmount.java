/*
 * Parses a config entry of the form id=amount or id=low-high into an ID plus an inclusive integer
 * range. It can turn that back into entry text or draw a random amount from it. The constructor
 * does all parsing once into final fields, so the other instance methods only read minimum and
 * maximum. Parsing never throws on bad amount text because invalid numbers fall back to 1, while
 * the static isValid methods let callers reject such text beforehand.
 */
package com.cybeza.collective_common_forge.objects;

import net.minecraft.util.RandomSource;

/**
 * <p>Hold and manage an ID with an item amount or weighted table value.</p>
 * <p>Simple ID and amounts:</p>
 * <ul>
 *     <li>minecraft:cooked_beef=3</li>
 *     <li>collective_expansion:walnut=1-5</li>
 * </ul>
 */
public class IdAmount {

    public final String id;
    public final int minimum;
    public final int maximum;

    /**
     * <p>Create an item ID and amount or weighted table value from a config entry.</p>
     *
     * @param entry The ID amount config entry.
     */
    public IdAmount(String entry) {
        String strippedEntry = entry.strip();
        // The last '=' is used, so any earlier '=' stays in the ID. An entry without '=' gets a
        // fixed amount of 1, so "minecraft:apple" becomes 1..1 and toEntry later returns
        // "minecraft:apple=1".
        int separatorIndex = strippedEntry.lastIndexOf('=');
        if (separatorIndex == -1) {
            this.id = strippedEntry;
            this.minimum = 1;
            this.maximum = 1;
            return;
        }

        this.id = strippedEntry.substring(0, separatorIndex).strip();
        String amountText = strippedEntry.substring(separatorIndex + 1).strip();
        // Limit 2 splits on the first hyphen only. A leading hyphen yields an empty first part, so
        // "-3" parses as 1 and 3 and becomes the range 1-3.
        String[] rangeParts = amountText.split("-", 2);
        int firstAmount = parseAmount(rangeParts[0]);
        int secondAmount = firstAmount;
        if (rangeParts.length == 2) {
            secondAmount = parseAmount(rangeParts[1]);
        }
        // Ordering the two values keeps minimum <= maximum, which getRandomAmount relies on; "5-2"
        // is stored as 2..5 and written back as "2-5".
        this.minimum = Math.min(firstAmount, secondAmount);
        this.maximum = Math.max(firstAmount, secondAmount);
    }

    /**
     * <p>Get only the item ID portion of a config entry.</p>
     *
     * @param entry The ID amount config entry.
     * @return The ID part of the entry.
     */
    public static String getId(String entry) {
        return new IdAmount(entry).id;
    }

    /**
     * <p>Check if an amount or weighted table value is valid.</p>
     * <p>Single amounts can use one to nine digits. Ranges can use two one-to-nine-digit amounts separated by a hyphen.</p>
     *
     * @param amountText The amount or weighted table value config text.
     * @return True when the amount or weighted table value config text is valid.
     */
    public static boolean isValidAmountText(String amountText) {
        // Unlike the constructor, nothing is stripped here, so surrounding spaces make the text
        // invalid.
        return amountText.matches("\\d{1,9}(-\\d{1,9})?");
    }

    /**
     * <p>Check if a weighted table value is valid.</p>
     *
     * @param weightText The weighted table value config text.
     * @return True when the weighted table value config text is valid.
     */
    public static boolean isValidWeightText(String weightText) {
        return weightText.matches("\\d{1,9}");
    }

    /**
     * <p>Get the amount or weighted table value config text.</p>
     *
     * @return The amount or weighted table value config text.
     */
    public String getAmountText() {
        if (this.minimum == this.maximum) {
            return String.valueOf(this.minimum);
        }
        return this.minimum + "-" + this.maximum;
    }

    /**
     * <p>Get the ID amount or weighted table config entry.</p>
     *
     * @return The ID amount or weighted table config entry.
     */
    public String toEntry() {
        return this.id + "=" + this.getAmountText();
    }

    /**
     * <p>Get a random amount between the minimum and maximum values.</p>
     *
     * @param randomSource The random source used to calculate the amount.
     * @return The calculated amount.
     */
    public int getRandomAmount(RandomSource randomSource) {
        return randomSource.nextIntBetweenInclusive(this.minimum, this.maximum);
    }

    private static int parseAmount(String text) {
        String strippedText = text.strip();
        // At most nine digits keeps Integer.parseInt within int range, so it cannot throw here.
        // Blank, signed or longer text counts as 1.
        if (!strippedText.matches("\\d{1,9}")) {
            return 1;
        }
        return Integer.parseInt(strippedText);
    }

}
