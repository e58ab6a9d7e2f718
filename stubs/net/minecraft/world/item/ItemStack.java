// Stand-in for Minecraft's ItemStack: a stack of an item, read through its item's data components and tags.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        // Only EMPTY counts here, unlike the game, which also counts air and stacks with a count
        // below one.
        return this == EMPTY;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag);
    }

    public boolean has(DataComponentType<?> type) {
        return item != null && item.components().containsKey(type);
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE);
    }
}
