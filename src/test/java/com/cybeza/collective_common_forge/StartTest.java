/*
 * Starts the forge loader path and checks two effects: the sample mod's config file appears under
 * config/cybeza in the game directory with its stackSize entry, and getModIcon returns the bytes
 * of each mod's icon file.
 */
package com.cybeza.collective_common_forge;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_forge.services.Services;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.loader.StandInLoader;

class StartTest {

    @Test
    void loaderStartsTheSampleModWhoseConfigIsWrittenInTheGameDirectory(@TempDir Path gameDir) throws Exception {
        // Set before starting so the sample's config is written inside the temp folder.
        System.setProperty("gameDir", gameDir.toString());
        StandInLoader.start("forge");
        assertTrue(Files.readString(gameDir.resolve("config/cybeza/examplemod.json")).contains("\"stackSize\""));
    }

    @Test
    void modIconIsTheFileTheMetadataNamesAmongTheModsOwnFiles() throws Exception {
        assertArrayEquals(Files.readAllBytes(Path.of("example/resources/logo.png")), Services.MODLOADER.getModIcon("examplemod"));
        assertArrayEquals(Files.readAllBytes(Path.of("src/test/resources/logo.png")), Services.MODLOADER.getModIcon("othermod"));
        // No icon is found for collective, so the result is null.
        assertNull(Services.MODLOADER.getModIcon("collective"));
    }
}
