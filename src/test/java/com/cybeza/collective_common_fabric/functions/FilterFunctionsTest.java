/*
 * Checks FilterFunctions.isInFilter, which answers whether a registry object belongs to a named
 * group. There are item groups for weapons, tools and blocks, block groups for logs, leaves,
 * flowers and ores, and entity-type groups for monsters, animals and mobs. The helpers fetch the
 * game's own entries from the built-in registries by vanilla name, so every check runs on real
 * item, block and entity-type objects.
 */
package com.cybeza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class FilterFunctionsTest {

    /**
     * Looks a name up in the default namespace of the given registry.
     */
    private static <T> T get(Registry<T> registry, String name) {
        return registry.getValue(Identifier.withDefaultNamespace(name));
    }

    private static Object item(String name) {
        return get(BuiltInRegistries.ITEM, name);
    }

    private static Object block(String name) {
        return get(BuiltInRegistries.BLOCK, name);
    }

    private static Object entity(String name) {
        return get(BuiltInRegistries.ENTITY_TYPE, name);
    }

    @Test
    void eachNamedFilterTakesItsKindAndRefusesAnother() {
        assertTrue(FilterFunctions.isInFilter("axes", item("iron_axe")));
        assertTrue(FilterFunctions.isInFilter("pickaxes", item("iron_pickaxe")));
        assertTrue(FilterFunctions.isInFilter("shovels", item("iron_shovel")));
        assertTrue(FilterFunctions.isInFilter("hoes", item("iron_hoe")));
        assertTrue(FilterFunctions.isInFilter("swords", item("diamond_sword")));
        // The sword filter refuses an axe, although both count as tools.
        assertFalse(FilterFunctions.isInFilter("swords", item("iron_axe")));
        assertTrue(FilterFunctions.isInFilter("blocks", item("stone")));
        // An apple has no block form, so it is outside the blocks filter.
        assertFalse(FilterFunctions.isInFilter("blocks", item("apple")));

        assertTrue(FilterFunctions.isInFilter("logs", block("oak_log")));
        assertTrue(FilterFunctions.isInFilter("leaves", block("oak_leaves")));
        assertTrue(FilterFunctions.isInFilter("flowers", block("poppy")));
        assertFalse(FilterFunctions.isInFilter("logs", block("oak_leaves")));
        // The deepslate variant counts as an ore, while plain stone at the next check does not.
        assertTrue(FilterFunctions.isInFilter("ores", block("deepslate_iron_ore")));
        assertFalse(FilterFunctions.isInFilter("ores", block("stone")));

        assertTrue(FilterFunctions.isInFilter("monsters", entity("zombie")));
        assertFalse(FilterFunctions.isInFilter("monsters", entity("cow")));
        assertTrue(FilterFunctions.isInFilter("animals", entity("cow")));
        assertFalse(FilterFunctions.isInFilter("animals", entity("zombie")));
        assertTrue(FilterFunctions.isInFilter("mobs", entity("zombie")));
        // A villager falls outside mobs, while a zombie is inside it.
        assertFalse(FilterFunctions.isInFilter("mobs", entity("villager")));
    }

    @Test
    void toolsCountDamageableItemsThatAreNotWorn() {
        assertTrue(FilterFunctions.isInFilter("tools", item("iron_axe")));
        assertTrue(FilterFunctions.isInFilter("tools", item("diamond_sword")));
        // Flint and steel counts because it wears down with use, not because it is a weapon or
        // digging tool.
        assertTrue(FilterFunctions.isInFilter("tools", item("flint_and_steel")));
        // A helmet also takes damage but is worn, so it is refused.
        assertFalse(FilterFunctions.isInFilter("tools", item("iron_helmet")));
        assertFalse(FilterFunctions.isInFilter("tools", item("apple")));
    }

    @Test
    void unknownFiltersAndOtherObjectsAnswerFalse() {
        // ores is a block filter, so the item form of iron ore is refused: the kind of object
        // matters as well as the name.
        assertFalse(FilterFunctions.isInFilter("ores", item("iron_ore")));
        // Filter names are case-sensitive.
        assertFalse(FilterFunctions.isInFilter("Logs", block("oak_log")));
        assertFalse(FilterFunctions.isInFilter("rocks", block("stone")));
        // A plain id string is not an entity type, so it is never in a filter.
        assertFalse(FilterFunctions.isInFilter("mobs", "minecraft:zombie"));
    }
}
