/*
 * The toggle list: the "Enable <Name>" switches in the bundles' files, cybeza/cybeza*bundle*.json
 * or .json5 of the game config folder (read through ConfigFunctions, which finds the modid by
 * dropping the spaces of the name). A mod named there without a config of its own is list-only:
 * its enable value lives only in this list.
 */
package com.cybeza.collective_common_forge.config;

import com.cybeza.collective_common_forge.data.Constants;
import com.cybeza.collective_common_forge.functions.ConfigFunctions;
import com.cybeza.collective_common_forge.functions.DataFunctions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.Predicate;

public class DuskConfigModToggles {

    private static final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * True only when the list switches the mod off; a mod it doesn't name is not disabled here.
     */
    public static boolean isDisabledInList(Path gameConfigDir, String modid) {
        return Boolean.FALSE.equals(ConfigFunctions.getBundleModToggles(gameConfigDir).get(modid));
    }

    /**
     * True for a registered mod and for a mod the list names, which the editor opens as list-only.
     */
    public static boolean hasConfigScreen(String modid) {
        return DuskConfigMod.configMods.containsKey(modid) || getListKey(DataFunctions.getGameConfigDirectoryPath(), modid) != null;
    }

    /**
     * The key of the mod's switch as the list writes it, such as "Enable Some Mod", or null when no
     * list file names the mod.
     */
    static String getListKey(Path gameConfigDir, String modid) {
        for (File file : ConfigFunctions.getBundleConfigFiles(gameConfigDir)) {
            try {
                for (String key : ConfigFunctions.readConfigJson(file.toPath()).keySet()) {
                    if (modid.equals(ConfigFunctions.getBundledModId(key))) {
                        return key;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Sets the mod's switch in every list file that names it.
     */
    static void setEnabledInList(Path gameConfigDir, String modid, boolean enabled) {
        for (File file : ConfigFunctions.getBundleConfigFiles(gameConfigDir)) {
            setSwitches(file.toPath(), key -> modid.equals(ConfigFunctions.getBundledModId(key)), enabled);
        }
    }

    /**
     * Rewrites the file with each key that isSwitch accepts set to enabled, inside its
     * {"value": ...} when it has one; files that name no such key are left as they are.
     */
    private static void setSwitches(Path file, Predicate<String> isSwitch, boolean enabled) {
        try {
            JsonObject root = ConfigFunctions.readConfigJson(file);
            boolean found = false;

            for (String key : new ArrayList<>(root.keySet())) {
                if (!isSwitch.test(key)) {
                    continue;
                }
                found = true;

                if (ConfigFunctions.isNestedEntry(root.get(key))) {
                    root.getAsJsonObject(key).addProperty("value", enabled);
                } else {
                    root.addProperty(key, enabled);
                }
            }

            if (found) {
                Files.writeString(file, gson.toJson(root));
            }
        } catch (Exception ex) {
            Constants.LOG.warn("Unable to save a switch in " + file.getFileName() + " (" + ex.getMessage() + ").");
        }
    }
}
