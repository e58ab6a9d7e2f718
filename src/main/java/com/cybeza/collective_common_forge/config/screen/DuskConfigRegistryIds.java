/*
 * Answers the id picker's questions about a registry named as in @DuskConfig.Entry(registry = ...):
 * "item", "entity_type" or "minecraft:item", or "mod" for the loaded mods. Ids, names, icons and
 * tag suggestions are read from the world's registries while a world is loaded, from the Create
 * World screen's registries while one is open, and otherwise from the built-in registries. A
 * registry that only a world has (not built in) is remembered each time it is read, so out of a
 * world the picker lists the ids from the last world instead of none. A filter names a tag of the
 * registry, with or without "#" ("logs", "#c:ores").
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.functions.StringFunctions;
import com.cybeza.collective_common_forge.services.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class DuskConfigRegistryIds
{
    /**
     * The registries of the world being created, set while the Create World screen is open and
     * read while no world is loaded; null otherwise.
     */
    public static RegistryAccess.Frozen worldCreationRegistries;

    /** The ids last read from each registry that only a world has, by registry id. */
    private static final Map<String, List<String>> cachedIds = new HashMap<>();

    /**
     * A new list each call, so the caller may add to it. Empty for a registry that is unknown and
     * was never read in a world.
     */
    public static List<String> getIds(String registry)
    {
        if (registry.equals("mod")) return new ArrayList<>(Services.MODLOADER.getModNames().keySet());

        Registry<?> foundRegistry = getRegistry(registry);
        String registryId = Identifier.parse(registry).toString();
        if (foundRegistry == null) return new ArrayList<>(cachedIds.getOrDefault(registryId, List.of()));

        List<String> ids = new ArrayList<>();
        for (Identifier id : foundRegistry.keySet()) ids.add(id.toString());
        if (!isBuiltInRegistry(registry)) cachedIds.put(registryId, List.copyOf(ids));
        return ids;
    }

    /**
     * The ids in the filter's tag, in the tag's order; empty without a filter or when the tag is
     * unknown.
     */
    public static List<String> getSuggestedIds(String registry, String filter)
    {
        List<String> ids = new ArrayList<>();
        Registry<?> foundRegistry = getRegistry(registry);
        if (filter.isEmpty() || foundRegistry == null) return ids;

        addTagIds(foundRegistry, getTagId(filter), ids);
        return ids;
    }

    private static <T> void addTagIds(Registry<T> registry, Identifier tagId, List<String> ids)
    {
        for (Holder<T> holder : registry.getTagOrEmpty(TagKey.create(registry.key(), tagId)))
        {
            ids.add(registry.getKey(holder.value()).toString());
        }
    }

    private static Identifier getTagId(String filter)
    {
        return Identifier.parse(filter.strip().replaceFirst("^#", ""));
    }

    /** For example "All items" or "All mods". */
    public static Component getAllLabel(String registry)
    {
        return Component.translatable("collective.collective.gui.all", getRegistryNoun(registry, 2));
    }

    public static Component getSuggestedLabel()
    {
        return Component.translatable("collective.collective.gui.suggested");
    }

    /** The tag's name as words: "#c:ores" gives "Ores". */
    public static Component getFilterLabel(String filter)
    {
        return Component.literal(StringFunctions.capitalizeEveryWord(getTagId(filter).getPath().replace("_", " ").replace("/", " ")));
    }

    /** For example "1 item" or "3 entity types". */
    public static Component getAmountLabel(String registry, int count)
    {
        return Component.translatable("collective.collective.gui.idcount", count, getRegistryNoun(registry, count));
    }

    private static String getRegistryNoun(String registry, int count)
    {
        String noun = Identifier.parse(registry).getPath().replace("_", " ");
        if (count == 1) return noun;
        return noun + "s";
    }

    /**
     * The mod's display name for "mod"; otherwise the entry's translated name. "" when the id is
     * not in the registry or its name has no translation.
     */
    public static String getName(String registry, String id)
    {
        if (registry.equals("mod")) return Services.MODLOADER.getModNames().getOrDefault(id, "");

        Registry<?> foundRegistry = getRegistry(registry);
        // Typed text such as a pattern is no id: it has no name.
        Identifier entryId = Identifier.tryParse(id);
        if (foundRegistry == null || entryId == null || !foundRegistry.containsKey(entryId)) return "";

        String key = getDescriptionId(foundRegistry, entryId);
        if (!Language.getInstance().has(key)) return "";
        return Language.getInstance().getOrDefault(key);
    }

    /**
     * The game's translation key of an entry, such as "block.minecraft.stone" or
     * "entity.minecraft.cow"; a block's item takes the block's key.
     */
    private static String getDescriptionId(Registry<?> registry, Identifier id)
    {
        String kind = registry.key().location().getPath();
        if (kind.equals("entity_type")) kind = "entity";
        else if (kind.equals("mob_effect")) kind = "effect";
        else if (registry.getValue(id) instanceof BlockItem) kind = "block";
        return kind + "." + id.getNamespace() + "." + id.getPath().replace("/", ".");
    }

    /**
     * A variant id is written as the entity's id, "/" and the variant, such as
     * "minecraft:cow/warm"; null for an id without a variant.
     */
    public static String getMainEntityId(String registry, String variantId)
    {
        if (!variantId.contains("/")) return null;
        return StringFunctions.getTextBefore(variantId, "/");
    }

    /**
     * A variant is named after its entity, with the variant in brackets: "Cow (Warm)"; "" when the
     * entity has no name.
     */
    public static String getNameWithVariants(String registry, String id)
    {
        String mainEntityId = getMainEntityId(registry, id);
        if (mainEntityId == null) return getName(registry, id);

        String mainName = getName(registry, mainEntityId);
        if (mainName.isEmpty()) return "";
        String variant = StringFunctions.getTextAfter(id, "/").replace("_", " ");
        return mainName + " (" + StringFunctions.capitalizeEveryWord(variant) + ")";
    }

    /**
     * An item's stack, a block's item or an entity's spawn egg; ItemStack.EMPTY when there is
     * none, as for mods, which have their own icons.
     */
    public static ItemStack getIcon(String registry, String id)
    {
        Registry<?> foundRegistry = getRegistry(registry);
        if (foundRegistry == null) return ItemStack.EMPTY;

        Identifier entryId = Identifier.tryParse(id);
        if (entryId == null) return ItemStack.EMPTY;
        Object value = foundRegistry.getValue(entryId);
        if (value instanceof Item item) return new ItemStack(item);
        if (value == null) return ItemStack.EMPTY;

        String kind = foundRegistry.key().location().getPath();
        Item iconItem = null;
        // A block's item is registered under the block's id.
        if (kind.equals("block")) iconItem = BuiltInRegistries.ITEM.getValue(entryId);
        else if (kind.equals("entity_type")) iconItem = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(entryId.getNamespace(), entryId.getPath() + "_spawn_egg"));

        if (iconItem == null) return ItemStack.EMPTY;
        return new ItemStack(iconItem);
    }

    public static ItemStack getIconWithVariants(String registry, String id)
    {
        String mainEntityId = getMainEntityId(registry, id);
        if (mainEntityId == null) return getIcon(registry, id);
        return getIcon(registry, mainEntityId);
    }

    /** The effect's sprite in the GUI atlas, for entries of the "mob_effect" registry only. */
    public static Identifier getEffectSprite(String registry, String id)
    {
        Registry<?> foundRegistry = getRegistry(registry);
        if (foundRegistry == null || !foundRegistry.key().location().getPath().equals("mob_effect")) return null;

        Identifier entryId = Identifier.tryParse(id);
        if (entryId == null || !foundRegistry.containsKey(entryId)) return null;
        return Identifier.fromNamespaceAndPath(entryId.getNamespace(), "mob_effect/" + entryId.getPath());
    }

    /**
     * Every registry but the mod list needs a world for its tags, or for its ids when it isn't
     * built in.
     */
    public static boolean needsWorld(String registry)
    {
        return !registry.equals("mod");
    }

    public static boolean isBuiltInRegistry(String registry)
    {
        return BuiltInRegistries.REGISTRY.containsKey(Identifier.parse(registry));
    }

    /** Null for "mod" and for a registry that neither the world nor the game has. */
    private static Registry<?> getRegistry(String registry)
    {
        if (registry.equals("mod")) return null;

        ResourceKey<Registry<Object>> key = ResourceKey.createRegistryKey(Identifier.parse(registry));
        RegistryAccess worldRegistries = getWorldRegistries();
        if (worldRegistries != null)
        {
            Optional<Registry<Object>> worldRegistry = worldRegistries.lookup(key);
            if (worldRegistry.isPresent()) return worldRegistry.get();
        }
        return BuiltInRegistries.REGISTRY.getValue(key.location());
    }

    private static RegistryAccess getWorldRegistries()
    {
        if (Minecraft.getInstance().level != null) return Minecraft.getInstance().level.registryAccess();
        return worldCreationRegistries;
    }
}
