// Stand-in for NeoForge's PayloadRegistrar and its network registry: each payload type with its codec and receiving handler.
package net.neoforged.neoforge.network.registration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Client and server run in the same process: a payload goes through its codec to the handler on the side it is sent to.
 */
public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> toClient = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> toServer = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        toClient.put(type, new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        toServer.put(type, new Registration<>(codec, handler));
        return this;
    }

    /** Stand-in only: a payload from the server reaches the client's handler while the client plays as the player. */
    public static void deliverToClient(ServerPlayer player, CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null && connection.serverPlayer() == player)
            deliver(toClient, payload, Minecraft.getInstance().player);
    }

    /** Stand-in only: a payload from the player's client reaches the server's handler, on the server's thread. */
    public static void deliverToServer(ServerPlayer player, CustomPacketPayload payload) {
        player.level().getServer().execute(() -> deliver(toServer, payload, player));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, Registration<?>> registrations, T payload, Player player) {
        Registration<T> registration = (Registration<T>) registrations.get(payload.type());
        if (registration == null)
            throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered for this direction");
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, () -> player);
    }
}
