/*
 * Where the library keeps its files: the loader's config folder, and its "cybeza" subfolder that
 * holds each mod's <modid>.json.
 */
package com.cybeza.collective_common_fabric.functions;

import net.fabricmc.loader.api.FabricLoader;

import java.nio.file.Path;

public class DataFunctions {
    public static Path getGameConfigDirectoryPath() {
        return FabricLoader.getInstance().getConfigDir();
    }

    public static Path getConfigDirectoryPath() {
        return getGameConfigDirectoryPath().resolve(ConfigFunctions.cybezaConfigFolderName);
    }
}
