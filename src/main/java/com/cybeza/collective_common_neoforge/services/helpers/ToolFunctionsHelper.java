package com.cybeza.collective_common_neoforge.services.helpers;

import net.minecraft.world.item.ItemStack;

/**
 * Platform-specific tool detection helper.
 *
 * <p>Checks whether an {@link net.minecraft.world.item.ItemStack} behaves like a tool of a given category.</p>
 */
public interface ToolFunctionsHelper {

    /**
     * Checks if the given stack is some sort of tool.
     *
     * @param stack the item to test
     * @return true if it is a tool
     */
    boolean isTool(ItemStack stack);

    /**
     * Checks if the given stack is a sword-like tool.
     *
     * @param stack the item to test
     * @return true if it is some kind of sword
     */
    boolean isSword(ItemStack stack);

    /**
     * Checks if the given stack is some kind of shield.
     *
     * @param stack the item to test
     * @return true if it is some kind of shield
     */
    boolean isShield(ItemStack stack);

    /**
     * Checks if the given stack behaves like a pickaxe.
     *
     * @param stack the item to test
     * @return true if it is some kind of pickaxe
     */
    boolean isPickaxe(ItemStack stack);

    /**
     * Checks if the given stack behaves like an axe.
     *
     * @param stack the item to test
     * @return true if it is some kind of axe
     */
    boolean isAxe(ItemStack stack);

    /**
     * Checks if the given stack behaves like a shovel.
     *
     * @param stack the item to test
     * @return true if it is some kind of shovel
     */
    boolean isShovel(ItemStack stack);

    /**
     * Checks if the given stack behaves like a hoe.
     *
     * @param stack the item to test
     * @return true if it is some kind of hoe
     */
    boolean isHoe(ItemStack stack);

    /**
     * Checks if the given stack is some kind of shears.
     *
     * @param stack the item to test
     * @return true if it is some kind of shears
     */
    boolean isShears(ItemStack stack);

    //-----------------------------------------------------------------------------------------------------------//
    // Other ItemStack helpers
    //-----------------------------------------------------------------------------------------------------------//

    /**
     * Checks if the given stack is some kind of flint and steel item.
     *
     * @param stack the item to test
     * @return true if it is some kind of flint and steel item
     */
    boolean isFlintAndSteel(ItemStack stack);
}
