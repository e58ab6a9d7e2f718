/*
 * Base of the config editor's screens. It adds the Cancel button and the GUI scale switch. Cancel
 * and Escape leave through the subclass's onClose, which throws the edits away; while the subclass
 * reports unsaved changes, a yes/no prompt asks first, and No returns to the screen as it was.
 * Done buttons call onClose directly, so saving never asks.
 */
package com.cybeza.collective_common_fabric.config.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public abstract class DuskConfigBaseScreen extends Screen {

    protected DuskConfigBaseScreen(Component title) {
        super(title);
    }

    /**
     * Whether leaving now would lose edits; subclasses compare their working copy with the entry.
     */
    protected boolean hasUnsavedChanges() {
        return false;
    }

    protected void addCancelButton(int x, int y) {
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> cancel()).pos(x, y).size(150, 20).build());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.is(KeyEvent.ESCAPE) && shouldCloseOnEsc()) {
            cancel();
            return true;
        }

        return super.keyPressed(event);
    }

    private void cancel() {
        if (!hasUnsavedChanges()) {
            onClose();
            return;
        }

        // Coming back through setScreen runs init again, which the subclasses build from their
        // working copy, so the edits are still there after No.
        minecraft.gui.setScreen(new ConfirmScreen(discard -> {
            if (discard) {
                onClose();
            } else {
                minecraft.gui.setScreen(this);
            }
        }, title, Component.translatable("collective.collective.gui.discardchanges"), CommonComponents.GUI_YES, CommonComponents.GUI_NO));
    }

    /**
     * The scale option's value: "Auto" for 0, otherwise the number.
     */
    protected Component getGuiScaleLabel() {
        int guiScale = minecraft.options.guiScale().get();
        if (guiScale == 0) {
            return Component.translatable("options.guiScale.auto");
        }

        return Component.literal(String.valueOf(guiScale));
    }

    /**
     * Steps the scale option through Auto (0), 1 and up to the largest scale the window allows,
     * wrapping at either end, and applies it at once.
     */
    protected void cycleGuiScale(boolean backwards) {
        int largestScale = minecraft.getWindow().calculateScale(0, false);
        int step = backwards ? -1 : 1;
        int guiScale = Math.floorMod(minecraft.options.guiScale().get() + step, largestScale + 1);
        minecraft.options.guiScale().set(guiScale);
        minecraft.resizeDisplay();
    }

}
