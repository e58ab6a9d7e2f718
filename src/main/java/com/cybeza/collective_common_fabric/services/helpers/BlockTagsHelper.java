/*
 * Declares an ore check on block states in two forms: one taking only the state, and one with a
 * flag that also counts variant ore tags.
 */
package com.cybeza.collective_common_fabric.services.helpers;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Callers pick the overload by whether variant tags should count.
 */
public interface BlockTagsHelper {

    /**
     * Checks if the given block state is an ore.
     *
     * @param blockState the block state to check
     * @return true if the block is an ore, false otherwise
     */
    boolean isOre(BlockState blockState);

    /**
     * Checks if the given block state is an ore, with an option to include variant ore tags.
     *
     * @param blockState      the block state to check
     * @param includeVariants whether to include variant ore tags
     * @return true if the block is an ore, false otherwise
     */
    boolean isOre(BlockState blockState, boolean includeVariants);

}
