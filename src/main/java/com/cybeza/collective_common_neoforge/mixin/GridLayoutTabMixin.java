/*
 * Makes every grid tab a WorldCreationTabLayout, so WorldCreationRows can reach the grid of a Create
 * World tab and add its rows there.
 */
package com.cybeza.collective_common_neoforge.mixin;

import com.cybeza.collective_common_neoforge.worldcreation.WorldCreationTabLayout;

import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.layouts.GridLayout;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(GridLayoutTab.class)
public abstract class GridLayoutTabMixin implements WorldCreationTabLayout {
    @Shadow
    @Final
    protected GridLayout layout;

    @Override
    public GridLayout collective$getLayout() {
        return layout;
    }
}
