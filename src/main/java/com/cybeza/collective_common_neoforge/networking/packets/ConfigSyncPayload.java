/*
 * The server's values of one mod's sync entries, sent to a player who joins and to every player
 * after the server's config changed: a JSON object of entry name to value, in the form the mod's
 * file holds.
 */
package com.cybeza.collective_common_neoforge.networking.packets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConfigSyncPayload(String modid, String values) implements CustomPacketPayload {
    public static final Type<ConfigSyncPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("collective", "config_sync"));
    public static final StreamCodec<FriendlyByteBuf, ConfigSyncPayload> STREAM_CODEC = CustomPacketPayload.codec(ConfigSyncPayload::write, ConfigSyncPayload::new);

    private ConfigSyncPayload(FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeUtf(this.modid);
        buf.writeUtf(this.values);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
