// Stand-in for Minecraft's Level: the type the helper contracts name.
package net.minecraft.world.level;

public class Level {
}
