/*
 * Facts about the world a server runs: where it is saved.
 */
package com.cybeza.collective_common_fabric.functions;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class WorldFunctions {
    /**
     * The root of the world's save folder, which holds its data folder.
     */
    public static String getWorldPath(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).toString();
    }
}
