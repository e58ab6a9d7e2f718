// Stand-in for Minecraft's IntegratedServer: the server a single-player game runs in the same process.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

import java.nio.file.Path;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldFolder) {
        super(worldFolder);
    }
}
