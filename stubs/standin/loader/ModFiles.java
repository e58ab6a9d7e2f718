// Stand-in for a mod loader's mod discovery: the mods and mixin configs that metadata files declare, and the mod classes.
package standin.loader;

import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * Reads the metadata files on the class path, and finds the classes that carry a loader's mod annotation, as a loader
 * scans a mod's files.
 */
public final class ModFiles {
    private ModFiles() {
    }

    /** A table of a metadata file, and the folder or jar that holds that file: its mod's own files. */
    public record ModTable(TomlTable table, Path root) {
    }

    /** The [[mods]] tables of every TOML metadata file with this name on the class path. */
    public static List<ModTable> readModTables(String metadataFile) {
        return readTables(metadataFile, "mods");
    }

    /** The mixin configs that the [[mixins]] tables (config="...") of every TOML metadata file with this name list. */
    public static List<String> readMixinConfigs(String metadataFile) {
        return readTables(metadataFile, "mixins").stream().map(mod -> mod.table().getString("config")).toList();
    }

    /** The mixin configs that the MixinConfigs attribute of every jar manifest on the class path names, as Forge reads it. */
    public static List<String> readManifestMixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModFiles.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
                try (InputStream stream = url.openStream()) {
                    String names = new Manifest(stream).getMainAttributes().getValue("MixinConfigs");
                    for (String name : names == null ? new String[0] : names.split(",")) {
                        configs.add(name.trim());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configs;
    }

    private static List<ModTable> readTables(String metadataFile, String key) {
        List<ModTable> tables = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModFiles.class.getClassLoader().getResources(metadataFile))) {
                try (InputStream stream = url.openStream()) {
                    TomlArray array = Toml.parse(new String(stream.readAllBytes(), StandardCharsets.UTF_8)).getArray(key);
                    for (int i = 0; array != null && i < array.size(); i++) {
                        tables.add(new ModTable(array.getTable(i), rootOf(url, metadataFile)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return tables;
    }

    /** The folder or jar on the class path whose file at this path the URL names. */
    public static Path rootOf(URL url, String path) throws IOException {
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                }
            }
            Path root = Path.of(uri);
            for (String ignored : path.split("/")) {
                root = root.getParent();
            }
            return root;
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The classes in the class path's folders that carry the annotation, found by its descriptor in the class file. */
    public static List<Class<?>> findAnnotatedClasses(Class<?> annotation) {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (URL url : Collections.list(annotation.getClassLoader().getResources(""))) {
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                classes.addAll(findAnnotatedClasses(Path.of(url.toURI()), descriptor, annotation.getClassLoader()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static List<Class<?>> findAnnotatedClasses(Path root, byte[] descriptor, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (indexOf(Files.readAllBytes(file), descriptor) >= 0) {
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
        }
        return classes;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
