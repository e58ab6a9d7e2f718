// Stand-in for Forge's FMLPaths: the config folder in the game directory, taken from the setting -DgameDir (default "run").
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("gameDir", "run")).toAbsolutePath().resolve(relative);
    }
}
