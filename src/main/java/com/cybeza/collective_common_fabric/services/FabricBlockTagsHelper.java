/*
 * Fabric's answers to BlockTagsHelper. An ore is a block in the loader's common "c:ores" tag;
 * the variant ore tags are vanilla's tags of one kind of ore each ("minecraft:iron_ores", ...).
 */
package com.cybeza.collective_common_fabric.services;

import com.cybeza.collective_common_fabric.services.helpers.BlockTagsHelper;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class FabricBlockTagsHelper implements BlockTagsHelper {
    private static final TagKey<Block> ores = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));
    private static final List<TagKey<Block>> variantOres = List.of(BlockTags.COAL_ORES, BlockTags.COPPER_ORES,
            BlockTags.DIAMOND_ORES, BlockTags.EMERALD_ORES, BlockTags.GOLD_ORES, BlockTags.IRON_ORES,
            BlockTags.LAPIS_ORES, BlockTags.REDSTONE_ORES);

    @Override
    public boolean isOre(BlockState blockState, boolean includeVariants) {
        if (blockState.is(ores)) {
            return true;
        }
        return includeVariants && variantOres.stream().anyMatch(blockState::is);
    }
}
