/*
 * Runs DuskConfig against real files: each test points the gameDir system property at its own
 * temporary directory, registers a class of annotated static fields with DuskConfig.init, and then
 * reads the JSON under config/cybeza or the fields that were loaded. The tests cover the layout
 * and comments of a new file, reloading hand edits, resetting rejected values, setting aside a
 * file that does not parse, writing changed fields, a disabled mod, a mod whose only value lives
 * in a shared toggle list, and moving older files into the current place. DuskConfigMod.configMods
 * is a static map, and each test registers a mod id no other test uses.
 */
package com.cybeza.collective_common_fabric.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DuskConfigTest {

    @TempDir
    Path gameDir;

    /**
     * Two constants, so both the option list in the file and the label made from SECOND_MODE can
     * be checked.
     */
    enum Mode { FIRST, SECOND_MODE }

    @BeforeEach
    void useOwnGameDirectory() {
        // Set before each test because JUnit gives each test a new temporary directory, and the
        // config paths are resolved against the property.
        System.setProperty("gameDir", gameDir.toString());
    }

    private Path configFile(String name) {
        // Files in the current layout live under config/cybeza; an empty name gives that folder
        // itself, which tests use to create it.
        return gameDir.resolve("config/cybeza").resolve(name);
    }

    private JsonObject readFile(String name) throws IOException {
        return JsonParser.parseString(Files.readString(configFile(name))).getAsJsonObject();
    }

    private static String value(JsonObject root, String key) {
        // Returns the raw JSON text of an entry's value, so strings keep their quotes, as in
        // "FIRST", while numbers and booleans do not.
        return root.getAsJsonObject(key).get("value").toString();
    }

    /**
     * One field of each kind these tests exercise: boolean, bounded int, double, String, enum,
     * list of strings, an rgb colour string and an ordered string.
     */
    static class AllKinds {
        @DuskConfig.Entry(description = "Whether crops grow.")
        public static boolean growCrops = true;
        @DuskConfig.Entry(description = "How many.", min = 1, max = 10)
        public static int maxCount = 3;
        @DuskConfig.Entry(description = "How fast.")
        public static double speed = 1.5;
        @DuskConfig.Entry(description = "A greeting.")
        public static String greeting = "hello";
        @DuskConfig.Entry(description = "Which mode.")
        public static Mode mode = Mode.FIRST;
        @DuskConfig.Entry(description = "Names.")
        public static List<String> names = new ArrayList<>(List.of("a", "b"));
        @DuskConfig.Entry(description = "A colour.", rgb = true)
        public static String colour = "255,0,0";
        @DuskConfig.Entry(description = "Stages.", order = {"grow", "harvest", "store"})
        public static String stages = "grow,harvest,store";
    }

    @Test
    void registeredClassGetsAFileWithEverySettingAndTakesValidEditsOnReload() throws IOException {
        DuskConfig.init("All Kinds", "allkinds", AllKinds.class);

        JsonObject root = readFile("allkinds.json");
        // The top-level "//" comment uses the display name, not the mod id.
        assertEquals("These settings are easier to change in-game! Mod List -> All Kinds -> Config", root.get("//").getAsString());
        // Key order is the file comment, then the enable toggle named after the display name, then
        // the fields in declaration order.
        assertEquals(List.of("//", "Enable All Kinds", "growCrops", "maxCount", "speed", "greeting", "mode", "names", "colour", "stages"), new ArrayList<>(root.keySet()));
        for (String key : root.keySet()) {
            if (!key.equals("//")) {
                // Every setting carries its own "//" description, and none may be empty.
                assertFalse(root.getAsJsonObject(key).get("//").getAsString().isEmpty(), key);
            }
        }
        // Bounds from min and max, and the enum's constants, are appended to the description.
        assertEquals("How many. min: 1, max: 10", root.getAsJsonObject("maxCount").get("//").getAsString());
        assertEquals("Which mode. options: FIRST, SECOND_MODE", root.getAsJsonObject("mode").get("//").getAsString());
        assertEquals("[\"a\",\"b\"]", value(root, "names"));
        assertEquals("\"FIRST\"", value(root, "mode"));
        DuskConfigMod mod = DuskConfigMod.configMods.get("allkinds");
        // Index 2 is maxCount, since index 0 is the enable entry and index 1 is growCrops; its
        // display name splits the camel case and lower-cases every word after the first.
        assertEquals("Max count", mod.entries.get(2).getDisplayName());
        // Index 5 is mode; the label turns SECOND_MODE into "Second Mode".
        assertEquals("Second Mode", mod.entries.get(5).getOptionLabel("SECOND_MODE"));

        // Hand edits: the int to 7, the enum name in lower case, and the colour with stray spaces.
        // Matching "\"value\": 3" needs the file to have been written with a space after each
        // colon.
        String edited = Files.readString(configFile("allkinds.json"))
            .replace("\"value\": 3", "\"value\": 7")
            .replace("\"FIRST\"", "\"second_mode\"")
            .replace("\"255,0,0\"", "\"0, 128 ,255\"");
        Files.writeString(configFile("allkinds.json"), edited);
        assertTrue(DuskConfigFile.reload(mod));

        // The lower-case name still selects SECOND_MODE, and the spaces in "0, 128 ,255" are
        // dropped to give "0,128,255".
        assertEquals(7, AllKinds.maxCount);
        assertEquals(Mode.SECOND_MODE, AllKinds.mode);
        assertEquals("0,128,255", AllKinds.colour);
    }

    /**
     * Its defaults are what the file below contradicts; added has no key in that file at all.
     */
    static class Repaired {
        @DuskConfig.Entry(description = "How many.", min = 1, max = 10)
        public static int count = 3;
        @DuskConfig.Entry(description = "How fast.")
        public static double speed = 1.5;
        @DuskConfig.Entry(description = "A colour.", rgb = true)
        public static String colour = "255,0,0";
        @DuskConfig.Entry(description = "Which mode.")
        public static Mode mode = Mode.FIRST;
        @DuskConfig.Entry(description = "Stages.", order = {"grow", "harvest", "store"})
        public static String stages = "grow,harvest,store";
        @DuskConfig.Entry(description = "Added later.")
        public static boolean added = true;
    }

    @Test
    void rejectedValuesAreResetAndTheFileRewritten() throws IOException {
        Files.createDirectories(configFile(""));
        // Breaks several rules at once: count above its max of 10, a string where a double goes, a
        // colour channel above 255, an unknown enum name, stages as a bare string instead of an
        // object with value, an unknown key, and a trailing comma, which must not stop the rest
        // from being read.
        Files.writeString(configFile("repaired.json"), """
            {"count": {"value": 99}, "speed": {"value": "fast"}, "colour": {"value": "300,0,0"},
             "mode": {"value": "third"}, "stages": "-HARVEST, x, grow", "stale": 1,}""");

        DuskConfig.init("Repaired", "repaired", Repaired.class);

        // Each rejected value falls back to the field's default instead of failing the load.
        assertEquals(3, Repaired.count);
        assertEquals(1.5, Repaired.speed);
        assertEquals("255,0,0", Repaired.colour);
        assertEquals(Mode.FIRST, Repaired.mode);
        // Trace: "-HARVEST, x, grow" is lower-cased, the unknown x is dropped, grow follows, and
        // the missing store is appended, while the leading minus on harvest is kept.
        assertEquals("-harvest,grow,store", Repaired.stages);
        // Keys missing from the file, here the enable toggle and added, are recorded as new in the
        // file.
        assertTrue(DuskConfigMod.configMods.get("repaired").entriesNewInFile.containsAll(List.of("Enable Repaired", "added")));

        JsonObject root = readFile("repaired.json");
        assertTrue(root.has("//"));
        // The rewrite drops the unknown key, writes the repaired values, and puts stages back in
        // the object form with value.
        assertFalse(root.has("stale"));
        assertEquals("3", value(root, "count"));
        assertEquals("1.5", value(root, "speed"));
        assertEquals("\"255,0,0\"", value(root, "colour"));
        assertEquals("\"-harvest,grow,store\"", value(root, "stages"));
        assertEquals("true", value(root, "added"));
    }

    static class Unreadable {
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
    }

    @Test
    void unreadableFileIsKeptAsideAndDefaultsAreWritten() throws IOException {
        Files.createDirectories(configFile(""));
        // Cut off after the first key, so the text cannot be parsed as JSON.
        Files.writeString(configFile("unreadable.json"), "{ \"count\": ");

        DuskConfig.init("Unreadable", "unreadable", Unreadable.class);

        // The unreadable text is kept unchanged beside the file with a .unreadable suffix, and a
        // file of defaults takes its place.
        assertEquals("{ \"count\": ", Files.readString(configFile("unreadable.json.unreadable")));
        assertEquals("3", value(readFile("unreadable.json"), "count"));
        // reload reports false for a file that does not parse, checked here on the set-aside copy.
        assertFalse(DuskConfigFile.reload(new DuskConfigMod("unreadable", "Unreadable", configFile("unreadable.json.unreadable"))));
    }

    static class Written {
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
        @DuskConfig.Entry(description = "Names.")
        public static List<String> names = new ArrayList<>(List.of("a"));
    }

    @Test
    void writeSavesChangedValues() throws IOException {
        DuskConfig.init("Written", "written", Written.class);
        // Both a reassigned field and a list changed in place must be picked up by write.
        Written.count = 8;
        Written.names.add("b");

        // write takes the mod id and serialises the fields' current values.
        DuskConfig.write("written");

        JsonObject root = readFile("written.json");
        assertEquals("8", value(root, "count"));
        assertEquals("[\"a\",\"b\"]", value(root, "names"));
    }

    static class Disabled {
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
    }

    @Test
    void disabledModReadsAndWritesOnlyItsEnableValue() throws IOException {
        Files.createDirectories(configFile(""));
        // The file turns the mod off and also holds a count of 5 and an unknown key.
        Files.writeString(configFile("quiet.json"), "{\"Enable Quiet\": {\"value\": false}, \"count\": {\"value\": 5}, \"stale\": 1}");

        DuskConfig.init("Quiet", "quiet", Disabled.class);
        DuskConfigMod mod = DuskConfigMod.configMods.get("quiet");

        // A disabled mod keeps its field defaults, so count stays 3 although the file says 5.
        assertTrue(mod.isDisabled);
        assertEquals(3, Disabled.count);
        // Only the enable value is changed; the write must keep count 5 and the stale key as the
        // file had them, instead of rewriting from the fields.
        mod.enableEntry.setValue(true);
        DuskConfig.write("quiet");

        JsonObject root = readFile("quiet.json");
        assertEquals("true", value(root, "Enable Quiet"));
        assertEquals("5", value(root, "count"));
        assertTrue(root.has("stale"));
    }

    @Test
    void listOnlyModTakesItsEnableValueFromTheToggleList() throws IOException {
        Path bundleFile = configFile("cybeza_bundle.json");
        Files.createDirectories(bundleFile.getParent());
        // The toggle list is put in the config folder itself, one level above bundleFile.
        Files.writeString(gameDir.resolve("config/cybeza_bundle.json"), "{\"Enable Listy Mod\": {\"value\": false}, \"Enable Other\": {\"value\": true}}");
        DuskConfigMod mod = new DuskConfigMod("listymod", "Listy Mod", configFile("listymod.json"));
        // Marked list-only by hand and put straight into configMods without init, so no annotated
        // class backs it.
        mod.isListOnly = true;
        DuskConfigMod.configMods.put("listymod", mod);

        assertTrue(DuskConfigFile.reload(mod));
        assertEquals(false, mod.enableEntry.getValue());
        // A list-only mod gets no file of its own, neither on reload nor on the write below.
        assertFalse(Files.exists(mod.path));

        mod.enableEntry.setValue(true);
        DuskConfig.write("listymod");
        // Read back from bundleFile, which must hold the changed toggle and Enable Other as well.
        JsonObject root = JsonParser.parseString(Files.readString(bundleFile)).getAsJsonObject();
        assertEquals("true", value(root, "Enable Listy Mod"));
        assertEquals("true", value(root, "Enable Other"));
        assertFalse(Files.exists(mod.path));
    }

    /**
     * Moved and Merged declare the same fields but are separate classes, so their static fields do
     * not affect each other.
     */
    static class Moved {
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
        @DuskConfig.Entry(description = "How fast.")
        public static double speed = 1.5;
    }

    static class Merged {
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
        @DuskConfig.Entry(description = "How fast.")
        public static double speed = 1.5;
    }

    @Test
    void oldFilesAreMovedAndMergedIntoTheCurrentPlace() throws IOException {
        Files.createDirectories(configFile(""));
        // An old-style file directly under config with the .json5 extension and bare values
        // instead of objects.
        Files.writeString(gameDir.resolve("config/moved.json5"), "{\"count\": 6}");
        // merged has both a current file with count 7 and an old one with count 1 and speed 2.5.
        Files.writeString(configFile("merged.json"), "{\"count\": {\"value\": 7}}");
        Files.writeString(gameDir.resolve("config/merged.json"), "{\"count\": 1, \"speed\": 2.5}");

        DuskConfig.init("Moved", "moved", Moved.class);
        DuskConfig.init("Merged", "merged", Merged.class);

        assertEquals(6, Moved.count);
        assertEquals("6", value(readFile("moved.json"), "count"));
        assertFalse(Files.exists(gameDir.resolve("config/moved.json5")));
        // Where both files have a key, the current file wins, so count is 7; speed is missing
        // there and comes from the old file as 2.5.
        assertEquals(7, Merged.count);
        assertEquals(2.5, Merged.speed);
        assertEquals("2.5", value(readFile("merged.json"), "speed"));
        // Old files are removed once their values have been moved.
        assertFalse(Files.exists(gameDir.resolve("config/merged.json")));

        // An enable toggle in an old file still counts: false there makes the new registration
        // disabled.
        Files.writeString(gameDir.resolve("config/oldoff.json"), "{\"Enable Old Off\": {\"value\": false}}");
        DuskConfig.init("Old Off", "oldoff", Moved.class);
        assertTrue(DuskConfigMod.configMods.get("oldoff").isDisabled);
    }

    static class Nested {
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
    }

    @Test
    void oldFileInTheCurrentLayoutIsWrittenAnewWithItsValues() throws IOException {
        Files.createDirectories(configFile(""));
        // A .json5 file already in the current folder and format, with a // line comment inside
        // the JSON.
        Files.writeString(configFile("nested.json5"), """
            {"//": "These settings are easier to change in-game! Mod List -> Nested -> Config",
             // From an older version.
             "Enable Nested": {"value": true}, "count": {"value": 6}}""");

        DuskConfig.init("Nested", "nested", Nested.class);

        // It is rewritten as nested.json without the comment, keeping count 6.
        assertFalse(Files.readString(configFile("nested.json")).contains("older version"));
        assertEquals("6", value(readFile("nested.json"), "count"));
    }
}
