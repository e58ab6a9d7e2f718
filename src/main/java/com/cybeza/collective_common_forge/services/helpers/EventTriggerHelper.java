/*
 * Declares hooks that fire game events for four world changes: a Nether portal forming, one living
 * entity converting into another, a player breaking a block, and the step after that break. Only
 * the break hook returns a boolean result, so it is the one step that can report an outcome back
 * to its caller. The before-break and after-break hooks take the same level, player, position and
 * state, and the after-break hook also receives the block entity.
 */
package com.cybeza.collective_common_forge.services.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalShape;

/**
 * The after-break hook describes a block that is already broken, so it belongs after the break
 * itself and after triggerBlockBreakEvent has returned its result.
 */
public interface EventTriggerHelper {

    /**
     * Triggers a Nether portal spawn event when a new Nether portal is created.
     *
     * @param level        The world where the Nether portal is spawned.
     * @param portalPos    The position of the Nether portal.
     * @param portalShape  The shape of the Nether portal.
     */
    void triggerNetherPortalSpawnEvent(Level level, BlockPos portalPos, PortalShape portalShape);

    /**
     * Triggers a living entity conversion event when an entity is transformed into another entity.
     *
     * @param conversionTarget The original entity to be converted.
     * @param convertedEntity  The resulting entity after conversion.
     */
    void triggerLivingConversionEvent(LivingEntity conversionTarget, LivingEntity convertedEntity);

    /**
     * Triggers a block break event.
     *
     * @param level  The world in which the block is broken.
     * @param player The player breaking the block.
     * @param pos    The position of the block being broken.
     * @param state  The current state of the block being broken.
     *
     * @return the result of the event.
     */
    boolean triggerBlockBreakEvent(Level level, Player player, BlockPos pos, BlockState state);

    /**
     * Triggers an event after a block has been broken.
     *
     * @param level      The world in which the block was broken.
     * @param player     The player who broke the block.
     * @param pos        The position of the block that was broken.
     * @param state      The current state of the block that was broken.
     * @param blockEntity The block entity associated with the block that was broken.
     */
    void triggerAfterBlockBreakEvent(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity);
}
