/*
 * An extra config file of a mod: a text file in the library's config folder, beside the mod's
 * <modid>.json, shown on the editor's files tab. A mod declares each file once with register,
 * under a key of its own. The registry decides how the file is edited: "" for free text, a
 * registry name for a list of ids with one id a line, or "keyRegistry;valueRegistry" for map
 * lines such as "minecraft:oak_log;minecraft:zombie,minecraft:cow". After the editor saves the
 * file, the mod's onSave runs with the server the edit was made for, or null without one.
 */
package com.cybeza.collective_common_fabric.config;

import com.cybeza.collective_common_fabric.data.Constants;
import com.cybeza.collective_common_fabric.functions.DataFunctions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class DuskConfigCustomFile
{
    /** Each mod's files in the order it registered them. */
    private static final Map<String, List<DuskConfigCustomFile>> customFiles = new ConcurrentHashMap<>();

    private final String key;
    private final Path path;
    final String registry;
    private final String defaultText;
    private final Consumer<MinecraftServer> onSave;

    private DuskConfigCustomFile(String key, Path path, String registry, String defaultText, Consumer<MinecraftServer> onSave)
    {
        this.key = key;
        this.path = path;
        this.registry = registry;
        this.defaultText = defaultText;
        this.onSave = onSave;
    }

    /**
     * Writes the default text when the file doesn't exist yet, so a player can also edit it by
     * hand.
     */
    public static DuskConfigCustomFile register(String modid, String key, String fileName, String registry, String defaultText, Consumer<MinecraftServer> onSave)
    {
        DuskConfigCustomFile customFile = new DuskConfigCustomFile(key, DataFunctions.getConfigDirectoryPath().resolve(fileName), registry, defaultText, onSave);
        if (!Files.exists(customFile.path)) customFile.write(defaultText);

        // Registering a key again replaces its file, as DuskConfig.init replaces a mod.
        List<DuskConfigCustomFile> files = customFiles.computeIfAbsent(modid, id -> new CopyOnWriteArrayList<>());
        files.removeIf(file -> file.key.equals(key));
        files.add(customFile);
        return customFile;
    }

    public static List<DuskConfigCustomFile> getCustomFiles(String modid)
    {
        return customFiles.getOrDefault(modid, List.of());
    }

    /**
     * Null when the mod registered no file under the key.
     */
    public static DuskConfigCustomFile getCustomFile(String modid, String key)
    {
        for (DuskConfigCustomFile customFile : getCustomFiles(modid))
        {
            if (customFile.key.equals(key)) return customFile;
        }
        return null;
    }

    public String getKey()
    {
        return this.key;
    }

    /**
     * The file's text, or the default text when the file can't be read.
     */
    public String read()
    {
        try
        {
            return Files.readString(this.path);
        }
        catch (IOException exception)
        {
            return this.defaultText;
        }
    }

    void save(String text, MinecraftServer server)
    {
        write(text);
        this.onSave.accept(server);
    }

    private void write(String text)
    {
        try
        {
            Files.createDirectories(this.path.getParent());
            Files.writeString(this.path, text);
        }
        catch (IOException exception)
        {
            Constants.LOG.warn("Unable to save " + this.path + " (" + exception.getMessage() + ").");
        }
    }
}
