// Stand-in for Minecraft's Level: the type the helper contracts name.
package net.minecraft.world.level;

public class Level {
    /** The registries the world plays with: here the built-in ones. */
    public net.minecraft.core.RegistryAccess registryAccess() {
        return net.minecraft.core.RegistryAccess.fromRegistryOfRegistries(net.minecraft.core.registries.BuiltInRegistries.REGISTRY);
    }
}
