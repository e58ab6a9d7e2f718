// Stand-in for Minecraft's StreamMemberEncoder: a value's method that writes it into a packet buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
    void encode(V value, B buffer);
}
