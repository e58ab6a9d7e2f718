/*
 * Drives the config editor through the calls a player's input makes: the game starts once through
 * StandInLoader, each test opens the sample mod's editor over an empty Mods screen, then clicks,
 * types and presses keys on whatever screen is open. Results are read from the sample's Config
 * fields or from the file at mod.path. After each test every entry is reset and the file written,
 * so the next test starts from the sample's defaults whatever the last one changed. The helpers
 * find widgets by laying out a frame and reading the screen's children, by exact button label, or
 * by searching a setting's name and taking the last row left.
 */
package com.cybeza.collective_common_fabric.config.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_fabric.config.DuskConfig;
import com.cybeza.collective_common_fabric.config.DuskConfigEntry;
import com.cybeza.collective_common_fabric.config.DuskConfigMod;
import com.cybeza.collective_common_fabric.config.DuskConfigSync;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.Blaze3D;
import com.google.gson.JsonParser;

import examplemod.FabricExampleMod.Config;
import examplemod.FabricExampleMod.Weather;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.loader.StandInLoader;

/* The editor as a player meets it: opened from the mod list's Config button of the sample mod. */
class EditScreenTest {

    private static final String LOADER = "fabric";

    @TempDir
    static Path gameDir;

    /**
     * Set once in startGame and shared by every test: the sample mod's registration, whose entries
     * and path the tests read.
     */
    private static DuskConfigMod mod;
    /**
     * An empty screen used as the editor's parent, so the tests can check that Done and Cancel
     * return to it.
     */
    private final Screen modList = new Screen(Component.literal("Mods")) {
    };

    /* Once for all, as the game starts once. */
    @BeforeAll
    static void startGame() throws Exception {
        System.setProperty("gameDir", gameDir.toString());
        StandInLoader.start(LOADER);
        // Only present after start has registered examplemod.
        mod = DuskConfigMod.configMods.get("examplemod");
    }

    @BeforeEach
    void openEditor() {
        // A new editor for each test on top of the one running game.
        StandInLoader.openConfigScreen(LOADER, "examplemod", modList);
    }

    @AfterEach
    void restoreSampleValues() {
        // The sample's fields are its defaults at the next start.
        mod.entries.forEach(DuskConfigEntry::resetValue);
        // Writes the defaults back so the file matches them again for the next test, which
        // cancelOrEscapeLeavesTheFileAsItWas compares against.
        DuskConfig.write("examplemod");
        // Closes whatever screen a test left open.
        Minecraft.getInstance().gui.setScreen(null);
    }

    private static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    /** Every widget of the open screen, the list rows' included, after a frame has laid the rows out. */
    private static List<AbstractWidget> widgets() {
        screen().extractFrame(0, 0);
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : screen().children()) {
            if (child instanceof ContainerObjectSelectionList<?> list) {
                // Each row's children are taken as widgets; the cast expects rows to hold only
                // AbstractWidgets.
                list.children().forEach(row -> row.children().forEach(widget -> widgets.add((AbstractWidget) widget)));
            } else if (child instanceof AbstractWidget widget) {
                // Widgets outside the list keep the screen's order, which makes the search box
                // index 0 in the tests below.
                widgets.add(widget);
            }
        }
        return widgets;
    }

    private static List<DuskConfigRow> rows() {
        // The first DuskConfigList among the screen's children; it throws on a screen with none,
        // such as a sub-screen.
        return screen().children().stream().filter(DuskConfigList.class::isInstance).map(DuskConfigList.class::cast).findFirst().orElseThrow().children();
    }

    private static void click(AbstractWidget widget, int button) {
        // Clicks one pixel inside the widget's top-left corner so the point falls on it; false
        // marks a single click, not a double click.
        screen().mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, button), false);
    }

    private static Button button(String label) {
        // Matches the label exactly and takes the first such button, so a label shared by several
        // buttons always picks the first; throws if none is shown.
        return (Button) widgets().stream().filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static void press(String label) {
        click(button(label), MouseButtonEvent.LEFT);
    }

    private static void type(String text) {
        // Each character goes to the screen as its own typed event, reaching the widget clicked
        // last.
        text.chars().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
    }

    private static void retype(AbstractWidget box, String text) {
        click(box, MouseButtonEvent.LEFT);
        // One backspace per character in the box empties it before the new text is typed.
        for (int i = ((EditBox) box).getValue().length(); i > 0; i--) {
            screen().keyPressed(new KeyEvent(KeyEvent.BACKSPACE, 0, 0, false));
        }
        type(text);
    }

    private static void search(String text) {
        // The first EditBox in widget order is the search field, ahead of any row's boxes.
        retype(widgets().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow(), text);
    }

    /**
     * Searches the setting's name and returns the widgets of its last row: the value widget second to last, reset
     * last.
     */
    private static List<AbstractWidget> row(String name) {
        search(name);
        // Laid out again after the search so the rows reflect the narrowed list.
        screen().extractFrame(0, 0);
        return rows().get(rows().size() - 1).children().stream().map(AbstractWidget.class::cast).toList();
    }

    private static AbstractWidget valueWidget(String name) {
        List<AbstractWidget> widgets = row(name);
        return widgets.get(widgets.size() - 2);
    }

    private static String saved(String name) throws IOException {
        // The raw JSON text of the setting's value as it stands in mod.path, quotes kept for
        // strings.
        return JsonParser.parseString(Files.readString(mod.path)).getAsJsonObject().getAsJsonObject(name).get("value").toString();
    }

    @Test
    void modListOpensTheEditorForModsWithAConfigOnly() {
        assertInstanceOf(DuskConfigEditScreen.class, screen());
        // collective registers no config, so asking for its screen returns null.
        assertNull(StandInLoader.openConfigScreen(LOADER, "collective", modList));
    }

    @Test
    void editorShowsARowPerSettingAndSearchNarrowsThem() {
        // One row per entry, the enable toggle included.
        assertEquals(mod.entries.size(), rows().size());
        assertTrue(screen().extractFrame(0, 0).texts.containsAll(List.of("Example Mod Config", "Enable Example Mod", "Stack size", "Start weather")), screen().extractFrame(0, 0).texts::toString);

        search("colour");
        // Both glowColour and nameColour contain "colour", so two rows remain.
        assertEquals(2, rows().size());
        // A right click on the search box clears it.
        click(widgets().get(0), MouseButtonEvent.RIGHT);
        assertEquals(mod.entries.size(), rows().size());
    }

    @Test
    void editorOpensOnTheOwnValuesAfterLeavingAServer() {
        // Server values push the live field to 40; opening the editor must bring back the player's
        // own 16 before any row shows it.
        JsonObject serverValues = new JsonObject();
        serverValues.addProperty("stackSize", 40);
        DuskConfigSync.setServerValues("examplemod", serverValues);
        assertEquals(40, Config.stackSize);

        StandInLoader.openConfigScreen(LOADER, "examplemod", modList);
        assertEquals(16, Config.stackSize);
        assertEquals("16", ((EditBox) valueWidget("stackSize")).getValue());
    }

    @Test
    void booleanAndEnumCycleBothWays() {
        // A left click steps forward and a right click back; for a boolean both just flip the
        // value.
        click(valueWidget("enableSparkles"), MouseButtonEvent.LEFT);
        assertFalse(Config.enableSparkles);
        click(valueWidget("enableSparkles"), MouseButtonEvent.RIGHT);
        assertTrue(Config.enableSparkles);

        // One step forward from the default gives RAIN; two steps back from RAIN must land on
        // THUNDER, which the order of Weather's constants decides.
        click(valueWidget("startWeather"), MouseButtonEvent.LEFT);
        assertEquals(Weather.RAIN, Config.startWeather);
        click(valueWidget("startWeather"), MouseButtonEvent.RIGHT);
        click(valueWidget("startWeather"), MouseButtonEvent.RIGHT);
        assertEquals(Weather.THUNDER, Config.startWeather);
    }

    @Test
    void numberOutOfRangeTurnsTheBoxInvalidAndDoneOff() {
        EditBox box = (EditBox) valueWidget("stackSize");
        // 65 is rejected and 64 accepted, which places the upper bound at 64.
        retype(box, "65");
        // -1 is the box's normal text colour here, so any other colour marks the box invalid.
        assertNotEquals(-1, box.getTextColor());
        assertFalse(button(CommonComponents.GUI_DONE.getString()).active);

        retype(box, "64");
        // A valid value reaches the field as soon as it is typed, before Done is pressed.
        assertEquals(64, Config.stackSize);
        assertTrue(button(CommonComponents.GUI_DONE.getString()).active);
    }

    @Test
    void doneWritesTheFileWithTheNewValues() throws IOException {
        retype(valueWidget("greeting"), "Hi there");
        click(valueWidget("enableSparkles"), MouseButtonEvent.LEFT);
        press(CommonComponents.GUI_DONE.getString());

        // Done returns to the parent screen and writes the file.
        assertSame(modList, screen());
        assertEquals("\"Hi there\"", saved("greeting"));
        assertEquals("false", saved("enableSparkles"));
    }

    @Test
    void cancelOrEscapeLeavesTheFileAsItWas() throws IOException {
        // The file before any edit, compared at the end to show neither way of leaving wrote it.
        String file = Files.readString(mod.path);
        retype(valueWidget("greeting"), "Hi there");
        // Cancel with unsaved edits asks for confirmation first, and Yes leaves with the field
        // back at Hello.
        press(CommonComponents.GUI_CANCEL.getString());
        assertInstanceOf(ConfirmScreen.class, screen());
        press(CommonComponents.GUI_YES.getString());
        assertSame(modList, screen());
        assertEquals("Hello", Config.greeting);

        StandInLoader.openConfigScreen(LOADER, "examplemod", modList);
        retype(valueWidget("greeting"), "Hi there");
        // Escape takes the same confirmation path as Cancel.
        screen().keyPressed(new KeyEvent(KeyEvent.ESCAPE, 0, 0, false));
        press(CommonComponents.GUI_YES.getString());
        assertSame(modList, screen());
        assertEquals("Hello", Config.greeting);
        assertEquals(file, Files.readString(mod.path));
    }

    @Test
    void resetTakesTwoPressesAndAnyOtherClickCancelsTheFirst() {
        retype(valueWidget("greeting"), "Hi there");
        List<AbstractWidget> row = row("greeting");
        // The reset button is the row's last widget.
        AbstractWidget reset = row.get(row.size() - 1);

        click(reset, MouseButtonEvent.LEFT);
        // A click anywhere else, here the value box, disarms the first press, so the next press on
        // reset counts as a first press again.
        click(row.get(row.size() - 2), MouseButtonEvent.LEFT);
        click(reset, MouseButtonEvent.LEFT);
        assertEquals("Hi there", Config.greeting);
        click(reset, MouseButtonEvent.LEFT);
        assertEquals("Hello", Config.greeting);
        // Once the value equals its default, reset turns inactive.
        assertFalse(reset.active);
    }

    @Test
    void listIsEditedOnTheTextScreen() {
        // A list opens its own text screen; the typed name and Enter put Zoe first, ahead of Alex
        // and Steve.
        click(valueWidget("allowedNames"), MouseButtonEvent.LEFT);
        type("Zoe");
        screen().keyPressed(new KeyEvent(KeyEvent.ENTER, 0, 0, false));
        press(CommonComponents.GUI_DONE.getString());

        // Done on the list screen returns to the editor, not to the mod list.
        assertInstanceOf(DuskConfigEditScreen.class, screen());
        assertEquals(List.of("Zoe", "Alex", "Steve"), Config.allowedNames);
    }

    @Test
    void orderIsEditedOnTheOrderScreen() {
        // ▼ and ON each act on the first button with that label, and these two presses must give
        // -pickaxe,sword,axe.
        click(valueWidget("toolOrder"), MouseButtonEvent.LEFT);
        press("▼");
        press(CommonComponents.OPTION_ON.getString());
        press(CommonComponents.GUI_DONE.getString());

        assertEquals("-pickaxe,sword,axe", Config.toolOrder);
    }

    @Test
    void boundsAndCoordinatesAreEditedOnThePositionScreen() {
        // Widget 0 is the first bound and widget 3 the fourth; the value is the parts joined by |,
        // and the emptied box is stored as *.
        click(valueWidget("spawnArea"), MouseButtonEvent.LEFT);
        retype(widgets().get(0), "-50");
        retype(widgets().get(3), "");
        press(CommonComponents.GUI_DONE.getString());
        assertEquals("-50|-100|100|*", Config.spawnArea);

        click(valueWidget("homePosition"), MouseButtonEvent.LEFT);
        // For a position, widget 1 is the second coordinate, so 70 gives 0|70|0.
        retype(widgets().get(1), "70");
        press(CommonComponents.GUI_DONE.getString());
        assertEquals("0|70|0", Config.homePosition);
    }

    @Test
    void rgbValueIsEditedOnTheColourScreen() {
        click(valueWidget("glowColour"), MouseButtonEvent.LEFT);
        // Widget 0 is the first channel; setting it to 0 gives 0,200,0.
        retype(widgets().get(0), "0");
        press(CommonComponents.GUI_DONE.getString());

        assertEquals("0,200,0", Config.glowColour);
    }

    @Test
    void chatColourIsPickedOnTheChatColourScreen() {
        click(valueWidget("nameColour"), MouseButtonEvent.LEFT);
        // Buttons are labelled with getColourLabel, so pressing the label for 12 stores 12 in the
        // int field.
        press(DuskConfigChatColourScreen.getColourLabel(12).getString());

        assertEquals(12, Config.nameColour);
    }

    @Test
    void registryIdListIsEditedOnTheIdPicker() {
        click(valueWidget("rewardItems"), MouseButtonEvent.LEFT);
        // The search leaves apple; + appends it after the ids already present, separated by a
        // comma.
        search("apple");
        press("+");
        press(CommonComponents.GUI_DONE.getString());

        assertEquals("minecraft:diamond_sword,minecraft:apple", Config.rewardItems);
    }

    @Test
    void extraConfigFileShowsOnTheFilesTabAndItsEditIsSaved() throws IOException {
        Path file = mod.path.resolveSibling("examplemod_welcome.txt");
        // A click just right of the screen's centre near the top opens the Files tab.
        screen().mouseClicked(new MouseButtonEvent(screen().width / 2 + 10, 5, MouseButtonEvent.LEFT), false);
        List<String> texts = screen().extractFrame(0, 0).texts;
        // Only the extra file's entry is listed there, not the regular settings.
        assertTrue(texts.contains("welcome") && !texts.contains("Stack size"), texts::toString);

        click(valueWidget("welcome"), MouseButtonEvent.LEFT);
        type("Hi! ");
        press(CommonComponents.GUI_DONE.getString());
        // Done on the file's own screen only keeps the edit; the file on disk changes at the
        // editor's Done.
        assertEquals("Welcome to the example world!", Files.readString(file));
        press(CommonComponents.GUI_DONE.getString());

        // The typed text lands in front of the existing text.
        assertEquals("Hi! Welcome to the example world!", Files.readString(file));
    }

    @Test
    void tooltipsFolderAndLinkButtonsDoTheirWork() {
        // The ? button turns tooltips on, and a second press turns them off.
        press("?");
        assertEquals("How many fit in a stack.", valueWidget("stackSize").getTooltip().message().getString());
        press("?");
        assertNull(valueWidget("stackSize").getTooltip());

        press("Folder");
        // Blaze3D.opened records what the game was asked to open, here the folder holding the
        // mod's file.
        assertEquals(mod.path.getParent(), Blaze3D.opened.get(Blaze3D.opened.size() - 1));
        // The link button asks for confirmation; after Yes a URI is opened and the editor stays
        // open.
        press("\u2764 Patreon");
        press("Yes");
        assertInstanceOf(URI.class, Blaze3D.opened.get(Blaze3D.opened.size() - 1));
        assertInstanceOf(DuskConfigEditScreen.class, screen());
    }
}
