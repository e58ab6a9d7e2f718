// Stand-in for Minecraft's SignTextSlot: the face of a sign a text is on.
package net.minecraft.world.level.block.entity;

public enum SignTextSlot {
    FRONT,
    BACK
}
