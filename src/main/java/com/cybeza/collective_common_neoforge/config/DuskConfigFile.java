/*
 * Loads and saves a mod's config as JSON, keeping each entry as an object with a "//" comment and
 * a "value", under a "//" header line. load handles three modes. A list-only mod reads its enabled
 * flag from the shared toggle list. A disabled mod reads only its enable entry. Otherwise old
 * files are migrated, each known key is applied through readValue, and the file is written back
 * whenever anything is missing, invalid, extra or out of date. write and writeValue serialise
 * through one Gson instance with tab indents. reload checks the file can be parsed before it
 * restores own values, loads, and reapplies server values, in that order.
 */
package com.cybeza.collective_common_neoforge.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.cybeza.collective_common_neoforge.data.Constants;
import com.cybeza.collective_common_neoforge.functions.ColourFunctions;
import com.cybeza.collective_common_neoforge.functions.ConfigFunctions;
import com.cybeza.collective_common_neoforge.functions.DataFunctions;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class DuskConfigFile
{
    /**
     * HTML escaping is off, so characters such as '<' or '=' in comments and values are written
     * literally.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void load(DuskConfigMod configMod)
    {
        if (configMod.isListOnly)
        {
            configMod.enableEntry.setValue(!DuskConfigModToggles.isDisabledInList(DataFunctions.getGameConfigDirectoryPath(), configMod.modid));
            return;
        }

        if (configMod.isDisabled)
        {
            loadEnableValue(configMod);
            return;
        }

        boolean rewrite = DuskConfigMigration.importOldConfigFiles(configMod);

        // A missing file marks every entry as new and writes the defaults.
        if (!Files.exists(configMod.path))
        {
            for (DuskConfigEntry entry : configMod.entries) configMod.entriesNewInFile.add(entry.getName());

            resetValues(configMod);
            write(configMod);
            return;
        }

        JsonObject jsonFile;

        try
        {
            jsonFile = ConfigFunctions.readConfigJson(configMod.path);
        }

        catch (Exception exception)
        {
            // Defaults are applied first, so they stay in effect even when the unreadable file
            // cannot be moved aside. A file kept earlier with the same name is replaced.
            resetValues(configMod);

            Path unreadableFile = configMod.path.resolveSibling(configMod.modid + ".json.unreadable");

            try
            {
                Files.move(configMod.path, unreadableFile, StandardCopyOption.REPLACE_EXISTING);
            }

            catch (IOException moveException)
            {
                Constants.LOG.warn("[" + configMod.name + "] Unable to read " + configMod.path.getFileName() + " (" + exception.getMessage() + ") and unable to keep a copy of it, so it was left untouched. The default settings are used until it is fixed.");
                return;
            }

            Constants.LOG.warn("[" + configMod.name + "] Unable to read " + configMod.path.getFileName() + " (" + exception.getMessage() + "). It was kept as " + unreadableFile.getFileName() + " and a default config was written.");
            write(configMod);
            return;
        }

        if (DuskConfigMigration.addMergedOldSettings(configMod, jsonFile)) rewrite = true;

        // Counts setting keys, leaving out the header. Example: a file with five settings of which
        // four match entries gives 5 versus 4, so it is rewritten and the extra key is dropped.
        int savedEntries = jsonFile.size();

        if (jsonFile.has("//"))
        {
            savedEntries--;

            // A changed header text also forces a rewrite.
            if (!getFileHeader(configMod).equals(ConfigFunctions.getValueString(jsonFile.get("//")))) rewrite = true;
        }

        else rewrite = true;

        int readEntries = 0;

        for (DuskConfigEntry entry : configMod.entries)
        {
            JsonElement jsonEntry = jsonFile.get(entry.getName());

            if (jsonEntry == null)
            {
                configMod.entriesNewInFile.add(entry.getName());
                entry.resetValue();
                rewrite = true;
                continue;
            }

            readEntries++;

            // An invalid stored value is replaced by the default, and the file is rewritten to
            // hold it.
            if (!readValue(entry, ConfigFunctions.getEntryValue(jsonEntry)))
            {
                entry.resetValue();
                rewrite = true;
                continue;
            }

            // Values that isNestedEntry does not report as nested are rewritten into the object
            // form.
            if (!ConfigFunctions.isNestedEntry(jsonEntry)) rewrite = true;
        }

        if (rewrite || readEntries != savedEntries) write(configMod);
    }

    public static void write(DuskConfigMod configMod)
    {
        if (configMod.isListOnly) return;

        if (configMod.isDisabled)
        {
            writeValue(configMod, configMod.enableEntry);
            return;
        }

        // getJsonEntry below takes each value from DuskConfigSync.getValueToSave rather than
        // directly from the entry.
        DuskConfigSync.keepEditedValuesAsOwn(configMod);

        JsonObject json = new JsonObject();
        json.addProperty("//", getFileHeader(configMod));

        for (DuskConfigEntry entry : configMod.entries) json.add(entry.getName(), getJsonEntry(entry));

        writeJson(configMod, json);
    }

    /**
     * Reads only the enable entry; any read failure leaves its current value.
     */
    private static void loadEnableValue(DuskConfigMod configMod)
    {
        try
        {
            JsonElement jsonEntry = ConfigFunctions.readConfigJson(configMod.path).get(configMod.enableEntry.getName());

            if (jsonEntry != null) readValue(configMod.enableEntry, ConfigFunctions.getEntryValue(jsonEntry));
        }

        catch (Exception ignored)
        {
        }
    }

    /**
     * Read-modify-write: other keys in the file are kept as they are. An unreadable file is never
     * overwritten here.
     */
    public static void writeValue(DuskConfigMod configMod, DuskConfigEntry entry)
    {
        if (configMod.isListOnly) return;

        JsonObject json;

        try
        {
            json = ConfigFunctions.readConfigJson(configMod.path);
        }

        catch (Exception exception)
        {
            Constants.LOG.warn("[" + configMod.name + "] Unable to read " + configMod.path.getFileName() + " (" + exception.getMessage() + "), so " + entry.getName() + " was not saved.");
            return;
        }

        json.add(entry.getName(), getJsonEntry(entry));
        writeJson(configMod, json);
    }

    public static boolean reload(DuskConfigMod configMod)
    {
        // A missing file is fine because load writes defaults; an unparseable one returns false
        // before any value is touched.
        if (Files.exists(configMod.path))
        {
            try
            {
                ConfigFunctions.readConfigJson(configMod.path);
            }

            catch (Exception exception)
            {
                return false;
            }
        }

        DuskConfigSync.restoreOwnValues(configMod);
        load(configMod);
        DuskConfigSync.applyServerValues(configMod);

        return true;
    }

    private static JsonObject getJsonEntry(DuskConfigEntry entry)
    {
        JsonObject json = new JsonObject();

        String comment = entry.getComment();
        // An empty comment is left out instead of written as "".
        if (!comment.isEmpty()) json.addProperty("//", comment);

        json.add("value", gson.toJsonTree(DuskConfigSync.getValueToSave(entry)));

        return json;
    }

    private static void writeJson(DuskConfigMod configMod, JsonObject json)
    {
        try
        {
            StringWriter body = new StringWriter();

            JsonWriter writer = new JsonWriter(body);
            writer.setIndent("\t");
            gson.toJson(json, writer);

            // Creates missing parent folders; a failed write is only logged, and the values in
            // memory stay as they are.
            Files.createDirectories(configMod.path.getParent());
            Files.writeString(configMod.path, body.toString());
        }

        catch (IOException exception)
        {
            Constants.LOG.warn("[" + configMod.name + "] Unable to save " + configMod.path.getFileName() + " (" + exception.getMessage() + ").");
        }
    }

    private static String getFileHeader(DuskConfigMod configMod)
    {
        return "These settings are easier to change in-game! Mod List -> " + configMod.name + " -> Config";
    }

    private static void resetValues(DuskConfigMod configMod)
    {
        for (DuskConfigEntry entry : configMod.entries) entry.resetValue();
    }

    /**
     * Option entries match case-insensitively; all others parse through Gson into the field's
     * generic type. Null, unparseable, out-of-range or non-finite numbers, bad colours and bad
     * position text all return false, which load answers with a reset.
     */
    static boolean readValue(DuskConfigEntry entry, JsonElement value)
    {
        if (entry.hasOptions())
        {
            String option = entry.findOption(ConfigFunctions.getValueString(value));

            if (option == null) return false;

            entry.setOption(option);
            return true;
        }

        Object readValue;

        try
        {
            readValue = gson.fromJson(value, entry.getGenericType());
        }

        catch (Exception exception)
        {
            return false;
        }

        if (readValue == null) return false;

        if (readValue instanceof Number number && !entry.isValidNumber(number)) return false;

        if (entry.isRgb())
        {
            int colour = ColourFunctions.getRgbColour(String.valueOf(readValue));
            if (colour == -1) return false;

            readValue = ColourFunctions.getRgbString(colour);
        }

        boolean isPositionEntry = entry.isBounds() || entry.isCoordinates();

        if (isPositionEntry && !entry.isValidPositionText(String.valueOf(readValue))) return false;

        entry.setValue(readValue);

        // Round-trips the id list through splitList, so a stored "a, ,b" becomes "a,b".
        if (entry.hasRegistry()) entry.setIdList(entry.getIdList());

        if (entry.hasOrder()) entry.setOrderList(entry.getOrderList());

        return true;
    }
}
