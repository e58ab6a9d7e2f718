/*
 * The server's side of the config sync and of editing its config. A joining player gets the
 * values of every mod's sync entries. A player with the permission level of vanilla's cheat
 * commands may ask for a mod's settings and extra files and send changes, which the server applies,
 * writes to its files, and syncs to every player again. The start sets sendToPlayer to its loader's
 * way of sending a payload to a player.
 */
package com.cybeza.collective_common_neoforge.networking.packets;

import com.cybeza.collective_common_neoforge.config.DuskConfig;
import com.cybeza.collective_common_neoforge.config.DuskConfigCustomFile;
import com.cybeza.collective_common_neoforge.config.DuskConfigCustomFileEntry;
import com.cybeza.collective_common_neoforge.config.DuskConfigEntry;
import com.cybeza.collective_common_neoforge.config.DuskConfigMod;
import com.cybeza.collective_common_neoforge.config.DuskConfigServerConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ConfigServerHandler {

    public static final int editPermissionLevel = 2;

    public static BiConsumer<ServerPlayer, CustomPacketPayload> sendToPlayer;

    /**
     * The join hook.
     */
    public static void sendSyncedValues(ServerPlayer player) {
        for (DuskConfigMod mod : DuskConfigMod.configMods.values()) {
            sendSyncedValues(player, mod);
        }
    }

    /**
     * A mod without sync entries sends nothing.
     */
    private static void sendSyncedValues(ServerPlayer player, DuskConfigMod mod) {
        JsonObject values = new JsonObject();
        for (DuskConfigEntry entry : mod.entries) {
            if (entry.sync) {
                values.add(entry.getName(), DuskConfigServerConfig.getJsonValue(entry));
            }
        }

        if (values.size() > 0) {
            sendToPlayer.accept(player, new ConfigSyncPayload(mod.modid, values.toString()));
        }
    }

    /**
     * Refused for a player without permission and for a mod the server keeps no settings for (one
     * it doesn't have, or a list-only one, whose switch lives in the game's toggle list).
     */
    public static void receiveRequest(ServerPlayer player, ConfigRequestPayload request) {
        DuskConfigMod mod = DuskConfigMod.configMods.get(request.modid());
        String config = "";

        if (player.hasPermissions(editPermissionLevel) && mod != null && !mod.isListOnly) {
            JsonObject settings = new JsonObject();
            for (DuskConfigEntry entry : mod.entries) {
                settings.add(entry.getName(), DuskConfigServerConfig.getJsonValue(entry));
            }

            JsonObject files = new JsonObject();
            for (DuskConfigCustomFile customFile : DuskConfigCustomFile.getCustomFiles(mod.modid)) {
                files.addProperty(customFile.getKey(), customFile.read());
            }

            JsonObject reply = new JsonObject();
            reply.add("settings", settings);
            reply.add("files", files);
            config = reply.toString();
        }
        sendToPlayer.accept(player, new ConfigReplyPayload(request.modid(), config));
    }

    /**
     * Changes from a player without permission, or for a mod the server keeps no settings for, are
     * dropped. A setting the mod's entry rejects keeps the server's value, and a file the mod didn't
     * register is skipped.
     */
    public static void receiveChanges(ServerPlayer player, ConfigChangesPayload payload) {
        DuskConfigMod mod = DuskConfigMod.configMods.get(payload.modid());
        if (!player.hasPermissions(editPermissionLevel) || mod == null || mod.isListOnly) {
            return;
        }

        JsonObject changes = JsonParser.parseString(payload.changes()).getAsJsonObject();
        DuskConfigServerConfig.useServerSettings(mod, changes.getAsJsonObject("settings"));
        DuskConfig.write(mod.modid);

        MinecraftServer server = player.level().getServer();
        JsonObject files = changes.getAsJsonObject("files");
        for (String key : files.keySet()) {
            DuskConfigCustomFile customFile = DuskConfigCustomFile.getCustomFile(mod.modid, key);
            if (customFile != null) {
                new DuskConfigCustomFileEntry(customFile, files.get(key).getAsString()).save(server);
            }
        }

        for (ServerPlayer each : server.getPlayerList().getPlayers()) {
            sendSyncedValues(each, mod);
        }
    }
}
