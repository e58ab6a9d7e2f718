/*
 * The client's side of editing a server's config. The game is not connected to a server, so
 * there is no server config to edit: no server answers a request, takes changes or holds an
 * editing session.
 */
package com.cybeza.collective_common_forge.networking.packets;

import com.cybeza.collective_common_forge.config.DuskConfigFile;
import com.cybeza.collective_common_forge.config.DuskConfigMod;
import com.google.gson.JsonObject;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ConfigServerClientHandler {

    /**
     * Only a connected server can let the player edit its config.
     */
    public static boolean canEditServerConfig() {
        return false;
    }

    /**
     * No server answers, so the player is taken back to the screen the request came from.
     */
    public static void requestServerConfig(Screen parent, String modid) {
        Minecraft.getInstance().gui.setScreen(parent);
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

    /**
     * Without a server connection the changes have nowhere to go.
     */
    public static void sendChanges(String modid, JsonObject settings, JsonObject files) {
    }
}
