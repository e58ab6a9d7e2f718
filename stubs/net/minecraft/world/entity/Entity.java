// Stand-in for Minecraft's Entity: the type the helper contracts name.
package net.minecraft.world.entity;

public class Entity {
}
