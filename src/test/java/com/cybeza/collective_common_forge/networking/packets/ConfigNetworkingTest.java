/*
 * Joins an integrated server through join(), which first puts the server's value into the shared
 * Config field; cleanup then disconnects, resets the entries and rewrites the file. Assertions
 * compare the live field with savedStackSize(), which reads the client's file, to tell the
 * server's value apart from the player's own. The permission level passed on joining decides
 * whether the Server Config path opens or is refused.
 */
package com.cybeza.collective_common_forge.networking.packets;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_forge.config.DuskConfig;
import com.cybeza.collective_common_forge.config.DuskConfigEntry;
import com.cybeza.collective_common_forge.config.DuskConfigMod;
import com.cybeza.collective_common_forge.config.screen.DuskConfigEditScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import examplemod.ForgeExampleMod.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.loader.StandInLoader;

/*
 * The sync and the server's config, between the client and an integrated server through the loader's networking.
 * Both sides share this JVM, its files and the sample's entries: the server's value is what the entry holds when the
 * server sends it, and the client's own value is the one in its file.
 */
class ConfigNetworkingTest {

    private static final String LOADER = "forge";

    @TempDir
    static Path gameDir;

    private static DuskConfigMod mod;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Screen modList = new Screen(Component.literal("Mods")) {
    };

    @BeforeAll
    static void startGame() throws Exception {
        System.setProperty("gameDir", gameDir.toString());
        StandInLoader.start(LOADER);
        mod = DuskConfigMod.configMods.get("examplemod");
    }

    @AfterEach
    void leaveAndRestoreSampleValues() {
        // Disconnects only when the test left a connection open, because some tests leave the
        // server themselves.
        if (minecraft.getConnection() != null)
            minecraft.disconnect();
        mod.entries.forEach(DuskConfigEntry::resetValue);
        DuskConfig.write("examplemod");
        minecraft.gui.setScreen(null);
    }

    /** Joins while the server's entry holds the given stack size; the client's file holds the default, 16. */
    private void join(int permissionLevel, int serverStackSize) {
        // This must come before joinServer, because the value sent is read from this field at join
        // time.
        Config.stackSize = serverStackSize;
        minecraft.joinServer(new IntegratedServer(gameDir.resolve("world")), permissionLevel);
    }

    private static int savedStackSize() throws IOException {
        // Reads the player's own saved value, the stackSize member's "value", rather than the live
        // field.
        return JsonParser.parseString(Files.readString(mod.path)).getAsJsonObject().getAsJsonObject("stackSize").get("value").getAsInt();
    }

    private void press(String label) {
        Screen screen = minecraft.gui.screen();
        // Only the screen's direct children are searched, so a label inside a list row cannot be
        // pressed this way.
        Button button = screen.children().stream().filter(child -> child instanceof Button b && b.getMessage().getString().equals(label)).map(Button.class::cast).findFirst().orElseThrow();
        screen.mouseClicked(new MouseButtonEvent(button.getX() + 1, button.getY() + 1, MouseButtonEvent.LEFT), false);
    }

    @Test
    void syncEntryHoldsTheServersValueWhileConnectedAndTheOwnOneAfterLeaving() throws IOException {
        join(0, 40);
        assertEquals(40, Config.stackSize);
        // The live field holds the server's 40 while the file still holds the default 16.
        assertEquals(16, savedStackSize());

        minecraft.disconnect();
        assertEquals(16, Config.stackSize);
    }

    @Test
    void playersOwnEditOfASyncEntryIsSavedWhileTheServersValueStaysLive() throws IOException {
        join(0, 57);
        StandInLoader.openConfigScreen(LOADER, "examplemod", modList);
        // The edit is made on the field itself while the editor is open; Done saves 33 to the
        // file, but the live field goes back to the server's 57.
        Config.stackSize = 33;
        press(CommonComponents.GUI_DONE.getString());
        assertEquals(57, Config.stackSize);
        assertEquals(33, savedStackSize());

        minecraft.disconnect();
        // After leaving, the saved 33 becomes the live value.
        assertEquals(33, Config.stackSize);
    }

    @Test
    void permittedPlayerEditsTheServersSettingsAndTheNewValueIsSynced() throws IOException {
        // Level 2 opens the Server Config path, while level 0 in the other tests is refused.
        join(2, 40);
        StandInLoader.openConfigScreen(LOADER, "examplemod", modList);
        press("Server Config");
        assertEquals("Example Mod Server Config", minecraft.gui.screen().getTitle().getString());

        Config.stackSize = 50;
        press(CommonComponents.GUI_DONE.getString());
        assertSame(modList, minecraft.gui.screen());
        // Both sides share the file, so the server's save shows up in savedStackSize().
        assertEquals(50, savedStackSize());
        // Without the server's sync after the change, the entry would hold the earlier server value, 40.
        assertEquals(50, Config.stackSize);
    }

    @Test
    void playerWithoutPermissionGetsTheClientEditorAndIsRefusedTheServersConfig() throws IOException {
        join(0, 40);
        assertInstanceOf(DuskConfigEditScreen.class, StandInLoader.openConfigScreen(LOADER, "examplemod", modList));

        ConfigServerClientHandler.requestServerConfig(modList, "examplemod");
        // The refused request leaves the mod list on screen.
        assertSame(modList, minecraft.gui.screen());

        String file = Files.readString(mod.path);
        JsonObject settings = new JsonObject();
        settings.addProperty("stackSize", 50);
        // Changes sent without permission leave the file unchanged, byte for byte.
        ConfigServerClientHandler.sendChanges("examplemod", settings, new JsonObject());
        // Still the server's value: opening the editor while connected keeps it.
        assertEquals(40, Config.stackSize);
        assertEquals(file, Files.readString(mod.path));
    }

    @Test
    void requestForAModTheServerKeepsNoSettingsForIsRefusedAndThePromptGoesBack() throws IOException {
        // The bundle file enables listymod, so its editor opens; the server keeps no settings for
        // it, so the request is refused and the prompt goes back to the mod list.
        Files.writeString(gameDir.resolve("config/cybeza_bundle.json"), "{\"Enable Listy Mod\": {\"value\": true}}");
        join(2, 16);
        minecraft.gui.setScreen(DuskConfigEditScreen.getScreen(modList, "listymod"));
        press("Server Config");
        assertSame(modList, minecraft.gui.screen());
    }
}
