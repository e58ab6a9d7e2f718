package com.cybeza.collective_common_neoforge.services.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalShape;

/**
 * Platform-specific helper for triggering in-game events from shared code.
 */
public interface EventTriggerHelper {

    /**
     * Triggers the Nether Portal spawn event.
     *
     * @param level the level/world.
     * @param pos the center position.
     * @param shape the portal shape.
     */
    void triggerNetherPortalSpawnEvent(Level level, BlockPos pos, PortalShape shape);

    /**
     * Triggers the living conversion event.
     *
     * @param mobBefore the entity before the transform.
     * @param mobAfter the entity after the transform.
     */
    void triggerLivingConversionEvent(LivingEntity mobBefore, LivingEntity mobAfter);

    /**
     * Triggers the block break event.
     *
     * @param level Minecraft level
     * @param player The player doing the breaking
     * @param pos The position of the block being broken
     * @param state The block state being broken
     * @return the result of the event
     */
    boolean triggerBlockBreakEvent(Level level, Player player, BlockPos pos, BlockState state);


    /**
     * Triggers anything that needs to be triggered after a block is broken.
     *
     * @param level Minecraft level
     * @param player The player doing the breaking
     * @param pos The position of the block being broken
     * @param state The block state being broken
     * @param blockEntity The block entity which was holding the broken block, if present
     */
    void triggerAfterBlockBreakEvent(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity);
}
