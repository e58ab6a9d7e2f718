// Stand-in for NeoForge's PacketDistributor: sends payloads from the server to players.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // This stub reaches only this client's own player; NeoForge sends to any player.
        PayloadRegistrar.deliverToClient(player, payload);
        for (CustomPacketPayload next : payloads)
            PayloadRegistrar.deliverToClient(player, next);
    }
}
