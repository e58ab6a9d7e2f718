package com.cybeza.collective_common_fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_fabric.services.Services;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.loader.StandInLoader;

import java.nio.file.Files;
import java.nio.file.Path;

class StartTest {

    @Test
    void loaderStartsTheSampleModWhoseConfigIsWrittenInTheGameDirectory(@TempDir Path gameDir) throws Exception {
        System.setProperty("gameDir", gameDir.toString());
        StandInLoader.start("fabric");
        assertTrue(Files.readString(gameDir.resolve("config/cybeza/examplemod.json")).contains("\"stackSize\""));
    }

    @Test
    void modIconIsTheFileTheMetadataNames() throws Exception {
        assertArrayEquals(Files.readAllBytes(Path.of("example/resources/examplemod.png")), Services.MODLOADER.getModIcon("examplemod"));
        assertNull(Services.MODLOADER.getModIcon("collective"));
    }

    @Test
    void onlyAModNestedInAnothersJarIsJarJard() {
        FabricLoader.getInstance().addMod(JsonParser.parseString("{\"id\": \"nestedmod\"}").getAsJsonObject(), "examplemod");
        assertTrue(Services.MODLOADER.isJarJard("nestedmod"));
        assertFalse(Services.MODLOADER.isJarJard("examplemod"));
    }
}
