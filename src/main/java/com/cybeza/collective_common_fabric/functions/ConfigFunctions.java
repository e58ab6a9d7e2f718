/*
 * Reads mod settings from JSON or JSON5 files in the config directory and from a per-world
 * data/<modid>/config.json, and parses comma-separated config strings into ids, amounts, bounds,
 * colours, coordinates and order keys. The typed getters that take a server check the world file
 * first, then the in-memory entries of an enabled DuskConfigMod, then the caller's fallback.
 * setWorldCreationValue only stages values in a shared map, and saveWorldCreationValues later
 * writes them into the world file. All file reads go through readConfigJson, and most public
 * readers call DuskConfigMigration before touching a file.
 */
package com.cybeza.collective_common_fabric.functions;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.cybeza.collective_common_fabric.config.DuskConfigEntry;
import com.cybeza.collective_common_fabric.config.DuskConfigMigration;
import com.cybeza.collective_common_fabric.config.DuskConfigMod;
import com.cybeza.collective_common_fabric.config.DuskConfigModToggles;
import com.cybeza.collective_common_fabric.data.Constants;
import com.cybeza.collective_common_fabric.objects.IdAmount;
import com.cybeza.collective_common_fabric.objects.IdBounds;
import com.cybeza.collective_common_fabric.objects.IdCoordinates;
import com.cybeza.collective_common_fabric.services.Services;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/**
 * <p>Various functions for using configs.</p>
 */
public class ConfigFunctions {
    public static final String cybezaConfigFolderName = "cybeza";
    public static final String tveConfigFolderName = "TVE";
    /**
     * Staged values per mod id and key, with concurrent maps at both levels; no code here ever
     * removes entries, so staged values are written again on each later saveWorldCreationValues
     * call for an uninitialized world.
     */
    private static final Map<String, Map<String, JsonPrimitive>> worldCreationValues = new ConcurrentHashMap<>();

    /**
     * Returns null when the key is absent; the value is the string form of the entry, with nested
     * {"value": ...} entries unwrapped.
     */
    public static String getConfigValue(String modid, String key) {
        return getConfigValues(modid).get(key);
    }

    /**
     * Runs the migration step and then re-reads the file on every call, so nothing here is cached.
     */
    public static HashMap<String, String> getConfigValues(String modid) {
        DuskConfigMigration.moveToCybezaConfigDirectory(modid);
        return getConfigValues(DataFunctions.getConfigDirectoryPath(), modid);
    }

    public static String getConfigString(String modid, String key, String fallback) {
        // Reads the loaded DuskConfigMod entries, not the file; the fallback is returned when the
        // mod is unknown, disabled or toggled off, the key is absent, or the stored value is not a
        // String.
        if (getLoadedConfigValue(modid, key) instanceof String value) {
            return value;
        }

        return fallback;
    }

    public static String getConfigString(MinecraftServer server, String modid, String key, String fallback) {
        // Any primitive in the world file wins and is converted with getAsString, so a stored true
        // or 5 comes back as "true" or "5".
        JsonElement worldValue = getWorldConfigValue(server, modid, key);
        if (worldValue != null && worldValue.isJsonPrimitive()) {
            return worldValue.getAsString();
        }

        return getConfigString(modid, key, fallback);
    }

    public static boolean getConfigBoolean(String modid, String key, boolean fallback) {
        if (getLoadedConfigValue(modid, key) instanceof Boolean value) {
            return value;
        }

        return fallback;
    }

    public static boolean getConfigBoolean(MinecraftServer server, String modid, String key, boolean fallback) {
        JsonElement worldValue = getWorldConfigValue(server, modid, key);
        // Only a JSON boolean is accepted here; a string "true" in the world file is ignored and
        // the loaded value is used.
        if (worldValue != null && worldValue.isJsonPrimitive() && worldValue.getAsJsonPrimitive().isBoolean()) {
            return worldValue.getAsBoolean();
        }

        return getConfigBoolean(modid, key, fallback);
    }

    public static int getConfigInt(String modid, String key, int fallback) {
        // Only an Integer instance is accepted; a Long or Double stored under the key yields the
        // fallback.
        if (getLoadedConfigValue(modid, key) instanceof Integer value) {
            return value;
        }

        return fallback;
    }

    public static int getConfigInt(MinecraftServer server, String modid, String key, int fallback) {
        JsonElement worldValue = getWorldConfigValue(server, modid, key);
        // Any JSON number passes, including fractional ones, which getAsInt narrows to an int.
        if (worldValue != null && worldValue.isJsonPrimitive() && worldValue.getAsJsonPrimitive().isNumber()) {
            return worldValue.getAsInt();
        }

        return getConfigInt(modid, key, fallback);
    }

    /**
     * Each call reads the whole world file, sets one key and rewrites the file.
     */
    public static void setWorldConfigValue(MinecraftServer server, String modid, String key, String value) {
        writeWorldConfigValue(server, modid, key, new JsonPrimitive(value));
    }

    public static void setWorldConfigValue(MinecraftServer server, String modid, String key, boolean value) {
        writeWorldConfigValue(server, modid, key, new JsonPrimitive(value));
    }

    public static void setWorldConfigValue(MinecraftServer server, String modid, String key, int value) {
        writeWorldConfigValue(server, modid, key, new JsonPrimitive(value));
    }

    /**
     * Only stages the value in memory; nothing reaches disk until saveWorldCreationValues runs.
     */
    public static void setWorldCreationValue(String modid, String key, String value) {
        putWorldCreationValue(modid, key, new JsonPrimitive(value));
    }

    public static void setWorldCreationValue(String modid, String key, boolean value) {
        putWorldCreationValue(modid, key, new JsonPrimitive(value));
    }

    public static void setWorldCreationValue(String modid, String key, int value) {
        putWorldCreationValue(modid, key, new JsonPrimitive(value));
    }

    public static void saveWorldCreationValues(MinecraftServer server) {
        // Values are written only while the overworld data is not yet initialized, so an existing
        // world's file is left unchanged.
        if (server.getWorldData().overworldData().isInitialized()) {
            return;
        }

        // Every staged value triggers its own read-modify-write of that mod's world file.
        for (Map.Entry<String, Map<String, JsonPrimitive>> modValues : worldCreationValues.entrySet()) {
            for (Map.Entry<String, JsonPrimitive> value : modValues.getValue().entrySet()) {
                writeWorldConfigValue(server, modValues.getKey(), value.getKey(), value.getValue());
            }
        }
    }

    private static void putWorldCreationValue(String modid, String key, JsonPrimitive value) {
        // The inner map is created on the first value for a mod; a later value for the same key
        // replaces the earlier one.
        Map<String, JsonPrimitive> modValues = worldCreationValues.get(modid);
        if (modValues == null) {
            modValues = new ConcurrentHashMap<>();
            worldCreationValues.put(modid, modValues);
        }

        modValues.put(key, value);
    }

    /**
     * Linear scan in which the first entry with a matching name wins; the raw value's Java type
     * decides which typed getter accepts it.
     */
    private static Object getLoadedConfigValue(String modid, String key) {
        DuskConfigMod configMod = getEnabledConfigMod(modid);
        if (configMod == null) {
            return null;
        }

        for (DuskConfigEntry entry : configMod.entries) {
            if (entry.getName().equals(key)) {
                return entry.getValue();
            }
        }

        return null;
    }

    private static JsonElement getWorldConfigValue(MinecraftServer server, String modid, String key) {
        // When the mod is disabled, world values are ignored as well, so the typed getters return
        // their fallback.
        if (getEnabledConfigMod(modid) == null) {
            return null;
        }

        // A missing or unreadable file gives null for every key.
        JsonObject worldConfigJson = getWorldConfigJson(server, modid);
        return worldConfigJson == null ? null : worldConfigJson.get(key);
    }

    private static DuskConfigMod getEnabledConfigMod(String modid) {
        DuskConfigMod configMod = DuskConfigMod.configMods.get(modid);
        // A mod counts as disabled if it is unregistered, has its isDisabled flag set, or is
        // switched off in DuskConfigModToggles.
        if (configMod == null || configMod.isDisabled || DuskConfigModToggles.isDisabledCybezaMod(modid)) {
            return null;
        }

        return configMod;
    }

    /**
     * A missing file gives an empty object, an unreadable one null.
     */
    private static JsonObject getWorldConfigJson(MinecraftServer server, String modid) {
        Path worldConfigPath = getWorldConfigPath(server, modid);
        if (!Files.isRegularFile(worldConfigPath)) {
            return new JsonObject();
        }

        try {
            return readConfigJson(worldConfigPath);
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeWorldConfigValue(MinecraftServer server, String modid, String key, JsonPrimitive value) {
        JsonObject worldConfigJson = getWorldConfigJson(server, modid);
        // An unreadable file is left as it is, so the values it holds are not erased.
        if (worldConfigJson == null) {
            Constants.LOG.warn("Unable to read " + getWorldConfigPath(server, modid) + ", so " + key + " was not saved.");
            return;
        }

        worldConfigJson.add(key, value);

        File worldConfigFile = getWorldConfigPath(server, modid).toFile();
        // Creates the data/<modid> folders before writing; its result is not checked.
        worldConfigFile.getParentFile().mkdirs();
        writeJsonFile(worldConfigFile, worldConfigJson);
    }

    private static void writeJsonFile(File file, JsonObject json) {
        try {
            // Replaces the entire file with pretty-printed UTF-8 JSON.
            PrintWriter writer = new PrintWriter(file, StandardCharsets.UTF_8);
            writer.println(new GsonBuilder().setPrettyPrinting().create().toJson(json));
            writer.close();
        } catch (IOException exception) {
            Constants.LOG.warn("Unable to save " + file + " (" + exception.getMessage() + ").");
        }
    }

    private static Path getWorldConfigPath(MinecraftServer server, String modid) {
        // Example: world path W and modid "abc" give W/data/abc/config.json.
        return Path.of(WorldFunctions.getWorldPath(server), "data", modid, "config.json");
    }

    public static List<String> getRawConfigValues(String modid) {
        return getRawConfigValues(modid, false);
    }

    /**
     * Produces lines such as "Max": 5 and "Name": "x" from {"Max": {"value": 5}, "Name": "x"}, in
     * the JsonObject's insertion order; only string primitives are re-quoted, while other values
     * keep their string or JSON form.
     */
    public static List<String> getRawConfigValues(String modid, boolean tve) {
        DuskConfigMigration.moveToCybezaConfigDirectory(modid);

        List<String> values = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : getConfigJson(getConfigDirectoryPath(tve), modid).entrySet()) {
            // The "//" key is skipped, so it never appears among the values.
            if (entry.getKey().equals("//")) {
                continue;
            }

            JsonElement value = getEntryValue(entry.getValue());
            String rawValue = getValueString(value);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                rawValue = "\"" + rawValue + "\"";
            }

            values.add("\"" + entry.getKey() + "\": " + rawValue);
        }

        return values;
    }

    public static HashMap<String, String> getDictValues(String modid) {
        return getDictValues(modid, false);
    }

    /**
     * With tve set, files are read from the TVE subfolder of the config directory.
     */
    public static HashMap<String, String> getDictValues(String modid, boolean tve) {
        DuskConfigMigration.moveToCybezaConfigDirectory(modid);
        return getConfigValues(getConfigDirectoryPath(tve), modid);
    }

    public static boolean isModEnabled(String modid) {
        return isModEnabled(DataFunctions.getGameConfigDirectoryPath(), modid);
    }

    public static boolean isModEnabled(Path gameConfigDirectory, String modid) {
        // Whether the mod is bundled comes from Services.MODLOADER.isJarJard.
        return isModEnabled(gameConfigDirectory, modid, Services.MODLOADER.isJarJard(modid));
    }

    public static boolean isModEnabled(Path gameConfigDirectory, String modid, boolean isBundled) {
        // Migration against the given directory runs before DuskConfigModToggles.syncModSwitches,
        // which supplies the result.
        DuskConfigMigration.moveToCybezaConfigDirectory(gameConfigDirectory, modid);

        return DuskConfigModToggles.syncModSwitches(gameConfigDirectory, modid, isBundled);
    }

    /**
     * Returns null when the file has no "Enable " key, so callers can tell an absent switch from
     * an off one; any value other than a case-insensitive "false", including "" or "no", counts as
     * enabled.
     */
    public static Boolean getModEnableValue(Path configDirectory, String modid) {
        JsonObject json = getConfigJson(configDirectory, modid);
        String enableKey = getModEnableKey(json);
        if (enableKey == null) {
            return null;
        }

        return !getValueString(getEntryValue(json.get(enableKey))).equalsIgnoreCase("false");
    }

    public static String getModEnableKey(String modid) {
        return getModEnableKey(DataFunctions.getConfigDirectoryPath(), modid);
    }

    public static String getModEnableKey(Path configDirectory, String modid) {
        return getModEnableKey(getConfigJson(configDirectory, modid));
    }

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

    /**
     * <strong>This function is used for config option to see if it matches one or more values and their amounts.</strong>
     * <p></p>
     */
    public static List<IdAmount> getIdAmounts(String idList) {
        // Keeps the input order and duplicates, and drops entries whose parsed id is empty.
        List<IdAmount> idAmounts = new ArrayList<>();

        for (String rawEntry : idList.split(",")) {
            IdAmount idAmount = new IdAmount(rawEntry);
            if (!idAmount.id.isEmpty()) {
                idAmounts.add(idAmount);
            }
        }

        return idAmounts;
    }

    public static IdBounds getBounds(String boundsValue) {
        return new IdBounds(boundsValue);
    }

    public static HashMap<String, IdBounds> getIdBounds(String idList) {
        HashMap<String, IdBounds> boundsPerId = new HashMap<>();

        for (String rawEntry : idList.split(",")) {
            // An entry is skipped unless its position text passes IdBounds.isValidBoundsText; a
            // later entry for the same id overwrites an earlier one.
            if (!IdBounds.isValidBoundsText(DuskConfigEntry.getPositionText(rawEntry))) {
                continue;
            }

            IdBounds idBounds = new IdBounds(rawEntry);
            if (!idBounds.id.isEmpty()) {
                boundsPerId.put(idBounds.id, idBounds);
            }
        }

        return boundsPerId;
    }

    public static HashMap<String, Integer> getIdColours(String idList) {
        HashMap<String, Integer> coloursPerId = new HashMap<>();

        for (String rawEntry : idList.split(",")) {
            // Entries without "=" are skipped; a colour result of -1 is treated as invalid, and a
            // later entry for the same id overwrites an earlier one.
            if (!rawEntry.contains("=")) {
                continue;
            }

            String id = DuskConfigEntry.getPositionEntryId(rawEntry);
            int colour = ColourFunctions.getRgbColourFromParts(DuskConfigEntry.getPositionText(rawEntry));
            if (id.isEmpty() || colour == -1) {
                continue;
            }

            coloursPerId.put(id, colour);
        }

        return coloursPerId;
    }

    public static BlockPos getCoordinates(String coordinatesValue) {
        return new IdCoordinates(coordinatesValue).pos;
    }

    public static HashMap<String, BlockPos> getIdCoordinates(String idList) {
        HashMap<String, BlockPos> coordinatesPerId = new HashMap<>();

        for (String rawEntry : idList.split(",")) {
            // No position validation is done here; duplicates of an id keep the last position.
            IdCoordinates idCoordinates = new IdCoordinates(rawEntry);
            if (!idCoordinates.id.isEmpty()) {
                coordinatesPerId.put(idCoordinates.id, idCoordinates.pos);
            }
        }

        return coordinatesPerId;
    }

    public static List<String> getEnabledOrderKeys(String orderValue) {
        List<String> enabledKeys = new ArrayList<>();

        for (String rawKey : orderValue.split(",")) {
            String key = rawKey.strip().toLowerCase(Locale.ROOT);
            // Keys starting with "-" are treated as disabled and dropped; "a, -b, C" gives [a, c].
            if (key.isEmpty() || key.startsWith("-")) {
                continue;
            }

            enabledKeys.add(key);
        }

        return enabledKeys;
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

    public static boolean isBundleModId(String modid) {
        return modid.startsWith("cybeza") && modid.contains("bundle");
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

    /**
     * A missing or unreadable file gives an empty map.
     */
    public static HashMap<String, String> getConfigValues(Path configDirectory, String modid) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : getConfigJson(configDirectory, modid).entrySet()) {
            if (entry.getKey().equals("//")) {
                continue;
            }

            values.put(entry.getKey(), getValueString(getEntryValue(entry.getValue())));
        }

        return values;
    }

    private static JsonObject getConfigJson(Path configDirectory, String modid) {
        // The .json5 file is preferred; if neither file exists, the read fails and an empty object
        // is returned.
        Path configPath = configDirectory.resolve(modid + ".json5");
        if (!Files.isRegularFile(configPath)) {
            configPath = configDirectory.resolve(modid + ".json");
        }

        try {
            return readConfigJson(configPath);
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String getModEnableKey(JsonObject json) {
        // Returns the first key in insertion order that starts with "Enable ", with a capital E
        // and a trailing space.
        for (String key : json.keySet()) {
            if (key.startsWith("Enable ")) {
                return key;
            }
        }

        return null;
    }

    private static Path getConfigDirectoryPath(boolean tve) {
        if (tve) {
            return DataFunctions.getConfigDirectoryPath().resolve(tveConfigFolderName);
        }

        return DataFunctions.getConfigDirectoryPath();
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
