// Stand-in for Minecraft's Vec3: a position with fractional parts.
package net.minecraft.world.phys;

public class Vec3 {
}
