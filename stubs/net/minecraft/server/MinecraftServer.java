// Stand-in for Minecraft's MinecraftServer: the running world's save folder and its world data.
package net.minecraft.server;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

import java.nio.file.Files;
import java.nio.file.Path;

public class MinecraftServer {
    private final Path worldFolder;
    private final WorldData worldData;

    /** A server for the world saved in worldFolder; a folder without level.dat holds a world not yet created. */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.worldData = new WorldData(Files.exists(worldFolder.resolve("level.dat")));
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }
}
