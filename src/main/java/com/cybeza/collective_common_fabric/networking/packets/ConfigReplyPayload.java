/*
 * The server's answer to a request for a mod's config: the JSON text
 * {"settings": {name: value}, "files": {key: text}}, or an empty text when the server refuses.
 */
package com.cybeza.collective_common_fabric.networking.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigReplyPayload(String modid, String config) implements CustomPacketPayload {
    public static final Type<ConfigReplyPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("collective", "config_reply"));
    public static final StreamCodec<FriendlyByteBuf, ConfigReplyPayload> STREAM_CODEC = CustomPacketPayload.codec(ConfigReplyPayload::write, ConfigReplyPayload::new);

    private ConfigReplyPayload(FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeUtf(this.modid);
        buf.writeUtf(this.config);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
