/*
 * Keeps a mod's JSON config file and its entries' values in step. load reads the file, checks each
 * entry through readValue and resets entries that are missing or invalid. It rewrites the file
 * when the header, an entry's shape or the set of keys differs. write builds the whole file from
 * the current values, and writeValue replaces one entry in the file as it is. reload restores own
 * values before loading and applies server values afterwards through DuskConfigSync.
 */
package com.cybeza.collective_common_fabric.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.cybeza.collective_common_fabric.data.Constants;
import com.cybeza.collective_common_fabric.functions.ColourFunctions;
import com.cybeza.collective_common_fabric.functions.ConfigFunctions;
import com.cybeza.collective_common_fabric.functions.DataFunctions;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes the JSON config file of a config mod. Every written file starts with a
 * comment about the in-game config screen, and every entry holds its comment and its value.
 */
public class DuskConfigFile
{
    /**
     * HTML escaping is off so characters such as '<' and '=' in comments and values are written as
     * they are.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Reads the config file and loads the settings into the config object. Missing or invalid
     * entries get their defaults, missing ones are remembered as new, and the file is written
     * again when it differs from the settings.
     */
    public static void load(DuskConfigMod configMod)
    {
        // List-only mods keep no file of their own; their enable state comes from the shared
        // toggle list.
        if(configMod.isListOnly)
        {
            configMod.enableEntry.setValue(!DuskConfigModToggles.isDisabledInList(DataFunctions.getGameConfigDirectoryPath(), configMod.modid));
            return;
        }

        if(configMod.isDisabled)
        {
            loadEnableValue(configMod);
            return;
        }

        // Importing old files can change settings, in which case the file must be written even if
        // it reads cleanly.
        boolean needsWrite = DuskConfigMigration.importOldConfigFiles(configMod);

        // With no file, every entry counts as new, and a full default file is written.
        if(!Files.exists(configMod.path))
        {
            for(DuskConfigEntry configEntry : configMod.entries)
            {
                configMod.entriesNewInFile.add(configEntry.getName());
            }

            resetValues(configMod);
            write(configMod);

            return;
        }

        JsonObject configJson;

        try
        {
            configJson = ConfigFunctions.readConfigJson(configMod.path);
        }
        catch(Exception exception)
        {
            resetValues(configMod);

            // Renaming the unreadable file keeps its content before the default file is written
            // over the same path.
            Path unreadablePath = configMod.path.resolveSibling(configMod.modid + ".json.unreadable");

            try
            {
                Files.move(configMod.path, unreadablePath, StandardCopyOption.REPLACE_EXISTING);
            }
            catch(IOException ignored)
            {
                Constants.LOG.warn("[" + configMod.name + "] Unable to read " +
                        configMod.path.getFileName() + " (" + exception.getMessage() + ") " +
                        "and unable to keep a copy of it, so it was left untouched. The default " +
                        "settings are used until it is fixed.");

                // No write here, so a file that cannot be read or moved is never overwritten.
                return;
            }

            Constants.LOG.warn("[" + configMod.name + "] Unable to read " +
                    configMod.path.getFileName() + " (" + exception.getMessage() + "). It was " +
                    "kept as " + unreadablePath.getFileName() + " and a default config was " +
                    "written.");

            write(configMod);
            return;
        }

        if(DuskConfigMigration.addMergedOldSettings(configMod, configJson))
            needsWrite = true;

        // Counts the top level keys so that keys no entry asks for can be found; the "//" header
        // is not counted.
        int jsonSize = configJson.size();

        if(configJson.has("//"))
        {
            jsonSize--;

            // A changed mod name or header text makes the file be written again.
            if(!getFileHeader(configMod).equals(ConfigFunctions.getValueString(configJson.get("//"))))
                needsWrite = true;
        }
        else needsWrite = true;

        // Example: a file with the header and three keys, of which two match entries, gives
        // jsonSize 3 and foundCount 2, so it is written and the extra key is dropped.
        int foundCount = 0;

        for(DuskConfigEntry configEntry : configMod.entries)
        {
            JsonElement jsonEntry = configJson.get(configEntry.getName());

            if(jsonEntry == null)
            {
                configMod.entriesNewInFile.add(configEntry.getName());
                configEntry.resetValue();

                needsWrite = true;
                continue;
            }

            foundCount++;

            if(!readValue(configEntry, ConfigFunctions.getEntryValue(jsonEntry)))
            {
                configEntry.resetValue();

                needsWrite = true;
                continue;
            }

            // An entry that read correctly but does not have the nested comment and value shape is
            // written again in that shape.
            if(!ConfigFunctions.isNestedEntry(jsonEntry))
                needsWrite = true;
        }

        if(needsWrite || foundCount != jsonSize)
            write(configMod);
    }

    /**
     * Writes all settings to the file. A disabled mod only writes its enable value.
     */
    public static void write(DuskConfigMod configMod)
    {
        if(configMod.isListOnly)
            return;

        if(configMod.isDisabled)
        {
            // A disabled mod updates only its enable entry, so the other settings in the file stay
            // as they were.
            writeValue(configMod, configMod.enableEntry);
            return;
        }

        // Runs before the JSON is built, and each entry then saves DuskConfigSync.getValueToSave
        // instead of its live value.
        DuskConfigSync.keepEditedValuesAsOwn(configMod);

        JsonObject configJson = new JsonObject();
        // Added first, so the header is the first key in the written object.
        configJson.addProperty("//", getFileHeader(configMod));

        for(DuskConfigEntry configEntry : configMod.entries)
        {
            configJson.add(configEntry.getName(), getJsonEntry(configEntry));
        }

        writeJson(configMod, configJson);
    }

    private static void loadEnableValue(DuskConfigMod configMod)
    {
        try
        {
            JsonObject configJson = ConfigFunctions.readConfigJson(configMod.path);
            JsonElement jsonEntry = configJson.get(configMod.enableEntry.getName());

            // Any read failure is ignored and the enable entry keeps its current value.
            if(jsonEntry != null)
                readValue(configMod.enableEntry, ConfigFunctions.getEntryValue(jsonEntry));
        }
        catch(Exception ignored)
        {
        }
    }

    /**
     * Writes one entry into the existing file, leaving the other entries as they are.
     */
    public static void writeValue(DuskConfigMod configMod, DuskConfigEntry configEntry)
    {
        if(configMod.isListOnly)
            return;

        JsonObject configJson;

        try
        {
            configJson = ConfigFunctions.readConfigJson(configMod.path);
        }
        catch(Exception exception)
        {
            Constants.LOG.warn("[" + configMod.name + "] Unable to read " +
                    configMod.path.getFileName() + " (" + exception.getMessage() + "), " +
                    "so " + configEntry.getName() + " was not saved.");

            return;
        }

        // Replaces or adds only this key; every other key in the file stays, including keys no
        // entry uses.
        configJson.add(configEntry.getName(), getJsonEntry(configEntry));
        writeJson(configMod, configJson);
    }

    /**
     * Reloads the settings from the file, restoring own values first and applying the server
     * values again afterwards.
     *
     * @return False if the file exists but can't be read.
     */
    public static boolean reload(DuskConfigMod configMod)
    {
        // Checking readability first returns false before load runs, because load would rename an
        // unreadable file and write defaults.
        if(Files.exists(configMod.path))
        {
            try
            {
                ConfigFunctions.readConfigJson(configMod.path);
            }
            catch(Exception exception)
            {
                return false;
            }
        }

        // Own values must come back before load, and server values must go on after it, so that
        // values read from the file are not mixed with server values.
        DuskConfigSync.restoreOwnValues(configMod);
        load(configMod);

        DuskConfigSync.applyServerValues(configMod);

        return true;
    }

    private static JsonObject getJsonEntry(DuskConfigEntry configEntry)
    {
        JsonObject jsonEntry = new JsonObject();

        String entryComment = configEntry.getComment();

        // An entry with an empty comment is written with only its value.
        if(!entryComment.isEmpty())
            jsonEntry.addProperty("//", entryComment);

        jsonEntry.add("value", gson.toJsonTree(DuskConfigSync.getValueToSave(configEntry)));
        return jsonEntry;
    }

    private static void writeJson(DuskConfigMod configMod, JsonObject configJson)
    {
        try
        {
            StringWriter stringWriter = new StringWriter();

            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // Tab indentation gives a readable, multi line file.
            jsonWriter.setIndent("\t");

            gson.toJson(configJson, jsonWriter);

            // Creates the config folder if it is missing; any IO failure is only logged and the
            // file stays as it was.
            Files.createDirectories(configMod.path.getParent());
            Files.writeString(configMod.path, stringWriter.toString());
        }
        catch(IOException exception)
        {
            Constants.LOG.warn("[" + configMod.name + "] Unable to save " +
                    configMod.path.getFileName() + " (" + exception.getMessage() + ").");
        }
    }

    private static String getFileHeader(DuskConfigMod configMod)
    {
        return "These settings are easier to change in-game! Mod List -> " + configMod.name + " -> Config";
    }

    private static void resetValues(DuskConfigMod configMod)
    {
        for(DuskConfigEntry configEntry : configMod.entries)
        {
            configEntry.resetValue();
        }
    }

    /**
     * Reads the value of one entry in a config file, checking it against the type and limits of
     * the entry.
     *
     * @return True if the data is in an expected format.
     */
    static boolean readValue(DuskConfigEntry configEntry, JsonElement value)
    {
        if(configEntry.hasOptions())
        {
            // Option entries are matched as text, ignoring case, and never go through Gson.
            String option = configEntry.findOption(ConfigFunctions.getValueString(value));

            if(option == null) return false;

            configEntry.setOption(option);
            return true;
        }

        Object jsonValue;

        try
        {
            // Any Gson failure, such as a string for an int or an object for a list, counts as an
            // invalid value.
            jsonValue = gson.fromJson(value, configEntry.getGenericType());
        }
        catch(Exception exception)
        {
            return false;
        }

        if(jsonValue == null)
            return false;
        // Numbers out of range are rejected, not clamped, so the caller resets the entry to its
        // default.
        if(jsonValue instanceof Number number && !configEntry.isValidNumber(number))
            return false;
        if(configEntry.isRgb())
        {
            // Colours are stored in the form ColourFunctions.getRgbString gives, whatever form the
            // file used.
            int colour = ColourFunctions.getRgbColour(String.valueOf(jsonValue));

            if(colour == -1) return false;

            jsonValue = ColourFunctions.getRgbString(colour);
        }

        boolean isPositionEntry = configEntry.isBounds() || configEntry.isCoordinates();

        if(isPositionEntry && !configEntry.isValidPositionText(String.valueOf(jsonValue)))
            return false;

        configEntry.setValue(jsonValue);

        // Registry lists are rebuilt through splitList, and order lists through getOrderList, so
        // the stored values are normalized after each read.
        if(configEntry.hasRegistry())
            configEntry.setIdList(configEntry.getIdList());
        if(configEntry.hasOrder())
            configEntry.setOrderList(configEntry.getOrderList());

        return true;
    }
}
