/*
 * The editor's row for an extra config file: its text as an entry, named by the file's key. A
 * file without a registry is free text, edited line by line on the text screen. A file with a
 * registry is a list of lines, one id or one "key;values" map line each, edited on the id picker;
 * a map line's values open a nested picker of the value registry. The text it starts from, the
 * file's or the server's, is the entry's default, so isDefault means unchanged and only changed
 * files are saved or sent.
 */
package com.cybeza.collective_common_neoforge.config;

import com.cybeza.collective_common_neoforge.functions.StringFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class DuskConfigCustomFileEntry extends DuskConfigEntry
{
    public final DuskConfigCustomFile customFile;

    public DuskConfigCustomFileEntry(DuskConfigCustomFile customFile)
    {
        this(customFile, customFile.read());
    }

    public DuskConfigCustomFileEntry(DuskConfigCustomFile customFile, String text)
    {
        super(customFile.getKey(), new ArrayList<>(), StringFunctions.getTextBefore(customFile.registry, ";"), "", false, customFile.registry.isEmpty(), getCleanText(customFile.registry, text));
        this.customFile = customFile;
    }

    /**
     * Lines of a list or map are stripped and blank ones dropped, so an unedited file comes back
     * from the picker as the same text.
     */
    private static String getCleanText(String registry, String text)
    {
        if (registry.isEmpty()) return text;
        return String.join("\n", getLines(text));
    }

    private static List<String> getLines(String text)
    {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\\R"))
        {
            if (!line.isBlank()) lines.add(line.strip());
        }
        return lines;
    }

    @Override
    public boolean isIdMap()
    {
        return this.customFile.registry.contains(";");
    }

    /** One id or map line per line of the file. */
    @Override
    public List<String> getIdList()
    {
        return getLines(getText());
    }

    @Override
    public void setIdList(List<String> list)
    {
        setValue(String.join("\n", list));
    }

    /**
     * The values of one map line, as ids of the value registry; onChange gets them joined with
     * commas.
     */
    public DuskConfigValueEntry getMapValueEntry(String displayName, String values, Consumer<String> onChange)
    {
        return new DuskConfigValueEntry(displayName, StringFunctions.getTextAfter(this.customFile.registry, ";"), false, values, onChange);
    }

    /**
     * Writes the text to the file, then tells the mod; server is null when there is none.
     */
    public void save(MinecraftServer server)
    {
        this.customFile.save(getText(), server);
    }
}
