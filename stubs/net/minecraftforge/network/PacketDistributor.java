// Stand-in for Forge's PacketDistributor: where a channel sends a message, the server (SERVER) or one player's client (PLAYER).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.function.Function;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(PacketTarget::new);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(none -> new PacketTarget(null));

    private final Function<T, PacketTarget> target;

    private PacketDistributor(Function<T, PacketTarget> target) {
        this.target = target;
    }

    public PacketTarget with(T value) {
        return target.apply(value);
    }

    public PacketTarget noArg() {
        return target.apply(null);
    }

    /** The player whose client gets the message; null for the server. */
    public record PacketTarget(ServerPlayer player) {
    }
}
