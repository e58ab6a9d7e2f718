/*
 * Declares four teleport overloads that differ along two axes: whether the destination world is
 * given as a loaded ServerLevel or as a dimension ResourceKey, and whether the position is an
 * exact Vec3 or a BlockPos. Every overload reports success as a boolean. The interface holds no
 * state, so callers just pick the overload that matches the values they already have.
 */
package com.cybeza.collective_common_neoforge.services.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * With no shared default behaviour, each implementation must supply all four overloads, including
 * converting between the BlockPos and Vec3 forms.
 */
public interface TeleportHelper {

    /**
     * Teleports an entity to a position in the given level.
     *
     * @param entity the entity to teleport
     * @param serverLevel the target level
     * @param pos the new position
     * @return true if successful
     */
    boolean teleportEntity(Entity entity, ServerLevel serverLevel, Vec3 pos);

    /**
     * Teleports an entity to a specific block position.
     *
     * @param entity the entity to teleport
     * @param serverLevel the target level
     * @param pos the new block position
     * @return true if successful
     */
    boolean teleportEntity(Entity entity, ServerLevel serverLevel, BlockPos pos);

    /**
     * Teleports an entity to a position in the dimension with the given key.
     *
     * @param entity the entity to teleport
     * @param targetDim the dimension key of the target dimension
     * @param pos the position in the destination dimension
     * @return true if successful
     */
    boolean teleportEntity(Entity entity, ResourceKey<Level> targetDim, Vec3 pos);

    /**
     * Teleports an entity to a block position in the dimension with the given key.
     *
     * @param entity the entity to teleport
     * @param targetDim the dimension key of the target dimension
     * @param pos the target block position
     * @return true if successful
     */
    boolean teleportEntity(Entity entity, ResourceKey<Level> targetDim, BlockPos pos);

}
