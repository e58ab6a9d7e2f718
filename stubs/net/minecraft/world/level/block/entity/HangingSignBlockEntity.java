// Stand-in for Minecraft's HangingSignBlockEntity: a sign that hangs, with the same two faces.
package net.minecraft.world.level.block.entity;

public class HangingSignBlockEntity extends SignBlockEntity {
}
