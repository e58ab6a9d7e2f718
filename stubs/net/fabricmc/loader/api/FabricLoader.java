// Stand-in for Fabric Loader's FabricLoader: the game and config directories, and the mods that every fabric.mod.json declares.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import standin.loader.ModFiles;

/**
 * The game directory is taken from the setting -DgameDir (default "run"), the mod list from every fabric.mod.json on
 * the class path.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                try (var reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    ModContainer container = new ModContainer(new ModMetadata(JsonParser.parseReader(reader).getAsJsonObject()), ModFiles.rootOf(file, "fabric.mod.json"));
                    // A repeated mod id overwrites the earlier mod here without error; the real
                    // loader refuses to start.
                    mods.put(container.getMetadata().getId(), container);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("gameDir", "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** Creates the classes that the mods' metadata name under this entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            JsonObject declared = mod.getMetadata().getJson().getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) {
                continue;
            }
            for (var name : declared.getAsJsonArray(key)) {
                try {
                    // Each entry must be a class-name string with a public no-argument
                    // constructor; the real loader also takes adapter objects and method or field
                    // references.
                    entrypoints.add(type.cast(Class.forName(name.getAsString(), true, type.getClassLoader()).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Entrypoint " + name + " of " + mod.getMetadata().getId(), e);
                }
            }
        }
        return entrypoints;
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods.values());
    }
}
