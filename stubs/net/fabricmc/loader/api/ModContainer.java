// Stand-in for Fabric Loader's ModContainer: a loaded mod, its metadata, its files and the mod whose jar it came nested in.
package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public final class ModContainer {
    private final ModMetadata metadata;
    private final Path root;
    private final ModContainer containingMod;

    ModContainer(ModMetadata metadata, Path root, ModContainer containingMod) {
        this.metadata = metadata;
        this.root = root;
        this.containingMod = containingMod;
    }

    public ModMetadata getMetadata() {
        return metadata;
    }

    public Optional<ModContainer> getContainingMod() {
        return Optional.ofNullable(containingMod);
    }

    /** The file at this path in the mod's own folder or jar, if it has one. */
    public Optional<Path> findPath(String file) {
        return Optional.of(root.resolve(file)).filter(Files::exists);
    }
}
