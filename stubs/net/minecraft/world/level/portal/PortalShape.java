// Stand-in for Minecraft's PortalShape: the type the helper contracts name.
package net.minecraft.world.level.portal;

public class PortalShape {
}
