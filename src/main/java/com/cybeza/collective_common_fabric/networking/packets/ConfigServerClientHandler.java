/*
 * The client's side of editing a server's config. A player the server lets run its cheat commands
 * may ask for a mod's config on the server; the reply opens the editor on the server's settings and
 * files, and the editor's Done sends back what changed. The start sets sendToServer to its loader's
 * way of sending a payload to the server.
 */
package com.cybeza.collective_common_fabric.networking.packets;

import com.cybeza.collective_common_fabric.config.DuskConfigFile;
import com.cybeza.collective_common_fabric.config.DuskConfigMod;
import com.cybeza.collective_common_fabric.config.screen.DuskConfigEditScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ConfigServerClientHandler {

    public static Consumer<CustomPacketPayload> sendToServer;

    /**
     * The screen that the editor of a requested server config goes back to, kept until the reply.
     */
    private static Screen requestParent;

    /**
     * Only while connected, with the permission level of vanilla's cheat commands (2); the server
     * checks it again.
     */
    public static boolean canEditServerConfig() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.getConnection() != null && minecraft.player.hasPermissions(ConfigServerHandler.editPermissionLevel);
    }

    /**
     * Asks the server for the mod's config; the prompt stays open until the server replies.
     */
    public static void requestServerConfig(Screen parent, String modid) {
        requestParent = parent;
        sendToServer.accept(new ConfigRequestPayload(modid));
    }

    /**
     * Opens the editor on the server's config, or, when the server refused, takes the player back to
     * the screen the request came from.
     */
    public static void receiveServerConfig(ConfigReplyPayload reply) {
        Screen screen = requestParent;
        if (!reply.config().isEmpty()) {
            JsonObject config = JsonParser.parseString(reply.config()).getAsJsonObject();
            screen = new DuskConfigEditScreen(requestParent, DuskConfigMod.configMods.get(reply.modid()), config);
        }
        Minecraft.getInstance().gui.setScreen(screen);
    }

    /**
     * Drops the server's values that the editor put into the entries: each mod is loaded from its
     * own file again.
     */
    public static void stopEditingServerConfig() {
        for (DuskConfigMod mod : DuskConfigMod.configMods.values()) {
            DuskConfigFile.reload(mod);
        }
    }

    public static void sendChanges(String modid, JsonObject settings, JsonObject files) {
        JsonObject changes = new JsonObject();
        changes.add("settings", settings);
        changes.add("files", files);
        sendToServer.accept(new ConfigChangesPayload(modid, changes.toString()));
    }
}
