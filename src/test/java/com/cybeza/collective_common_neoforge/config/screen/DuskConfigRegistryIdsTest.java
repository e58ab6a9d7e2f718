/*
 * Checks DuskConfigRegistryIds, which turns a registry name into the ids the picker offers.
 * getSuggestedIds matches a filter against tag names. getIds lists a registry's ids, taking
 * registries that only a world has from the static worldCreationRegistries and still returning
 * them after it is cleared.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/* What the id picker learns about a registry: tag suggestions, and the ids of a registry only a world has. */
class DuskConfigRegistryIdsTest {

    /**
     * The field is static, so it is cleared after each test to keep one test's registries out of
     * the next.
     */
    @AfterEach
    void leaveCreateWorld() {
        DuskConfigRegistryIds.worldCreationRegistries = null;
    }

    @Test
    void filterNamesATagWithOrWithoutHash() {
        // The tag may be given with or without the hash and namespace, and the registry with or
        // without minecraft:. An empty filter, or the registry name mod, gives an empty list.
        assertEquals(List.of("minecraft:oak_log"), DuskConfigRegistryIds.getSuggestedIds("block", "logs"));
        assertEquals(List.of("minecraft:iron_ore", "minecraft:deepslate_iron_ore", "minecraft:coal_ore"), DuskConfigRegistryIds.getSuggestedIds("minecraft:block", "#c:ores"));
        assertEquals(List.of(), DuskConfigRegistryIds.getSuggestedIds("block", ""));
        assertEquals(List.of(), DuskConfigRegistryIds.getSuggestedIds("mod", "logs"));
    }

    @Test
    void worldOnlyRegistryIsReadFromCreateWorldAndKeptForLater() {
        // Before any world registries are set, biome has no ids.
        assertEquals(List.of(), DuskConfigRegistryIds.getIds("biome"));

        // A registry of registries holding one biome, plains, as the create-world screen would
        // supply.
        MappedRegistry<Registry<?>> registries = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
        MappedRegistry<Object> biomes = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("biome")));
        Registry.register(biomes, Identifier.withDefaultNamespace("plains"), new Object());
        Registry.register(registries, Identifier.withDefaultNamespace("biome"), biomes);
        DuskConfigRegistryIds.worldCreationRegistries = RegistryAccess.fromRegistryOfRegistries(registries);
        assertEquals(List.of("minecraft:plains"), DuskConfigRegistryIds.getIds("biome"));
        // Built-in registries still come from the game.
        assertTrue(DuskConfigRegistryIds.getIds("item").contains("minecraft:apple"));

        DuskConfigRegistryIds.worldCreationRegistries = null;
        // After the field is cleared, the ids read earlier are still returned, with or without the
        // namespace, and biome is not counted as built in.
        assertEquals(List.of("minecraft:plains"), DuskConfigRegistryIds.getIds("minecraft:biome"));
        assertFalse(DuskConfigRegistryIds.isBuiltInRegistry("biome"));
    }
}
