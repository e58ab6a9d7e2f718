// Stand-in for Minecraft's BlockState: the type the helper contracts name.
package net.minecraft.world.level.block.state;

public class BlockState {
}
