// Stand-in for Minecraft's ServerLevelData: whether the level was set up (spawn placed) after its world was created.
package net.minecraft.world.level.storage;

public class ServerLevelData {
    private boolean initialized;

    public ServerLevelData(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
