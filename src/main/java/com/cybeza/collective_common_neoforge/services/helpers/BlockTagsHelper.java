package com.cybeza.collective_common_neoforge.services.helpers;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Platform-specific tag helper interface for determining whether certain blocks belong to semantic categories.
 */
public interface BlockTagsHelper {

    /**
     * Checks whether the given block is part of an ore tag.
     *
     * @param blockState the block state to check
     * @return true if the block is an ore
     */
    boolean isOre(BlockState blockState);

    /**
     * Checks whether the given block is part of an ore tag, with optional strict filtering.
     *
     * @param blockState the block state to check
     * @param omitTypicalBaseOres whether to ignore typical base ores
     * @return true if the block matches the ore filter
     */
    boolean isOre(BlockState blockState, boolean omitTypicalBaseOres);
}
