/*
 * Tests whether an Item, Block or EntityType belongs to a named filter. isInFilter dispatches on
 * the object's runtime type, and each category method switches on exact, case-sensitive filter
 * names, so unknown filters and other object types give false. Tool checks are delegated to
 * Services.TOOLFUNCTIONS and ore checks to Services.BLOCKTAGS.
 */
package com.cybeza.collective_common_fabric.functions;

import com.cybeza.collective_common_fabric.services.Services;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class FilterFunctions {

    /**
     * Check whenever the given object is within the given filter or not.
     * The object can either be of the following: Item, Block or EntityType.
     * <br></br><br></br>
     * Item Filters: [tools, axes, pickaxes, shovels, hoes, swords, blocks]<br></br>
     * Block Filters: [logs, leaves, flowers, ores]<br></br>
     * Entity Filters: [mobs, monsters, animals]
     * @param filter type of filter to check with.
     * @param objectToCheck object/value instance to compare with.
     * @return If the object is within the filter or not.
     */
    public static boolean isInFilter(final String filter, final Object objectToCheck) {

        // A BlockItem is an Item, so it is checked against the item filters, such as "blocks", and
        // never against the block filters.
        if (objectToCheck instanceof final Item item) {

            return isInItemFilter(filter, item);
        } else

        if (objectToCheck instanceof final Block block) {

            return isInBlockFilter(filter, block);
        } else

        if (objectToCheck instanceof final EntityType<?> entityType) {

            return isInEntityTypeFilter(filter, entityType);
        }

        return false;
    }

    public static boolean isInItemFilter(final String filter, final Item item) {

        // A single-item stack is built on each call because the tool checks work on stacks.
        final ItemStack itemStack = new ItemStack(item);

        return switch(filter) {
            // "tools" also counts any damageable item that lacks the EQUIPPABLE component, so
            // damageable equippable items only qualify through the tool or sword checks.
            case "tools" -> (Services.TOOLFUNCTIONS.isTool(itemStack) || Services.TOOLFUNCTIONS.isSword(itemStack) || (itemStack.isDamageableItem() && !itemStack.has(DataComponents.EQUIPPABLE)));
            case "axes" -> Services.TOOLFUNCTIONS.isAxe(itemStack);
            case "pickaxes" -> Services.TOOLFUNCTIONS.isPickaxe(itemStack);
            case "shovels" -> Services.TOOLFUNCTIONS.isShovel(itemStack);
            case "hoes" -> Services.TOOLFUNCTIONS.isHoe(itemStack);
            case "swords" -> Services.TOOLFUNCTIONS.isSword(itemStack);
            case "blocks" -> item instanceof BlockItem;
            default -> false;
        };
    }

    public static boolean isInBlockFilter(final String filter, final Block block) {

        return switch(filter) {

            // Tags are checked on the block's default state only.
            case "logs" -> block.defaultBlockState().is(BlockTags.LOGS);
            case "leaves" -> block.defaultBlockState().is(BlockTags.LEAVES);
            case "flowers" -> block.defaultBlockState().is(BlockTags.FLOWERS);
            case "ores" -> Services.BLOCKTAGS.isOre(block.defaultBlockState(), true);
            default -> false;
        };
    }

    public static boolean isInEntityTypeFilter(final String filter, final EntityType<?> entityType) {

        final MobCategory category = entityType.getCategory();

        return switch(filter) {

            // "mobs" covers every category except MISC, and "animals" additionally requires a
            // friendly category.
            case "mobs" -> category != MobCategory.MISC;
            case "monsters" -> category == MobCategory.MONSTER;
            case "animals" -> category != MobCategory.MISC && category.isFriendly();
            default -> false;
        };
    }
}
