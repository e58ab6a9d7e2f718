/*
 * Small text helpers: cutting text at a separator, and turning field and option names into
 * display names ("maxHeight limit" becomes "max height limit", then "Max height limit" through
 * capitalizeFirst; "NEAREST PLAYER" becomes "Nearest Player" through capitalizeEveryWord).
 */
package com.cybeza.collective_common_neoforge.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringFunctions {
    /**
     * The text before the first separator, or the whole text when there is none.
     */
    public static String getTextBefore(String text, String separator) {
        int index = text.indexOf(separator);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index);
    }

    /**
     * The text after the first separator, or "" when there is none.
     */
    public static String getTextAfter(String text, String separator) {
        int index = text.indexOf(separator);
        if (index < 0) {
            return "";
        }
        return text.substring(index + separator.length());
    }

    /**
     * The text after the last separator, or "" when there is none.
     */
    public static String getTextAfterLast(String text, String separator) {
        int index = text.lastIndexOf(separator);
        if (index < 0) {
            return "";
        }
        return text.substring(index + separator.length());
    }

    /**
     * Each word gets a capital first letter and the rest in lower case.
     */
    public static String capitalizeEveryWord(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split(" ", -1)) {
            words.add(capitalizeFirst(word.toLowerCase(Locale.ROOT)));
        }
        return String.join(" ", words);
    }

    public static String capitalizeFirst(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /**
     * Puts a space where a lower-case letter or digit meets a capital, and before the capital that
     * ends a run of capitals and starts a word. A word whose only capital is its first letter is
     * lowered, while runs of capitals stay: "useRGBColour" becomes "use RGB colour".
     */
    public static String splitCamelCase(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")) {
            String lowerWord = word.toLowerCase(Locale.ROOT);
            words.add(word.equals(capitalizeFirst(lowerWord)) ? lowerWord : word);
        }
        return String.join(" ", words);
    }
}
