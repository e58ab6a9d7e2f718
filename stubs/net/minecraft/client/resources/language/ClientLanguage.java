// Stand-in for Minecraft's ClientLanguage: the client's texts, English from a few vanilla strings and every assets/*/lang/en_us.json.
package net.minecraft.client.resources.language;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;

public class ClientLanguage extends Language {
    /** The vanilla English texts that the screens show. */
    private static final Map<String, String> VANILLA = Map.ofEntries(
        Map.entry("chat.link.confirm", "Are you sure you want to open the following website?"),
        Map.entry("controls.reset", "Reset"),
        Map.entry("createWorld.tab.game.title", "Game"),
        Map.entry("createWorld.tab.more.title", "More"),
        Map.entry("createWorld.tab.world.title", "World"),
        Map.entry("gui.cancel", "Cancel"),
        Map.entry("gui.done", "Done"),
        Map.entry("gui.no", "No"),
        Map.entry("gui.none", "None"),
        Map.entry("gui.recipebook.search_hint", "Search..."),
        Map.entry("gui.yes", "Yes"),
        Map.entry("options.generic_value", "%s: %s"),
        Map.entry("options.guiScale", "GUI Scale"),
        Map.entry("options.guiScale.auto", "Auto"),
        Map.entry("options.off", "OFF"),
        Map.entry("options.on", "ON"),
        Map.entry("pack.selected.title", "Selected"),
        Map.entry("selectWorld.allowCommands", "Allow Commands"),
        Map.entry("selectWorld.bonusItems", "Bonus Chest"),
        Map.entry("selectWorld.create", "Create New World"),
        Map.entry("selectWorld.edit", "Edit"),
        Map.entry("selectWorld.enterName", "World Name"),
        Map.entry("selectWorld.enterSeed", "Seed for the World Generator"),
        Map.entry("selectWorld.mapFeatures", "Generate Structures")
    );

    private final Map<String, String> storage;

    private ClientLanguage(Map<String, String> storage) {
        this.storage = storage;
    }

    /**
     * Takes no arguments and reads only English from the class path here, whereas Minecraft loads
     * the chosen languages, en_us first, from the resource manager's packs.
     */
    public static ClientLanguage loadFrom() {
        return new ClientLanguage(loadFromClassPath());
    }

    @Override
    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    @Override
    public boolean has(String key) {
        return storage.containsKey(key);
    }

    /** The vanilla texts, then assets/<namespace>/lang/en_us.json below every class path root that has an assets folder. */
    private static Map<String, String> loadFromClassPath() {
        Map<String, String> storage = new HashMap<>(VANILLA);
        try {
            for (URL root : Collections.list(ClientLanguage.class.getClassLoader().getResources("assets"))) {
                readLangFiles(Path.of(root.toURI()), storage);
            }
        } catch (Exception e) {
            // One unreadable file fails the whole load here, whereas Minecraft logs a warning for
            // a lang file it cannot read and goes on.
            throw new IllegalStateException("Could not read the translation files", e);
        }
        return storage;
    }

    private static void readLangFiles(Path assets, Map<String, String> storage) throws IOException {
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(entry -> storage.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
    }
}
