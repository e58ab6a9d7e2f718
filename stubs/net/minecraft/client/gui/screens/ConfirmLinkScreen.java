// Stand-in for Minecraft's ConfirmLinkScreen: asks before opening a web link, then goes back to the screen it came from.
package net.minecraft.client.gui.screens;

import java.net.URI;

import com.mojang.blaze3d.Blaze3D;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends ConfirmScreen {
    public ConfirmLinkScreen(Screen lastScreen, URI link) {
        super(open -> {
            if (open)
                Blaze3D.openUri(link);
            Minecraft.getInstance().gui.setScreen(lastScreen);
        }, Component.translatable("chat.link.confirm"), Component.literal(link.toString()), CommonComponents.GUI_YES, CommonComponents.GUI_NO);
    }

    /** A button action that opens the confirmation for the link over lastScreen. */
    public static Button.OnPress confirmLink(Screen lastScreen, URI link, boolean trusted) {
        return button -> Minecraft.getInstance().gui.setScreen(new ConfirmLinkScreen(lastScreen, link));
    }
}
