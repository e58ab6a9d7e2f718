/*
 * Checks the lookups that read and write mod settings by mod id. Typed getters return values
 * registered through DuskConfig.init, and their server forms prefer a per-world file under the
 * world's data folder. Enable checks consult the bundle list before a mod's own file, raw reads
 * parse a mod's file leniently, and parsers handle comma-separated id lists. Registration and the
 * config registry in DuskConfigMod.configMods are static, so they outlast each test while the temp
 * folder does not.
 */
package com.cybeza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_fabric.config.DuskConfig;
import com.cybeza.collective_common_fabric.config.DuskConfigMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFunctionsTest {

    /**
     * A fresh directory for each test, so files never pass between tests, although the static
     * fields in Values do.
     */
    @TempDir
    Path gameDir;

    /**
     * String, boolean and int entries whose initial values are what the getters return before any
     * world file exists; two tests register this same class under different ids.
     */
    public static class Values {
        @DuskConfig.Entry(description = "A title.")
        public static String title = "plain";
        @DuskConfig.Entry(description = "On or off.")
        public static boolean active = true;
        @DuskConfig.Entry(description = "How many.")
        public static int count = 3;
    }

    @Test
    void typedGettersReadLoadedValuesAndTheirServerFormsReadTheWorldFileFirst() throws IOException {
        // Set before registering so the mod's config file lands under the temp folder.
        System.setProperty("gameDir", gameDir.toString());
        DuskConfig.init("Typed", "typed", Values.class);

        assertEquals("plain", ConfigFunctions.getConfigString("typed", "title", "none"));
        assertTrue(ConfigFunctions.getConfigBoolean("typed", "active", false));
        assertEquals(3, ConfigFunctions.getConfigInt("typed", "count", 0));
        // Asking for an int under a string entry gives the caller's default, 0, rather than a
        // failure on "plain".
        assertEquals(0, ConfigFunctions.getConfigInt("typed", "title", 0));
        // An id that was never registered falls back to the given default.
        assertEquals("none", ConfigFunctions.getConfigString("unregistered", "title", "none"));

        Path world = gameDir.resolve("saves/world");
        Files.createDirectories(world.resolve("data/typed"));
        // Plain key-value pairs with mismatched types: "active" is a quoted string and "title" a
        // number.
        Files.writeString(world.resolve("data/typed/config.json"), "{\"count\": 9, \"active\": \"false\", \"title\": 5}");
        MinecraftServer server = new MinecraftServer(world);

        // The world file's 9 overrides the loaded 3.
        assertEquals(9, ConfigFunctions.getConfigInt(server, "typed", "count", 0));
        // A quoted "false" is not taken as a boolean, so the loaded true comes back instead of the
        // default false.
        assertTrue(ConfigFunctions.getConfigBoolean(server, "typed", "active", false));
        // A number in the world file is read as its text, "5".
        assertEquals("5", ConfigFunctions.getConfigString(server, "typed", "title", "none"));

        // With the mod marked disabled, the server getter returns the default 0 even though the
        // world file holds 9.
        DuskConfigMod.configMods.get("typed").isDisabled = true;
        assertEquals(0, ConfigFunctions.getConfigInt(server, "typed", "count", 0));
    }

    @Test
    void aBundledModFollowsTheBundleListAndAnyOtherModItsOwnFile() throws IOException {
        Path gameConfig = gameDir.resolve("config");
        Files.createDirectories(gameConfig.resolve("cybeza"));
        // The bundle list says Bundled is off while bundled.json says it is on; the mod's own file
        // also carries a count.
        Files.writeString(gameConfig.resolve("cybeza/cybeza_bundle.json"), "{\"Enable Bundled\": {\"value\": false}}");
        Files.writeString(gameConfig.resolve("bundled.json"), "{\"Enable Bundled\": {\"value\": true}, \"count\": 4}");
        // An enable value stored as a bare boolean rather than a value object.
        Files.writeString(gameConfig.resolve("cybeza/alone.json"), "{\"Enable Alone\": false}");

        // The bundle list wins over the mod's own file.
        assertFalse(ConfigFunctions.isModEnabled(gameConfig, "bundled", true));
        assertEquals(false, ConfigFunctions.getModEnableValue(gameConfig.resolve("cybeza"), "bundled"));
        // Values still come from bundled.json in the folder above, with its count 4 returned as
        // text.
        assertEquals("4", ConfigFunctions.getConfigValues(gameConfig.resolve("cybeza"), "bundled").get("count"));
        assertFalse(ConfigFunctions.isModEnabled(gameConfig, "alone", true));
        // With no file at all, the caller's default, true, is returned.
        assertTrue(ConfigFunctions.isModEnabled(gameConfig, "absent", true));
    }

    @Test
    void worldValuesAreWrittenIntoTheWorldFileAndReadBack() {
        System.setProperty("gameDir", gameDir.toString());
        DuskConfig.init("World", "worldmod", Values.class);
        // No folder exists for this world beforehand.
        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves/written"));
        ConfigFunctions.setWorldConfigValue(server, "worldmod", "title", "North");
        ConfigFunctions.setWorldConfigValue(server, "worldmod", "count", 12);
        // A second write to the same key replaces the first, so 13 is read rather than 12.
        ConfigFunctions.setWorldConfigValue(server, "worldmod", "count", 13);

        assertEquals("North", ConfigFunctions.getConfigString(server, "worldmod", "title", "none"));
        assertEquals(13, ConfigFunctions.getConfigInt(server, "worldmod", "count", 0));
    }

    @Test
    void aWorldFileThatCantBeReadIsNotOverwrittenWhenAValueIsSet() throws IOException {
        System.setProperty("gameDir", gameDir.toString());
        DuskConfig.init("World", "worldmod", Values.class);
        Path world = gameDir.resolve("saves/typo");
        Files.createDirectories(world.resolve("data/worldmod"));
        // The count has no value, so this text cannot be parsed as JSON.
        String typed = "{\"title\": \"North\", \"count\": }";
        Files.writeString(world.resolve("data/worldmod/config.json"), typed);
        ConfigFunctions.setWorldConfigValue(new MinecraftServer(world), "worldmod", "active", false);

        // The unparseable file is left exactly as written rather than replaced by one holding only
        // "active".
        assertEquals(typed, Files.readString(world.resolve("data/worldmod/config.json")));
    }

    @Test
    void rawAndDictValuesAreReadLenientlyFromTheModsFile() throws IOException {
        System.setProperty("gameDir", gameDir.toString());
        Path configDir = gameDir.resolve("config/cybeza");
        Files.createDirectories(configDir);
        // The text has a "//" header key, a value wrapped in an object, a trailing comma inside
        // the list and another before the closing brace.
        Files.writeString(configDir.resolve("raw.json"), "{\"//\": \"header\", \"name\": {\"value\": \"x\"}, \"max\": 5, \"list\": [\"a\",],}");

        // Each entry comes back as its key and value text: the header is skipped, {"value": "x"}
        // is unwrapped to "x", and the list loses its trailing comma.
        assertEquals(List.of("\"name\": \"x\"", "\"max\": 5", "\"list\": [\"a\"]"), ConfigFunctions.getRawConfigValues("raw"));
        assertEquals("5", ConfigFunctions.getDictValues("raw").get("max"));
        assertEquals("x", ConfigFunctions.getConfigValue("raw", "name"));
    }

    @Test
    void idListsAreMatchedAndParsed() {
        // The * matches any run of characters, so "oak" fills it for minecraft:oak_log.
        assertTrue(ConfigFunctions.isInIdList("minecraft:*_log, cow", "minecraft:oak_log"));
        // A bare name such as cow matches that name under any namespace.
        assertTrue(ConfigFunctions.isInIdList("minecraft:*_log, cow", "othermod:cow"));
        assertFalse(ConfigFunctions.isInIdList("minecraft:*_log, cow", "minecraft:oak_leaves"));

        // The range 4-2 is still accepted, while "=3" with an empty id is dropped.
        assertEquals(List.of("minecraft:stone"), ConfigFunctions.getIdAmounts("minecraft:stone=4-2, =3").stream().map(amount -> amount.id).toList());
        // end gives only two bounds instead of four, so only nether is kept.
        assertEquals(List.of("nether"), List.copyOf(ConfigFunctions.getIdBounds("nether=1|2|3|4, end=1|2").keySet()));
        // 255|128|0 packs as 255<<16 | 128<<8 | 0 = 0xFF8000; cow has no colour and pig's 300 is
        // above 255, so both are left out.
        assertEquals(Map.of("minecraft:zombie", 0xFF8000), ConfigFunctions.getIdColours("minecraft:zombie=255|128|0, minecraft:cow, minecraft:pig=300|0|0"));
        assertEquals(new BlockPos(1, 64, -2), ConfigFunctions.getIdCoordinates("spawn=1|64|-2").get("spawn"));
        // A leading "-" marks a key as off and excludes it, and "C" is lowercased to "c".
        assertEquals(List.of("a", "c"), ConfigFunctions.getEnabledOrderKeys("a, -b, C"));
    }
}
