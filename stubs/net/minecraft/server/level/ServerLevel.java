// Stand-in for Minecraft's ServerLevel: the type the helper contracts name.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
