// Stand-in for NeoForge's ModContainer: one loaded mod, its metadata and the extensions registered on it, such as its config screen.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ModContainer {
    private final IModInfo modInfo;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    /** Registers the extension of this kind, replacing an earlier one. */
    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
