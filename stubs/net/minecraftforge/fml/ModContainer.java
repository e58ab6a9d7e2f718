// Stand-in for Forge's ModContainer: one loaded mod, its metadata and the extensions registered on it, such as its config screen.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModContainer {
    private final IModInfo modInfo;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    /** Registers the extension of this kind, replacing an earlier one; the supplier makes it whenever it is asked for. */
    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable((Supplier<T>) extensions.get(point)).map(Supplier::get);
    }
}
