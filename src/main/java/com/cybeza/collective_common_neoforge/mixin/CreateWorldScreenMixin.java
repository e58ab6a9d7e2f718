/*
 * Attaches the registered Create World rows to the Create World screen: prepares the screen once it
 * is built, adds the rows to each tab as init() adds the tab, and forgets the screen when it closes
 * or creates the world.
 */
package com.cybeza.collective_common_neoforge.mixin;

import com.cybeza.collective_common_neoforge.worldcreation.WorldCreationRows;

import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void collective$prepareScreen(CallbackInfo info) {
        WorldCreationRows.prepareCreateWorldScreen((CreateWorldScreen) (Object) this);
    }

    // Runs before init() puts the tab's widgets on the screen, so the rows are shown with the tab's own.
    @Inject(method = "addTab", at = @At("RETURN"))
    private void collective$addRows(MenuTabBar.Builder tabBar, Component title, Tab tab, CallbackInfo info) {
        WorldCreationRows.addRowsToTab((CreateWorldScreen) (Object) this, title, tab);
    }

    // onClose or onCreate and not removed(): removed() also runs when the registry picker opens on top.
    @Inject(method = {"onClose", "onCreate"}, at = @At("HEAD"))
    private void collective$forgetScreen(CallbackInfo info) {
        WorldCreationRows.forgetCreateWorldScreen();
    }
}
