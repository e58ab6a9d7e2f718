// Stand-in for Minecraft's RegistryAccess: a set of registries; Frozen is one that no longer changes.
package net.minecraft.core;

public interface RegistryAccess {
    interface Frozen extends RegistryAccess {
    }
}
