// Stand-in for Minecraft's RegistryAccess: a set of registries found by their keys; Frozen is one that no longer changes.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface RegistryAccess {
    /** The registry under the key, or empty when this set has none; a set starts with none. */
    default <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.empty();
    }

    /** The registries listed in a registry of registries, such as BuiltInRegistries.REGISTRY. */
    @SuppressWarnings("unchecked")
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            @Override
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) registries.getValue(key.location()));
            }
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
