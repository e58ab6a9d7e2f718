// Stand-in for Minecraft's TranslatableContents: a text's translation key and arguments.
package net.minecraft.network.chat.contents;

public record TranslatableContents(String key, Object[] args) {
    public String getKey() {
        return key;
    }
}
