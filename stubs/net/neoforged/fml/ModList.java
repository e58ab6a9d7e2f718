// Stand-in for NeoForge's ModList: the loaded mods, read from every META-INF/neoforge.mods.toml on the class path.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.tomlj.TomlTable;

import standin.loader.ModFiles;

public final class ModList {
    private static ModList instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    /**
     * In NeoForge the loader builds this list from the mod files it has located; this stub reads
     * the tables itself on the first call to get().
     */
    private ModList() {
        for (ModFiles.ModTable mod : ModFiles.readModTables("META-INF/neoforge.mods.toml")) {
            TomlTable table = mod.table();
            String modId = table.getString("modId");
            String displayName = table.getString("displayName", () -> modId);
            Optional<String> logoFile = Optional.ofNullable(table.getString("logoFile"));
            IModFileInfo owningFile = () -> path -> mod.root().resolve(String.join("/", path));
            mods.put(modId, new ModContainer(new IModInfo() {
                public String getModId() {
                    return modId;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public Optional<String> getLogoFile() {
                    return logoFile;
                }

                public IModFileInfo getOwningFile() {
                    return owningFile;
                }
            }));
        }
    }

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public List<IModInfo> getMods() {
        List<IModInfo> infos = new ArrayList<>();
        mods.values().forEach(container -> infos.add(container.getModInfo()));
        return infos;
    }
}
