/*
 * Brings settings from the places older versions kept them into the current ones. A mod's
 * current file is cybeza/<modid>.json of the game config folder; its old files are <modid>.json
 * and <modid>.json5 in the game config folder itself and cybeza/<modid>.json5. With no current
 * file the first old file found is moved into its place. With one, the settings it lacks are
 * merged in from the old files, which are then removed. The bundles' switch files are moved from
 * the game config folder into its cybeza folder.
 */
package com.cybeza.collective_common_forge.config;

import com.cybeza.collective_common_forge.data.Constants;
import com.cybeza.collective_common_forge.functions.ConfigFunctions;
import com.cybeza.collective_common_forge.functions.DataFunctions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class DuskConfigMigration {

    /**
     * True when an old file was moved into the mod's place, so the caller writes it anew.
     */
    public static boolean importOldConfigFiles(DuskConfigMod mod) {
        if (Files.exists(mod.path)) {
            return false;
        }

        for (Path oldPath : getOldConfigPaths(mod)) {
            if (Files.isRegularFile(oldPath) && move(oldPath, mod.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds to root every key of the old files that it lacks and removes those files; true when a
     * key was added, so the caller writes the file anew.
     */
    public static boolean addMergedOldSettings(DuskConfigMod mod, JsonObject root) {
        boolean merged = false;

        for (Path oldPath : getOldConfigPaths(mod)) {
            if (!Files.isRegularFile(oldPath)) {
                continue;
            }

            try {
                for (Map.Entry<String, JsonElement> entry : ConfigFunctions.readConfigJson(oldPath).entrySet()) {
                    if (!root.has(entry.getKey())) {
                        root.add(entry.getKey(), entry.getValue());
                        merged = true;
                    }
                }
                Files.delete(oldPath);
                Constants.LOG.info("[" + mod.name + "] Merged the old file " + oldPath + " into " + mod.path.getFileName() + ".");
            } catch (Exception ex) {
                Constants.LOG.warn("[" + mod.name + "] Unable to merge the old file " + oldPath + " (" + ex.getMessage() + ").");
            }
        }
        return merged;
    }

    public static void moveBundleConfigFiles(Path gameConfigDir) {
        File[] files = gameConfigDir.toFile().listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isFile() && ConfigFunctions.isBundleConfigFile(file.getName())) {
                move(file.toPath(), gameConfigDir.resolve(ConfigFunctions.cybezaConfigFolderName).resolve(file.getName()));
            }
        }
    }

    private static List<Path> getOldConfigPaths(DuskConfigMod mod) {
        Path gameConfigDir = DataFunctions.getGameConfigDirectoryPath();

        return List.of(gameConfigDir.resolve(mod.modid + ".json"), gameConfigDir.resolve(mod.modid + ".json5"), mod.path.resolveSibling(mod.modid + ".json5"));
    }

    /**
     * Moves a file to a place that is still free; false when the place is taken or the move fails.
     */
    private static boolean move(Path from, Path to) {
        if (Files.exists(to)) {
            return false;
        }

        try {
            Files.createDirectories(to.getParent());
            Files.move(from, to);
        } catch (IOException ex) {
            Constants.LOG.warn("Unable to move " + from + " to " + to + " (" + ex.getMessage() + ").");
            return false;
        }
        Constants.LOG.info("Moved " + from + " to " + to + ".");
        return true;
    }
}
