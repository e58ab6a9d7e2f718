// Stand-in for NeoForge's IPayloadContext: what a payload handler learns of where a payload came from.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /** The player on this side: the sender on the server, the client's own player on the client. */
    Player player();
}
