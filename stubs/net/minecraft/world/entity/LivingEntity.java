// Stand-in for Minecraft's LivingEntity: the type the helper contracts name.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
