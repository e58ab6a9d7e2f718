// Stand-in for Minecraft's client: the game instance with its font, screen holder, window, options, player, level and connection.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import standin.loader.StandInLoader;

/**
 * The connection is to the integrated server it joins.
 */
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
    /** Null until a world is joined. */
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;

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

    /** The server of the single-player world being played, or null. */
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The connection to the server of the world being played, or null. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Stand-in only: joins the server's world as a player of the given permission level. The client gets its level,
     * player and connection, then the server places the player, which runs the loader's login hooks.
     */
    public void joinServer(IntegratedServer server, int permissionLevel) {
        ServerPlayer serverPlayer = new ServerPlayer(server.overworld(), permissionLevel);
        singleplayerServer = server;
        level = new ClientLevel();
        player = new LocalPlayer(BlockPos.ZERO, permissionLevel);
        connection = new ClientPacketListener(serverPlayer);
        server.getPlayerList().placeNewPlayer(serverPlayer);
    }

    /** Leaves the server: the loader's logout hooks run while still connected, then the server drops the player. */
    public void disconnect() {
        StandInLoader.fireClientLoggingOut();
        singleplayerServer.getPlayerList().remove(connection.serverPlayer());
        singleplayerServer = null;
        level = null;
        player = null;
        connection = null;
    }

    /** Applies the GUI scale option and lays the open screen out again at the new size. */
    public void resizeDisplay() {
        window.setGuiScale(window.calculateScale(options.guiScale().get(), false));
        if (gui.screen() != null)
            gui.screen().init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
