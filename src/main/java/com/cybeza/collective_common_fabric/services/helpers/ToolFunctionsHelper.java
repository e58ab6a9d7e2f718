/*
 * Declares item classification checks on an ItemStack, one per kind: tools in general, swords,
 * pickaxes, axes, shovels, hoes and shears. Each check is an
 * independent boolean query on a single stack, so callers combine them themselves; for example,
 * they test isPickaxe and then isAxe to accept either kind. This contract does not fix whether
 * isTool also answers true for the specific kinds; that depends on the implementing class.
 */
package com.cybeza.collective_common_fabric.services.helpers;

import net.minecraft.world.item.ItemStack;

/**
 * No method receives a player or a world, so an answer can draw only on the stack passed in or on
 * state the implementation reaches by itself.
 */
public interface ToolFunctionsHelper {

    /**
     * Checks if the given ItemStack is a Tool.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is a Tool, false = ItemStack is not a Tool
     */
    boolean isTool(ItemStack itemStack);

    /**
     * Checks if the given ItemStack is a Sword.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is a Sword, false = ItemStack is not a Sword
     */
    boolean isSword(ItemStack itemStack);

    /**
     * Checks if the given ItemStack is a Pickaxe.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is a Pickaxe, false = ItemStack is not a Pickaxe
     */
    boolean isPickaxe(ItemStack itemStack);

    /**
     * Checks if the given ItemStack is an Axe.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is an Axe, false = ItemStack is not an Axe
     */
    boolean isAxe(ItemStack itemStack);

    /**
     * Checks if the given ItemStack is a Shovel.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is a Shovel, false = ItemStack is not a Shovel
     */
    boolean isShovel(ItemStack itemStack);

    /**
     * Checks if the given ItemStack is a Hoe.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is a Hoe, false = ItemStack is not a Hoe
     */
    boolean isHoe(ItemStack itemStack);

    /**
     * Checks if the given ItemStack is a Shears.
     *
     * @param itemStack ItemStack to check
     * @return Boolean, True = ItemStack is a Shears, false = ItemStack is not a Shears
     */
    boolean isShears(ItemStack itemStack);

}
