// Stand-in for Minecraft's BuiltInRegistries: the built-in registries, filled by a small bootstrap of vanilla entries and tags.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;

import java.util.List;

/**
 * Holds only the few blocks, items, entity types and tags set up in the static block below, unlike
 * the game's BuiltInRegistries, which holds every vanilla entry and gets its tags bound from data
 * packs when the server loads rather than in code.
 */
public class BuiltInRegistries {
    /** The registry of registries, by registry name ("minecraft:item"). */
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME));
    public static final Registry<Block> BLOCK = registry(Registries.BLOCK);
    public static final Registry<Item> ITEM = registry(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = registry(Registries.ENTITY_TYPE);

    static {
        Block oakLog = block("oak_log");
        Block oakLeaves = block("oak_leaves");
        Block poppy = block("poppy");
        Block ironOre = block("iron_ore");
        Block deepslateIronOre = block("deepslate_iron_ore");
        Block coalOre = block("coal_ore");
        block("stone");
        block("dirt");
        // Gives every registered block a BlockItem, unlike the game, where some blocks, such as
        // water or fire, have no item of their own.
        for (Identifier id : BLOCK.keySet()) {
            Registry.register(ITEM, id, new BlockItem(BLOCK.getValue(id), new Item.Properties()));
        }
        Item sword = item("diamond_sword", new Item.Properties().durability(1561));
        Item axe = item("iron_axe", new Item.Properties().durability(250));
        Item pickaxe = item("iron_pickaxe", new Item.Properties().durability(250));
        Item shovel = item("iron_shovel", new Item.Properties().durability(250));
        Item hoe = item("iron_hoe", new Item.Properties().durability(250));
        item("shears", new Item.Properties().durability(238));
        item("shield", new Item.Properties().durability(336));
        item("flint_and_steel", new Item.Properties().durability(64));
        item("iron_helmet", new Item.Properties().durability(165).component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD)));
        item("apple", new Item.Properties());
        entityType("zombie", MobCategory.MONSTER);
        entityType("cow", MobCategory.CREATURE);
        entityType("villager", MobCategory.MISC);
        entityType("item", MobCategory.MISC);

        tag(BLOCK, BlockTags.LOGS, oakLog);
        tag(BLOCK, BlockTags.LEAVES, oakLeaves);
        tag(BLOCK, BlockTags.FLOWERS, poppy);
        tag(BLOCK, BlockTags.IRON_ORES, ironOre, deepslateIronOre);
        tag(BLOCK, BlockTags.COAL_ORES, coalOre);
        // The loader's common tag of all ores, which its API fills from its own data.
        tag(BLOCK, TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores")), ironOre, deepslateIronOre, coalOre);
        tag(ITEM, ItemTags.SWORDS, sword);
        tag(ITEM, ItemTags.AXES, axe);
        tag(ITEM, ItemTags.PICKAXES, pickaxe);
        tag(ITEM, ItemTags.SHOVELS, shovel);
        tag(ITEM, ItemTags.HOES, hoe);
    }

    private static <T> Registry<T> registry(ResourceKey<Registry<T>> key) {
        return Registry.register(REGISTRY, key.location(), new MappedRegistry<>(key));
    }

    private static Block block(String name) {
        return Registry.register(BLOCK, Identifier.withDefaultNamespace(name), new Block());
    }

    private static Item item(String name, Item.Properties properties) {
        return Registry.register(ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }

    private static void entityType(String name, MobCategory category) {
        Registry.register(ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(category));
    }

    @SafeVarargs
    private static <T> void tag(Registry<T> registry, TagKey<T> tag, T... values) {
        ((MappedRegistry<T>) registry).bindTag(tag, List.of(values));
    }
}
