// Stand-in for Minecraft's LocalPlayer: the client's own player, standing at a block position, with the permission level its server gave it.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final BlockPos position;
    private final int permissionLevel;

    public LocalPlayer(BlockPos position, int permissionLevel) {
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public BlockPos blockPosition() {
        return position;
    }
}
