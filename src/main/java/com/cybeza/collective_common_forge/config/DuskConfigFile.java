/*
 * Loads and saves a mod's settings as JSON: the root holds a "//" header, and each entry is an
 * object with an optional "//" comment and a "value". load chooses between the list-only,
 * disabled, missing-file, unreadable-file and normal paths. In the normal path each entry is
 * parsed by readValue, missing or rejected values fall back to defaults, and the file is rewritten
 * whenever anything had to be corrected. write and writeValue serialise through getJsonEntry and
 * writeJson, and reload checks that the file parses, then runs load between
 * DuskConfigSync.restoreOwnValues and applyServerValues.
 */
package com.cybeza.collective_common_forge.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.cybeza.collective_common_forge.data.Constants;
import com.cybeza.collective_common_forge.functions.ColourFunctions;
import com.cybeza.collective_common_forge.functions.ConfigFunctions;
import com.cybeza.collective_common_forge.functions.DataFunctions;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class DuskConfigFile {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    /**
     * @hidden
     */
    public static void load(DuskConfigMod mod) {
        // List-only mods take just their enabled state from the game config list and never read or
        // write their own file.
        if (mod.isListOnly) {
            mod.enableEntry.setValue(!DuskConfigModToggles.isDisabledInList(DataFunctions.getGameConfigDirectoryPath(), mod.modid));
            return;
        }
        if (mod.isDisabled) {
            // Disabled mods read only the enable entry; every other entry keeps its current value.
            loadEnableValue(mod);
            return;
        }

        boolean shouldWrite = DuskConfigMigration.importOldConfigFiles(mod);

        // With no file, every entry is marked as new, reset to its default and written out.
        if (!Files.exists(mod.path)) {
            for (DuskConfigEntry entry : mod.entries) {
                mod.entriesNewInFile.add(entry.getName());
            }
            resetValues(mod);
            write(mod);
            return;
        }

        JsonObject root;

        try {
            root = ConfigFunctions.readConfigJson(mod.path);
        } catch (Exception ex) {
            // The file exists but cannot be read, so fall back to defaults. The unreadable file
            // is moved aside instead of saved over. Only if it cannot be moved is it left untouched.
            resetValues(mod);
            Path backup = mod.path.resolveSibling(mod.modid + ".json.unreadable");

            try {
                Files.move(mod.path, backup, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException moveEx) {
                Constants.LOG.warn("[" + mod.name + "] Unable to read " + mod.path.getFileName() + " (" + ex.getMessage() + ") and unable to keep a copy of it, so it was left untouched. The default settings are used until it is fixed.");
                return;
            }

            Constants.LOG.warn("[" + mod.name + "] Unable to read " + mod.path.getFileName() + " (" + ex.getMessage() + "). It was kept as " + backup.getFileName() + " and a default config was written.");
            write(mod);
            return;
        }

        if (DuskConfigMigration.addMergedOldSettings(mod, root)) {
            shouldWrite = true;
        }

        // Root keys other than the header; if this differs from the number of matched entries,
        // stale keys are present and the rewrite drops them. With keys "//", "a" and "old", where
        // only "a" matches, 2 ≠ 1 triggers a write.
        int entryCount = root.size();

        if (root.has("//")) {
            entryCount--;

            // A changed or missing header also forces a rewrite.
            if (!getFileHeader(mod).equals(ConfigFunctions.getValueString(root.get("//")))) {
                shouldWrite = true;
            }
        } else {
            shouldWrite = true;
        }

        int foundCount = 0;

        for (DuskConfigEntry entry : mod.entries) {
            JsonElement element = root.get(entry.getName());

            if (element == null) {
                mod.entriesNewInFile.add(entry.getName());
                entry.resetValue();
                shouldWrite = true;
                continue;
            }

            foundCount++;

            if (readValue(entry, ConfigFunctions.getEntryValue(element))) {
                // Even an accepted value forces a rewrite when ConfigFunctions.isNestedEntry
                // rejects the element, so write can store it in the layout that getJsonEntry
                // produces.
                if (!ConfigFunctions.isNestedEntry(element)) {
                    shouldWrite = true;
                }
            } else {
                entry.resetValue();
                shouldWrite = true;
            }
        }

        if (shouldWrite || foundCount != entryCount) {
            write(mod);
        }
    }

    /**
     * @hidden
     */
    public static void write(DuskConfigMod mod) {
        if (mod.isListOnly) {
            return;
        }
        if (mod.isDisabled) {
            // For a disabled mod only the enable key is replaced, and the rest of the file is kept
            // as it is.
            writeValue(mod, mod.enableEntry);
            return;
        }
        DuskConfigSync.keepEditedValuesAsOwn(mod);

        JsonObject root = new JsonObject();

        // JsonObject keeps insertion order, so the header comes first and the entries follow in
        // mod.entries order.
        root.addProperty("//", getFileHeader(mod));

        for (DuskConfigEntry entry : mod.entries) {
            root.add(entry.getName(), getJsonEntry(entry));
        }

        writeJson(mod, root);
    }

    private static void loadEnableValue(DuskConfigMod mod) {
        try {
            // Any read or parse failure is ignored, and the enable entry keeps its current value.
            JsonElement element = ConfigFunctions.readConfigJson(mod.path).get(mod.enableEntry.getName());

            if (element != null) {
                readValue(mod.enableEntry, ConfigFunctions.getEntryValue(element));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * @hidden
     */
    public static void writeValue(DuskConfigMod mod, DuskConfigEntry entry) {
        if (mod.isListOnly) {
            return;
        }

        JsonObject root;

        try {
            // Read-modify-write of a single key: other keys are kept, and if the file cannot be
            // read nothing is written.
            root = ConfigFunctions.readConfigJson(mod.path);
        } catch (Exception ex) {
            Constants.LOG.warn("[" + mod.name + "] Unable to read " + mod.path.getFileName() + " (" + ex.getMessage() + "), so " + entry.getName() + " was not saved.");
            return;
        }

        root.add(entry.getName(), getJsonEntry(entry));
        writeJson(mod, root);
    }

    /**
     * @hidden
     */
    public static boolean reload(DuskConfigMod mod) {
        // A missing file is allowed, since load creates it; an unreadable one returns false before
        // any value is touched.
        if (Files.exists(mod.path)) {
            try {
                ConfigFunctions.readConfigJson(mod.path);
            } catch (Exception ignored) {
                return false;
            }
        }

        DuskConfigSync.restoreOwnValues(mod);
        load(mod);
        DuskConfigSync.applyServerValues(mod);

        return true;
    }

    /**
     * @hidden
     */
    private static JsonObject getJsonEntry(DuskConfigEntry entry) {
        JsonObject jsonEntry = new JsonObject();
        String comment = entry.getComment();

        if (!comment.isEmpty()) {
            jsonEntry.addProperty("//", comment);
        }
        // The saved value comes from DuskConfigSync.getValueToSave, not directly from
        // entry.getValue.
        jsonEntry.add("value", gson.toJsonTree(DuskConfigSync.getValueToSave(entry)));

        return jsonEntry;
    }

    /**
     * @hidden
     */
    private static void writeJson(DuskConfigMod mod, JsonObject root) {
        try {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);

            // Setting an indent makes the output pretty-printed with tabs.
            jsonWriter.setIndent("\t");

            gson.toJson(root, jsonWriter);
            // Missing parent directories are created; any IOException is logged, not rethrown.
            Files.createDirectories(mod.path.getParent());
            Files.writeString(mod.path, writer.toString());
        } catch (IOException ex) {
            Constants.LOG.warn("[" + mod.name + "] Unable to save " + mod.path.getFileName() + " (" + ex.getMessage() + ").");
        }
    }

    /**
     * @hidden
     */
    private static String getFileHeader(DuskConfigMod mod) {
        return "These settings are easier to change in-game! Mod List -> " + mod.name + " -> Config";
    }

    private static void resetValues(DuskConfigMod mod) {
        for (DuskConfigEntry entry : mod.entries) {
            entry.resetValue();
        }
    }

    /**
     * Returns false without setting anything when the value is rejected, and load then resets the
     * entry. Options are matched by name through findOption, so an enum value in any case is
     * accepted.
     */
    static boolean readValue(DuskConfigEntry entry, JsonElement element) {
        if (entry.hasOptions()) {
            String option = entry.findOption(ConfigFunctions.getValueString(element));

            if (option == null) {
                return false;
            }
            entry.setOption(option);
            return true;
        }

        Object value;

        try {
            // Parsed to the field's generic type, so a List<String> field yields a list of
            // strings; a parse error counts as rejection.
            value = gson.fromJson(element, entry.getGenericType());
        } catch (Exception ignored) {
            return false;
        }

        if (value == null) {
            return false;
        }
        if (value instanceof Number number && !entry.isValidNumber(number)) {
            return false;
        }

        if (entry.isRgb()) {
            int rgbColour = ColourFunctions.getRgbColour(String.valueOf(value));

            if (rgbColour == -1) {
                return false;
            }
            // RGB text is replaced by its canonical form from getRgbString.
            value = ColourFunctions.getRgbString(rgbColour);
        }

        boolean isPositionEntry = entry.isBounds() || entry.isCoordinates();

        if (isPositionEntry && !entry.isValidPositionText(String.valueOf(value))) {
            return false;
        }
        entry.setValue(value);

        if (entry.hasRegistry()) {
            // Re-joining cleans the stored id text, so "a, ,b" becomes "a,b".
            entry.setIdList(entry.getIdList());
        }
        if (entry.hasOrder()) {
            entry.setOrderList(entry.getOrderList());
        }
        return true;
    }
}
