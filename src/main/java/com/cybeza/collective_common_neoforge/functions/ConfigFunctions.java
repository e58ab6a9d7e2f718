/*
 * Reads the library's JSON files leniently (readConfigJson: UTF-8 or ISO-8859-1, trailing commas
 * allowed), unwraps {"value": ...} entries, matches ids against comma-separated id lists, and
 * reads the on/off switches of the bundles' files in the cybeza folder of the game config folder.
 */
package com.cybeza.collective_common_neoforge.functions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cybeza.collective_common_neoforge.config.DuskConfigMigration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>Various functions for using configs.</p>
 */
public class ConfigFunctions {
    public static final String cybezaConfigFolderName = "cybeza";

    /**
     * <strong>This function is used for config option to see if it matches one or more values.</strong>
     * <p></p>
     * @param idList A string containing namespace ids separated by commas. Can contain a star as wildcard.
     * @param id The id of the entity. (includes the namespace prefix)
     * @return If the idList contains the id.
     */
    public static boolean isInIdList(String idList, String id) {
        // Takes the text after the first colon; with no colon, indexOf gives -1 and +1 makes it 0,
        // so the whole id is used.
        String idPath = id.substring(id.indexOf(':') + 1);

        for (String rawEntry : idList.split(",")) {
            // Entries are lowercased but the id is not, so the id must already be lowercase to
            // match a literal entry.
            String entry = rawEntry.strip().toLowerCase(Locale.ROOT);
            if (entry.isEmpty()) {
                continue;
            }

            // An entry without a colon is compared with the path only, so "cow" matches
            // "minecraft:cow" in any namespace; an entry with a colon is compared with the full
            // id.
            String comparedId = entry.contains(":") ? id : idPath;
            // Pattern.quote wraps the entry in \Q...\E, and each * becomes \E.*\Q, so
            // "minecraft:*_log" matches "minecraft:oak_log"; matches() requires the whole id to
            // match.
            if (comparedId.matches(Pattern.quote(entry).replace("*", "\\E.*\\Q"))) {
                return true;
            }
        }

        return false;
    }

    public static HashMap<String, Boolean> getBundleModToggles(Path gameConfigDirectory) {
        HashMap<String, Boolean> toggles = new HashMap<>();

        for (File bundleConfigFile : getBundleConfigFiles(gameConfigDirectory)) {
            try {
                for (Map.Entry<String, JsonElement> entry : readConfigJson(bundleConfigFile.toPath()).entrySet()) {
                    String bundledModId = getBundledModId(entry.getKey());
                    if (bundledModId == null) {
                        continue;
                    }

                    // A key counts as on only when its value string is exactly "true", which is
                    // stricter than getModEnableValue; a later file overwrites ids set by an
                    // earlier one, and unreadable files are skipped.
                    toggles.put(bundledModId, getValueString(getEntryValue(entry.getValue())).equals("true"));
                }
            } catch (Exception ignored) {
            }
        }

        return toggles;
    }

    public static List<File> getBundleConfigFiles(Path gameConfigDirectory) {
        List<File> bundleConfigFiles = new ArrayList<>();
        // Runs the bundle migration before listing the folder.
        DuskConfigMigration.moveBundleConfigFiles(gameConfigDirectory);

        File[] configFiles = gameConfigDirectory.resolve(cybezaConfigFolderName).toFile().listFiles();
        // listFiles returns null when the folder is missing or not a directory, and this gives an
        // empty list.
        if (configFiles == null) {
            return bundleConfigFiles;
        }

        for (File configFile : configFiles) {
            String fileName = configFile.getName();
            if (!isBundleConfigFile(fileName)) {
                continue;
            }

            // Appending "5" to x.json gives x.json5; when both files exist the .json one is
            // skipped, so the .json5 file is preferred.
            if (fileName.endsWith(".json") && new File(configFile.getPath() + "5").isFile()) {
                continue;
            }

            bundleConfigFiles.add(configFile);
        }

        return bundleConfigFiles;
    }

    public static String getBundledModId(String bundleConfigKey) {
        // Example: "Enable Some Mod" becomes "enablesomemod", which yields "somemod"; keys not
        // starting with "enable" give null.
        String key = bundleConfigKey.replace(" ", "").toLowerCase(Locale.ROOT);
        if (!key.startsWith("enable")) {
            return null;
        }

        return key.replaceFirst("enable", "");
    }

    public static JsonObject readConfigJson(Path configPath) throws IOException {
        String content;
        try {
            // The default UTF-8 read throws MalformedInputException on invalid bytes, and the file
            // is then re-read as ISO-8859-1, which decodes any byte.
            content = Files.readString(configPath);
        } catch (MalformedInputException ignored) {
            content = Files.readString(configPath, StandardCharsets.ISO_8859_1);
        }

        // Removes a comma that precedes only whitespace and then } or ], so {"a": 1,} becomes
        // {"a": 1}; getAsJsonObject throws if the top level is not an object.
        String contentWithoutTrailingCommas = content.replaceAll(",(\\s*[}\\]])", "$1");
        return JsonParser.parseString(contentWithoutTrailingCommas).getAsJsonObject();
    }

    public static boolean isNestedEntry(JsonElement entry) {
        // The nested form is any object with a "value" member; its other members are ignored.
        return entry.isJsonObject() && entry.getAsJsonObject().has("value");
    }

    public static JsonElement getEntryValue(JsonElement entry) {
        if (isNestedEntry(entry)) {
            return entry.getAsJsonObject().get("value");
        }

        return entry;
    }

    public static String getValueString(JsonElement value) {
        // JSON null becomes "", and arrays or objects become compact JSON text, such as "[1,2]".
        if (value.isJsonNull()) {
            return "";
        }

        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }

        return value.toString();
    }

    public static boolean isBundleConfigFile(String fileName) {
        // A bundle file name needs the cybezaConfigFolderName prefix, must contain "bundle", and
        // must end in .json or .json5.
        if (!fileName.startsWith(cybezaConfigFolderName) || !fileName.contains("bundle")) {
            return false;
        }

        return fileName.endsWith(".json") || fileName.endsWith(".json5");
    }
}
