// Stand-in for Minecraft's BlockEntity: the type the helper contracts name.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
