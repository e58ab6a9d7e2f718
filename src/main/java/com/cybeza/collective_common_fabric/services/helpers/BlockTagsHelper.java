/*
 * Declares an ore check on block states, with a flag that also counts variant ore tags.
 */
package com.cybeza.collective_common_fabric.services.helpers;

import net.minecraft.world.level.block.state.BlockState;

public interface BlockTagsHelper {

    /**
     * Checks if the given block state is an ore, with an option to include variant ore tags.
     *
     * @param blockState      the block state to check
     * @param includeVariants whether to include variant ore tags
     * @return true if the block is an ore, false otherwise
     */
    boolean isOre(BlockState blockState, boolean includeVariants);

}
