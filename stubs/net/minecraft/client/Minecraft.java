// Stand-in for Minecraft's client: the single game instance with its font, screen holder, window, options, player and level.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    /** Null until a world is joined. */
    public LocalPlayer player;
    /** Null until a world is joined. */
    public ClientLevel level;
    private final Window window = new Window(1708, 960);
    private final TextureManager textureManager = new TextureManager();

    private Minecraft() {
        window.setGuiScale(window.calculateScale(options.guiScale().get(), false));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /** The server of the single-player world being played; none yet, as the stand-in joins no world from here. */
    public IntegratedServer getSingleplayerServer() {
        return null;
    }

    /** Applies the GUI scale option and lays the open screen out again at the new size. */
    public void resizeDisplay() {
        window.setGuiScale(window.calculateScale(options.guiScale().get(), false));
        if (gui.screen() != null)
            gui.screen().init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
