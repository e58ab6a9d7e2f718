/*
 * A button with an optional second handler that runs on the right mouse button (button 3), so a
 * value button can cycle forwards on a left click and backwards on a right click. Without a second
 * handler it is a plain button.
 */
package com.cybeza.collective_common_fabric.config.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class DuskConfigButton extends Button {

    private static final int rightMouseButton = 3;

    private final OnPress onSecondaryPress;

    public DuskConfigButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        this(x, y, width, height, message, onPress, null);
    }

    public DuskConfigButton(int x, int y, int width, int height, Component message, OnPress onPress, OnPress onSecondaryPress) {
        super(x, y, width, height, message, onPress);
        this.onSecondaryPress = onSecondaryPress;
    }

    @Override
    protected boolean isValidClickButton(int button) {
        return super.isValidClickButton(button) || (button == rightMouseButton && onSecondaryPress != null);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == rightMouseButton) {
            onSecondaryPress.onPress(this);
        } else {
            super.onClick(event, doubleClick);
        }
    }

}
