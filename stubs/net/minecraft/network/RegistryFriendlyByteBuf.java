// Stand-in for Minecraft's RegistryFriendlyByteBuf: the packet bytes of the play phase, which the loaders' payload codecs read and write.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
