// Stand-in for Minecraft's ConditionalItemModelProperty: the type the helper contracts name.
package net.minecraft.client.renderer.item.properties.conditional;

public interface ConditionalItemModelProperty {
}
