// Stand-in for Forge's CustomPayloadEvent: its Context tells a message's handler who sent the message.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {
    }

    /** getSender is the player whose client sent the message, null for a message from the server. */
    public record Context(ServerPlayer getSender) {
    }
}
