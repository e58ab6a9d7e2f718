// Stand-in for Fabric Loader's ModContainer: a loaded mod, its metadata, its files and the mod whose jar it came nested in.
package net.fabricmc.loader.api;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Optional;

public final class ModContainer {
    private final ModMetadata metadata;
    private final ModContainer containingMod;

    ModContainer(ModMetadata metadata, ModContainer containingMod) {
        this.metadata = metadata;
        this.containingMod = containingMod;
    }

    public ModMetadata getMetadata() {
        return metadata;
    }

    public Optional<ModContainer> getContainingMod() {
        return Optional.ofNullable(containingMod);
    }

    public Optional<Path> findPath(String file) {
        URL url = ModContainer.class.getClassLoader().getResource(file);
        try {
            return url == null || !"file".equals(url.getProtocol()) ? Optional.empty() : Optional.of(Path.of(url.toURI()));
        } catch (URISyntaxException e) {
            return Optional.empty();
        }
    }
}
