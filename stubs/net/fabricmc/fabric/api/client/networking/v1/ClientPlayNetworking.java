// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers by type, and sending a payload to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The server runs in the same process: a payload goes through its codec to the server's receiver.
 */
public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> receivers = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return receivers.put(type, handler) == null;
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null)
            throw new IllegalStateException("Cannot send packets when not in game!");
        ServerPlayNetworking.receive(connection.serverPlayer(), PayloadTypeRegistry.playC2S().transfer(payload, new RegistryFriendlyByteBuf()));
    }

    /** Stand-in only: hands a payload from the server to its receiver on the client, while the client plays as the player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) receivers.get(payload.type());
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (handler != null && connection != null && connection.serverPlayer() == player)
            handler.receive(payload, new Context());
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context() {
    }
}
