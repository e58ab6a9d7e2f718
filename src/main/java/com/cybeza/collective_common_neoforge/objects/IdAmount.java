/*
 * Parses an "id=amount" or "id=min-max" entry into an ID and an ordered, inclusive integer range,
 * and can turn it back into entry text or roll a random amount from it. The constructor does all
 * parsing once, so the public final fields never change afterwards. Construction never fails: any
 * malformed amount falls back to 1. The static validators check amount and weight text separately,
 * for callers that must reject bad input instead of accepting that fallback.
 */
package com.cybeza.collective_common_neoforge.objects;

import net.minecraft.util.RandomSource;

/**
 * Represents a single list entry made up of an object's exact ID text and an amount or range.
 * If an entry does not define an amount, the amount is exactly 1.
 * Amount ranges are edge-inclusive, which means both the minimum and maximum value can be rolled.
 * This is a reusable parser that can be used by any configuration that uses the same structure.
 */
public class IdAmount {

    public final String id;

    public final int minimum;
    public final int maximum;

    public IdAmount(String entry) {
        String strippedEntry = entry.strip();
        // The last '=' is used so an ID may itself contain '='; for example "a=b=3" gives ID "a=b"
        // and amount 3.
        int separatorIndex = strippedEntry.lastIndexOf('=');

        if (separatorIndex == -1) {
            this.id = strippedEntry;
            this.minimum = 1;
            this.maximum = 1;
            return;
        }

        this.id = strippedEntry.substring(0, separatorIndex).strip();
        String amountText = strippedEntry.substring(separatorIndex + 1).strip();
        // With a limit of 2, a missing side stays as an empty part that parses to 1, so "3-"
        // becomes 1..3 and "-5" becomes 1..5.
        String[] rangeParts = amountText.split("-", 2);

        int firstAmount = parseAmount(rangeParts[0]);
        int secondAmount = firstAmount;
        if (rangeParts.length == 2) {
            secondAmount = parseAmount(rangeParts[1]);
        }

        // Reversed ranges are put in order, so "5-2" gives minimum 2 and maximum 5.
        this.minimum = Math.min(firstAmount, secondAmount);
        this.maximum = Math.max(firstAmount, secondAmount);
    }

    public static String getId(String entry) {
        return new IdAmount(entry).id;
    }

    public static boolean isValidAmountText(String amountText) {
        return amountText.matches("\\d{1,9}(-\\d{1,9})?");
    }

    public static boolean isValidWeightText(String weightText) {
        return weightText.matches("\\d{1,9}");
    }

    public String getAmountText() {
        if (this.minimum == this.maximum) {
            return String.valueOf(this.minimum);
        }

        return this.minimum + "-" + this.maximum;
    }

    public String toEntry() {
        return this.id + "=" + this.getAmountText();
    }

    public int getRandomAmount(RandomSource randomSource) {
        return randomSource.nextIntBetweenInclusive(this.minimum, this.maximum);
    }

    private static int parseAmount(String text) {
        String strippedText = text.strip();
        // The nine-digit cap keeps Integer.parseInt within int range; empty, signed or non-numeric
        // text becomes 1.
        if (!strippedText.matches("\\d{1,9}")) {
            return 1;
        }

        return Integer.parseInt(strippedText);
    }

}
