/*
 * Starts the game once for the whole class through StandInLoader with the "fabric" loader, inside
 * a temporary game directory given by the gameDir system property, then checks three results of
 * that start. The sample mod's config file must be written in the game directory, each mod's icon
 * must come from its own metadata, and a value staged during world creation must reach a new world
 * only. The three tests share this one started game, so they read from the same configs.
 */
package com.cybeza.collective_common_fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_fabric.functions.ConfigFunctions;
import com.cybeza.collective_common_fabric.services.Services;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.loader.StandInLoader;

class StartTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void startFabric() throws Exception {
        // Must be set before start, since every path checked below is resolved against this
        // directory.
        System.setProperty("gameDir", gameDir.toString());
        StandInLoader.start("fabric");
    }

    @Test
    void loaderStartsTheSampleModWhoseConfigIsWrittenInTheGameDirectory() throws Exception {
        assertTrue(Files.readString(gameDir.resolve("config/cybeza/examplemod.json")).contains("\"stackSize\""));
    }

    @Test
    void modIconIsTheFileTheMetadataNamesAmongTheModsOwnFiles() throws Exception {
        // examplemod and othermod each name a logo.png, and each must be read from its own mod's
        // files and not from the other's; collective names none, so its result is null.
        assertArrayEquals(Files.readAllBytes(Path.of("example/resources/logo.png")), Services.MODLOADER.getModIcon("examplemod"));
        assertArrayEquals(Files.readAllBytes(Path.of("src/test/resources/logo.png")), Services.MODLOADER.getModIcon("othermod"));
        assertNull(Services.MODLOADER.getModIcon("collective"));
    }

    @Test
    void valuesStagedWhileCreatingAWorldGoIntoTheNewWorldOnly(@TempDir Path saves) throws Exception {
        // Staged before any server runs; a second MinecraftServer on the same save directory must
        // then read it back as a world value.
        ConfigFunctions.setWorldCreationValue("examplemod", "greeting", "Hi");
        new MinecraftServer(saves.resolve("new")).start();
        assertEquals("Hi", ConfigFunctions.getConfigString(new MinecraftServer(saves.resolve("new")), "examplemod", "greeting", "none"));

        // A level.dat already in place makes this an existing world, so its start must leave no
        // config file under data/examplemod.
        Files.createDirectories(saves.resolve("old"));
        Files.writeString(saves.resolve("old/level.dat"), "");
        new MinecraftServer(saves.resolve("old")).start();
        assertFalse(Files.exists(saves.resolve("old/data/examplemod/config.json")));
    }
}
