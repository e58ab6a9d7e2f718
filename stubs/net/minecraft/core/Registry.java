// Stand-in for Minecraft's Registry: entries under Identifiers, with tags that list their members.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Set;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The entry's id, or null when the entry is not registered here. */
    Identifier getKey(T value);

    /** The entry under the id, or null when there is none. */
    T getValue(Identifier id);

    boolean containsKey(Identifier id);

    Set<Identifier> keySet();

    /** The entry's registered holder, or a holder in no tag when the entry is not registered here. */
    Holder<T> wrapAsHolder(T value);

    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }
}
