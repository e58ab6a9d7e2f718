// Stand-in for Minecraft's TranslatableContents: a text's translation key and arguments, resolved through Language.
package net.minecraft.network.chat.contents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

/**
 * Carries no fallback text, unlike the game's, whose translatable contents can name one to show
 * when the key is missing.
 */
public record TranslatableContents(String key, Object[] args) {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    public String getKey() {
        return key;
    }

    /** The translated text with "%s" and "%1$s" replaced by the arguments, and "%%" by "%". */
    public String resolve() {
        Matcher matcher = FORMAT.matcher(Language.getInstance().getOrDefault(key));
        StringBuilder text = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                replacement = index < args.length ? getArgText(args[index]) : matcher.group();
            }
            matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(text);
        return text.toString();
    }

    private static String getArgText(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }
}
