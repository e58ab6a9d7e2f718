// Stand-in for Minecraft's ServerPlayer: a connected player as the server sees it, in the server's world, with a permission level.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/**
 * The permission level is the one the server gives the player: 2 and up may use the cheat commands.
 */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final ServerLevel level;
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, int permissionLevel) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel level() {
        return level;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }
}
