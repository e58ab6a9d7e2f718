/*
 * The client's side of the config sync: the values a server sent are kept apart from the
 * player's own (DuskConfigSync). The game is not connected to a server, so any server values
 * are left over from one the player has left.
 */
package com.cybeza.collective_common_fabric.networking.packets;

import com.cybeza.collective_common_fabric.config.DuskConfigSync;

public class ConfigSyncClientHandler {

    /**
     * Forgets the server values and puts the player's own values back in every registered mod.
     */
    public static void restoreOwnValuesAfterLeavingServer() {
        DuskConfigSync.clearServerValues();
    }
}
