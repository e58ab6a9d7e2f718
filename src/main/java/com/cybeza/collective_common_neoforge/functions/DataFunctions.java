/*
 * Where the library keeps its files: the loader's config folder, and its "cybeza" subfolder that
 * holds each mod's <modid>.json.
 */
package com.cybeza.collective_common_neoforge.functions;

import net.neoforged.fml.loading.FMLPaths;

import java.nio.file.Path;

public class DataFunctions {
    public static Path getGameConfigDirectoryPath() {
        return FMLPaths.CONFIGDIR.get();
    }

    public static Path getConfigDirectoryPath() {
        return getGameConfigDirectoryPath().resolve(ConfigFunctions.cybezaConfigFolderName);
    }
}
