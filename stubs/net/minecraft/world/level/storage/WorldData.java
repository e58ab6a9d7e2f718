// Stand-in for Minecraft's WorldData: a world's saved data, here only the overworld's.
package net.minecraft.world.level.storage;

public class WorldData {
    private final ServerLevelData overworldData;

    public WorldData(boolean initialized) {
        this.overworldData = new ServerLevelData(initialized);
    }

    public ServerLevelData overworldData() {
        return overworldData;
    }
}
