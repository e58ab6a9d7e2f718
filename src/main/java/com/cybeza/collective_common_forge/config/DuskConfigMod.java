/*
 * One mod's config as the library keeps it: its entries in file order with the enable entry
 * first, the file they live in, and two states. A disabled mod reads and writes only its enable
 * value; a list-only mod has no file of its own and takes its enable value from the toggle list
 * (DuskConfigModToggles). configMods holds every registered mod by modid.
 */
package com.cybeza.collective_common_forge.config;

import com.cybeza.collective_common_forge.functions.DataFunctions;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DuskConfigMod {
    public static final Map<String, DuskConfigMod> configMods = new ConcurrentHashMap<>();

    public final String modid;
    public final String name;
    public final Path path;
    public final DuskConfigEntry enableEntry;
    public final List<DuskConfigEntry> entries = new ArrayList<>();
    /**
     * The names of the entries that a load found missing from the file.
     */
    public final Set<String> entriesNewInFile = new LinkedHashSet<>();
    public boolean isDisabled = false;
    public boolean isListOnly = false;

    public DuskConfigMod(String modid, String name, Path path) {
        this.modid = modid;
        this.name = name;
        this.path = path;
        this.enableEntry = new DuskConfigEntry("Enable " + name, List.of("Turns " + name + " on or off; a change takes effect after a restart."), true);
        this.entries.add(this.enableEntry);
    }

    /**
     * The entries the editor shows: only the enable entry for a disabled or list-only mod.
     */
    public List<DuskConfigEntry> getActiveEntries() {
        if (this.isDisabled || this.isListOnly) {
            return List.of(this.enableEntry);
        }
        return this.entries;
    }

    /**
     * The registered mod, or else a new list-only one, registered and named as in the toggle
     * list ("Enable Some Mod" names it "Some Mod"; the modid when the list doesn't name it).
     */
    public static DuskConfigMod addListOnlyMod(String modid) {
        return configMods.computeIfAbsent(modid, id -> {
            String listKey = DuskConfigModToggles.getListKey(DataFunctions.getGameConfigDirectoryPath(), id);
            String name = listKey == null ? id : listKey.strip().substring("Enable".length()).strip();
            DuskConfigMod mod = new DuskConfigMod(id, name, DataFunctions.getConfigDirectoryPath().resolve(id + ".json"));

            mod.isListOnly = true;
            return mod;
        });
    }
}
