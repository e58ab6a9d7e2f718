/*
 * Fabric's answers to ToolFunctionsHelper: the kinds of tool are read from the vanilla item tags,
 * and shears are the vanilla item itself. isTool answers true for the axes, pickaxes, shovels,
 * hoes and shears, and not for swords.
 */
package com.cybeza.collective_common_fabric.services;

import com.cybeza.collective_common_fabric.services.helpers.ToolFunctionsHelper;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FabricToolFunctionsHelper implements ToolFunctionsHelper {
    @Override
    public boolean isTool(ItemStack itemStack) {
        return isPickaxe(itemStack) || isAxe(itemStack) || isShovel(itemStack) || isHoe(itemStack) || isShears(itemStack);
    }

    @Override
    public boolean isSword(ItemStack itemStack) {
        return itemStack.is(ItemTags.SWORDS);
    }

    @Override
    public boolean isPickaxe(ItemStack itemStack) {
        return itemStack.is(ItemTags.PICKAXES);
    }

    @Override
    public boolean isAxe(ItemStack itemStack) {
        return itemStack.is(ItemTags.AXES);
    }

    @Override
    public boolean isShovel(ItemStack itemStack) {
        return itemStack.is(ItemTags.SHOVELS);
    }

    @Override
    public boolean isHoe(ItemStack itemStack) {
        return itemStack.is(ItemTags.HOES);
    }

    @Override
    public boolean isShears(ItemStack itemStack) {
        return itemStack.is(Items.SHEARS);
    }
}
