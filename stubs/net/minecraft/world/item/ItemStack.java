// Stand-in for Minecraft's ItemStack: the type the helper contracts name.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
