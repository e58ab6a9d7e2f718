// Stand-in for NeoForge's ClientPacketDistributor: sends payloads from the client to the server it plays on.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null)
            throw new IllegalStateException("Cannot send serverbound payloads on the client without a connection to a server");
        // This stub hands the payload to the server's handler in the same process; NeoForge sends
        // it over the connection.
        PayloadRegistrar.deliverToServer(connection.serverPlayer(), payload);
        for (CustomPacketPayload next : payloads)
            PayloadRegistrar.deliverToServer(connection.serverPlayer(), next);
    }
}
