package com.cybeza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_fabric.config.DuskConfig;
import com.cybeza.collective_common_fabric.config.DuskConfigMod;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

class ConfigFunctionsTest {

    @TempDir
    Path gameDir;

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
        System.setProperty("gameDir", gameDir.toString());
        DuskConfig.init("Typed", "typed", Values.class);

        assertEquals("plain", ConfigFunctions.getConfigString("typed", "title", "none"));
        assertTrue(ConfigFunctions.getConfigBoolean("typed", "active", false));
        assertEquals(3, ConfigFunctions.getConfigInt("typed", "count", 0));
        assertEquals(0, ConfigFunctions.getConfigInt("typed", "title", 0));
        assertEquals("none", ConfigFunctions.getConfigString("unregistered", "title", "none"));

        Path world = gameDir.resolve("saves/world");
        Files.createDirectories(world.resolve("data/typed"));
        Files.writeString(world.resolve("data/typed/config.json"), "{\"count\": 9, \"active\": \"false\", \"title\": 5}");
        MinecraftServer server = new MinecraftServer(world);

        assertEquals(9, ConfigFunctions.getConfigInt(server, "typed", "count", 0));
        assertTrue(ConfigFunctions.getConfigBoolean(server, "typed", "active", false));
        assertEquals("5", ConfigFunctions.getConfigString(server, "typed", "title", "none"));

        DuskConfigMod.configMods.get("typed").isDisabled = true;
        assertEquals(0, ConfigFunctions.getConfigInt(server, "typed", "count", 0));
    }

    @Test
    void aBundledModFollowsTheBundleListAndAnyOtherModItsOwnFile() throws IOException {
        Path gameConfig = gameDir.resolve("config");
        Files.createDirectories(gameConfig.resolve("cybeza"));
        Files.writeString(gameConfig.resolve("cybeza/cybeza_bundle.json"), "{\"Enable Bundled\": {\"value\": false}}");
        Files.writeString(gameConfig.resolve("bundled.json"), "{\"Enable Bundled\": {\"value\": true}, \"count\": 4}");
        Files.writeString(gameConfig.resolve("cybeza/alone.json"), "{\"Enable Alone\": false}");

        assertFalse(ConfigFunctions.isModEnabled(gameConfig, "bundled", true));
        assertEquals(false, ConfigFunctions.getModEnableValue(gameConfig.resolve("cybeza"), "bundled"));
        assertEquals("4", ConfigFunctions.getConfigValues(gameConfig.resolve("cybeza"), "bundled").get("count"));
        assertFalse(ConfigFunctions.isModEnabled(gameConfig, "alone", true));
        assertTrue(ConfigFunctions.isModEnabled(gameConfig, "absent", true));
    }
}
