/*
 * A player's changes to a mod's config on the server, sent by the editor's Done: the JSON text
 * {"settings": {name: value}, "files": {key: text}} with only the changed settings and files.
 */
package com.cybeza.collective_common_fabric.networking.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigChangesPayload(String modid, String changes) implements CustomPacketPayload {
    public static final Type<ConfigChangesPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("collective", "config_changes"));
    public static final StreamCodec<FriendlyByteBuf, ConfigChangesPayload> STREAM_CODEC = CustomPacketPayload.codec(ConfigChangesPayload::write, ConfigChangesPayload::new);

    private ConfigChangesPayload(FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeUtf(this.modid);
        buf.writeUtf(this.changes);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
