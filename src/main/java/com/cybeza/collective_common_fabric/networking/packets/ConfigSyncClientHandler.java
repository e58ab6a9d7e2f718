/*
 * The client's side of the config sync: the values a server sent are kept apart from the
 * player's own (DuskConfigSync) while the game is connected, and dropped when it leaves.
 */
package com.cybeza.collective_common_fabric.networking.packets;

import com.cybeza.collective_common_fabric.config.DuskConfigSync;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;

public class ConfigSyncClientHandler {

    /**
     * The server's values take the place of the player's own in the mod's sync entries.
     */
    public static void receiveSyncedValues(ConfigSyncPayload payload) {
        DuskConfigSync.setServerValues(payload.modid(), JsonParser.parseString(payload.values()).getAsJsonObject());
    }

    /**
     * The leave hook: puts the player's own values back in every registered mod.
     */
    public static void leaveServer() {
        DuskConfigSync.clearServerValues();
    }

    /**
     * Once the game is no longer connected, forgets the server values left over from the server it
     * left and puts the player's own values back in every registered mod.
     */
    public static void restoreOwnValuesAfterLeavingServer() {
        if (Minecraft.getInstance().getConnection() == null) {
            DuskConfigSync.clearServerValues();
        }
    }
}
