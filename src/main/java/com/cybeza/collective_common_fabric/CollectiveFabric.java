/*
 * The entrypoints that Fabric calls: connect the common code to the game. The config packets are
 * registered with their handlers; a player who joins gets the server's synced values, and the
 * client gets its own back when it leaves.
 */
package com.cybeza.collective_common_fabric;

import com.cybeza.collective_common_fabric.functions.ConfigFunctions;
import com.cybeza.collective_common_fabric.networking.packets.ConfigChangesPayload;
import com.cybeza.collective_common_fabric.networking.packets.ConfigReplyPayload;
import com.cybeza.collective_common_fabric.networking.packets.ConfigRequestPayload;
import com.cybeza.collective_common_fabric.networking.packets.ConfigServerClientHandler;
import com.cybeza.collective_common_fabric.networking.packets.ConfigServerHandler;
import com.cybeza.collective_common_fabric.networking.packets.ConfigSyncClientHandler;
import com.cybeza.collective_common_fabric.networking.packets.ConfigSyncPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * One class serves both entrypoints: onInitialize runs on client and server, onInitializeClient
 * only on the client.
 */
public class CollectiveFabric implements ModInitializer, ClientModInitializer {
    @Override
    public void onInitialize() {
        // Values staged on the Create World screen go into the new world's file before its worlds load.
        ServerLifecycleEvents.SERVER_STARTING.register(ConfigFunctions::saveWorldCreationValues);

        // Each payload type is registered with its codec and direction before any receiver for it;
        // sync and reply go server to client, request and changes go client to server.
        PayloadTypeRegistry.playS2C().register(ConfigSyncPayload.TYPE, ConfigSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ConfigRequestPayload.TYPE, ConfigRequestPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ConfigReplyPayload.TYPE, ConfigReplyPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ConfigChangesPayload.TYPE, ConfigChangesPayload.STREAM_CODEC);
        // Requests and changes from a client reach ConfigServerHandler together with the sending
        // player.
        ServerPlayNetworking.registerGlobalReceiver(ConfigRequestPayload.TYPE, (payload, context) -> ConfigServerHandler.receiveRequest(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(ConfigChangesPayload.TYPE, (payload, context) -> ConfigServerHandler.receiveChanges(context.player(), payload));
        // ConfigServerHandler sends through this field, so it is set here at start, before any
        // player can join or send a request.
        ConfigServerHandler.sendToPlayer = ServerPlayNetworking::send;
        // Each joining player is sent the server's values of the settings marked sync = true.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ConfigServerHandler.sendSyncedValues(handler.player));
    }

    @Override
    public void onInitializeClient() {
        // Synced values from the server take the place of the client's own settings.
        ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.TYPE, (payload, context) -> ConfigSyncClientHandler.receiveSyncedValues(payload));
        // A reply to a config request goes to ConfigServerClientHandler.
        ClientPlayNetworking.registerGlobalReceiver(ConfigReplyPayload.TYPE, (payload, context) -> ConfigServerClientHandler.receiveServerConfig(payload));
        // The client side sends its requests and changes through this field.
        ConfigServerClientHandler.sendToServer = ClientPlayNetworking::send;
        // On disconnect, leaveServer drops the synced values.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ConfigSyncClientHandler.leaveServer());
    }
}
