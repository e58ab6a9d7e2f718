// Stand-in for Minecraft's KeyMapping: a named key binding in a category.
package net.minecraft.client;

public class KeyMapping {
    public record Category(String id) {
    }
}
