// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type sent to the client (playS2C) or server (playC2S).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import java.util.HashMap;
import java.util.Map;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() {
        return PLAY_C2S;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        codecs.put(type, codec);
    }

    /** Stand-in only: the payload as the other side reads it, after its codec wrote it into a packet buffer. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload, B buffer) {
        StreamCodec<B, T> codec = (StreamCodec<B, T>) codecs.get(payload.type());
        if (codec == null)
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }
}
