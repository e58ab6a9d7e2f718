/*
 * Declares entity teleports in four overloads that cross two choices. The target world is given
 * either as a loaded ServerLevel or as a dimension ResourceKey, and the position either as an
 * exact Vec3 or as a block-aligned BlockPos. Every overload returns whether the move succeeded, so
 * callers must check the boolean rather than assume the entity moved.
 */
package com.cybeza.collective_common_forge.services.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The ResourceKey forms leave it to the implementation to find the matching level, while the
 * ServerLevel forms hand the level over directly. A BlockPos carries only whole coordinates, so
 * any finer placement inside the block is up to the implementing class.
 */
public interface TeleportHelper {
    /**
     * Teleports the specified entity to the given position in the given world.
     *
     * @param entity the entity to teleport
     * @param serverWorld the target world
     * @param position the target position as a {@link Vec3}
     *
     * @return true if the teleportation was successful, false otherwise
     */
    boolean teleportEntity(Entity entity, ServerLevel serverWorld, Vec3 position);

    /**
     * Teleports the specified entity to the given position in the given world.
     *
     * @param entity the entity to teleport
     * @param serverWorld the target world
     * @param position the target position as a {@link BlockPos}
     *
     * @return true if the teleportation was successful, false otherwise
     */
    boolean teleportEntity(Entity entity, ServerLevel serverWorld, BlockPos position);

    /**
     * Teleports the specified entity to a different dimension identified by the destination key.
     *
     * @param entity the entity to teleport
     * @param destination the target dimension as a {@link ResourceKey<Level>}
     * @param position the target position as a {@link Vec3}
     *
     * @return true if the teleportation was successful, false otherwise
     */
    boolean teleportEntity(Entity entity, ResourceKey<Level> destination, Vec3 position);

    /**
     * Teleports the specified entity to a different dimension identified by the destination key.
     *
     * @param entity the entity to teleport
     * @param destination the target dimension as a {@link ResourceKey<Level>}
     * @param position the target position as a {@link BlockPos}
     *
     * @return true if the teleportation was successful, false otherwise
     */
    boolean teleportEntity(Entity entity, ResourceKey<Level> destination, BlockPos position);

}
