// Stand-in for Minecraft's MinecraftServer: the running world's save folder, its world data, its overworld and its players.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class MinecraftServer {
    private final Path worldFolder;
    private final WorldData worldData;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    /** A server for the world saved in worldFolder; a folder without level.dat holds a world not yet created. */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.worldData = new WorldData(Files.exists(worldFolder.resolve("level.dat")));
    }

    /**
     * Starts the server as the game does: the loader's server-starting hooks run (here Fabric API's, which Fabric
     * calls from inside the server), then the world loads, and a new world is created and its overworld set up.
     */
    public void start() throws IOException {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        if (!worldData.overworldData().isInitialized()) {
            Files.createDirectories(worldFolder);
            Files.writeString(worldFolder.resolve("level.dat"), "");
            worldData.overworldData().setInitialized(true);
        }
    }

    /** Runs a task on the server's thread; the stand-in server has none of its own, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }
}
