/*
 * A player's request for a mod's config on the server, sent from the server-or-client prompt.
 */
package com.cybeza.collective_common_fabric.networking.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries only the mod id; the server answers with a ConfigReplyPayload for the same id, whose
 * text is empty when it refuses.
 */
public record ConfigRequestPayload(String modid) implements CustomPacketPayload {
    public static final Type<ConfigRequestPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("collective", "config_request"));
    /**
     * The codec pairs write with the private buffer constructor, so both must handle the same
     * fields in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, ConfigRequestPayload> STREAM_CODEC = CustomPacketPayload.codec(ConfigRequestPayload::write, ConfigRequestPayload::new);

    private ConfigRequestPayload(FriendlyByteBuf buf) {
        // Reads back the single string that write puts on the buffer.
        this(buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeUtf(this.modid);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
