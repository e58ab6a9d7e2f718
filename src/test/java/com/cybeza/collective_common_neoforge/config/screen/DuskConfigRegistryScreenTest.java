/*
 * Drives the id picker as a player would, with real clicks and key presses. BeforeEach registers
 * Settings under picker and opens its DuskConfigEditScreen. Each test presses a row's button to
 * open DuskConfigRegistryScreen, moves ids between its selected and available lists, and presses
 * Done to write the result back. The helpers read widgets only after extractFrame and find buttons
 * by their shown text.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_neoforge.config.DuskConfig;
import com.cybeza.collective_common_neoforge.config.DuskConfigCustomFile;
import com.cybeza.collective_common_neoforge.functions.DataFunctions;
import com.cybeza.collective_common_neoforge.worldcreation.WorldCreationRows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The id picker, opened from the editor's rows of a registered config class and driven as a player would. */
class DuskConfigRegistryScreenTest {

    public static class Settings {
        /**
         * weights makes each picked block carry a number, written as id=weight.
         */
        @DuskConfig.Entry(registry = "block", weights = true)
        public static String blocks;
        /**
         * A field with registry mod is picked from the loaded mods, and their ids are stored.
         */
        @DuskConfig.Entry(registry = "mod")
        public static String mods;
    }

    @TempDir
    Path gameDir;

    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void openEditor() {
        // The fields are static and earlier tests change them, so they are reset before init; one
        // stone with weight 3 makes the block row show one picked id.
        Settings.blocks = "minecraft:stone=3";
        Settings.mods = "";
        System.setProperty("gameDir", gameDir.toString());
        DuskConfig.init("Picker", "picker", Settings.class);
        minecraft.gui.setScreen(DuskConfigEditScreen.getScreen(null, "picker"));
    }

    @AfterEach
    void closeScreens() {
        minecraft.gui.setScreen(null);
    }

    private Screen screen() {
        return minecraft.gui.screen();
    }

    /** The open screen's widgets, its lists' row widgets included, after a frame has laid the rows out. */
    private List<AbstractWidget> widgets() {
        screen().extractFrame(0, 0);
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : screen().children()) {
            if (child instanceof ContainerObjectSelectionList<?> list)
                list.children().forEach(row -> row.children().forEach(widget -> widgets.add((AbstractWidget) widget)));
            else if (child instanceof AbstractWidget widget)
                widgets.add(widget);
        }
        return widgets;
    }

    private void click(AbstractWidget widget) {
        // Clicks one pixel inside the widget's top-left corner so the hit lands on it; false means
        // it is not a double click.
        screen().mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, MouseButtonEvent.LEFT), false);
    }

    private void press(Component label) {
        // Compares resolved strings, so a translatable label matches its shown text; throws if no
        // widget shows it.
        click(widgets().stream().filter(widget -> widget.getMessage().getString().equals(label.getString())).findFirst().orElseThrow());
    }

    private void retype(EditBox box, String text) {
        click(box);
        // Clicking focuses the box first, then one backspace per existing character empties it
        // before typing.
        for (int i = box.getValue().length(); i > 0; i--)
            screen().keyPressed(new KeyEvent(KeyEvent.BACKSPACE, 0, 0, false));
        text.chars().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
    }

    /** The picker's lists: the selected one, then the available one. */
    private List<DuskConfigIdList> lists() {
        screen().extractFrame(0, 0);
        return screen().children().stream().filter(DuskConfigIdList.class::isInstance).map(DuskConfigIdList.class::cast).toList();
    }

    /** The large line of each row: the name, or the id when there is no name. */
    private List<String> labels(DuskConfigIdList list) {
        List<String> labels = new ArrayList<>();
        for (DuskConfigIdRow row : list.children()) {
            // A fresh extractor for each row, so texts.get(0) is that row's first drawn text.
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(0, 0);
            row.extractContent(graphics, false);
            labels.add(graphics.texts.get(0));
        }
        return labels;
    }

    /** The widgets of the list's row with the label: the value box before the last, the add or remove button last. */
    private List<AbstractWidget> row(DuskConfigIdList list, String label) {
        // A missing label gives index -1, which makes get throw.
        return list.children().get(labels(list).indexOf(label)).children().stream().map(AbstractWidget.class::cast).toList();
    }

    private void pressRowButton(DuskConfigIdList list, String label) {
        List<AbstractWidget> row = row(list, label);
        // The add or remove button is the last widget in the row.
        click(row.get(row.size() - 1));
    }

    @Test
    void pickerSearchesAddsRemovesOnTheSecondPressEditsWeightsAndDoneWrites() {
        // The block row's button shows how many ids are picked, one here, and opens the picker.
        press(DuskConfigRegistryIds.getAmountLabel("block", 1));
        assertInstanceOf(DuskConfigRegistryScreen.class, screen());
        assertEquals(List.of("minecraft:stone"), labels(lists().get(0)));
        assertTrue(labels(lists().get(1)).containsAll(List.of("minecraft:dirt", "minecraft:iron_ore")));
        // An id that is already selected is left out of the available list.
        assertFalse(labels(lists().get(1)).contains("minecraft:stone"));

        // The first EditBox on the picker is the search box.
        retype((EditBox) screen().children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow(), "iron");
        assertEquals(List.of("minecraft:iron_ore", "minecraft:deepslate_iron_ore"), labels(lists().get(1)));
        // Adding moves iron_ore to the selected list at once, so it leaves the available list.
        pressRowButton(lists().get(1), "minecraft:iron_ore");
        assertEquals(List.of("minecraft:deepslate_iron_ore"), labels(lists().get(1)));

        List<AbstractWidget> ironRow = row(lists().get(0), "minecraft:iron_ore");
        // The weight box sits just before the row's button; typing 5 sets iron_ore's weight.
        retype((EditBox) ironRow.get(ironRow.size() - 2), "5");

        // Removing takes two presses: the first leaves stone listed, and the second removes it.
        pressRowButton(lists().get(0), "minecraft:stone");
        assertEquals(List.of("minecraft:stone", "minecraft:iron_ore"), labels(lists().get(0)));
        pressRowButton(lists().get(0), "minecraft:stone");
        assertEquals(List.of("minecraft:iron_ore"), labels(lists().get(0)));
        // Nothing reaches the field until Done.
        assertEquals("minecraft:stone=3", Settings.blocks);

        press(Component.translatable("gui.done"));
        assertInstanceOf(DuskConfigEditScreen.class, screen());
        // Done writes iron_ore with weight 5 in place of stone and returns to the editor.
        assertEquals("minecraft:iron_ore=5", Settings.blocks);
    }

    @Test
    void modPickerListsTheLoadedModsWithTheirIcons() {
        // With no mods picked, the mods row shows gui.none and opens the picker.
        press(Component.translatable("gui.none"));
        assertTrue(labels(lists().get(1)).containsAll(List.of("Cybeza Common", "Example Mod")));
        // Each listed mod's icon is registered as a texture under collective, at modicon/<mod id>.
        assertNotNull(minecraft.getTextureManager().getProvider(Identifier.fromNamespaceAndPath("collective", "modicon/examplemod")));
        // Mods can't be typed in as patterns.
        assertTrue(widgets().stream().noneMatch(widget -> widget.getMessage().getString().equals(Component.translatable("collective.collective.gui.add").getString())));

        pressRowButton(lists().get(1), "Example Mod");
        press(Component.translatable("gui.done"));
        // The row shows the mod's name, but the field stores its id.
        assertEquals("examplemod", Settings.mods);
    }

    @Test
    void valueEntryHandsThePickedIdsToItsCallback() {
        Screen parent = screen();
        List<String> picked = new ArrayList<>();
        // apple starts out picked; Done returns to the given parent and hands the callback one
        // comma-joined string.
        WorldCreationRows.openRegistryPicker(parent, "Food", "item", false, "minecraft:apple", picked::add);
        pressRowButton(lists().get(1), "minecraft:shears");
        press(Component.translatable("gui.done"));

        assertSame(parent, screen());
        assertEquals(List.of("minecraft:apple,minecraft:shears"), picked);
    }

    @Test
    void customMapFileIsEditedOnTheFilesTabAndSavedByDone() throws IOException {
        List<Object> saves = new ArrayList<>();
        // Registers a text file with block and entity_type columns split by a semicolon, whose
        // default is one line; saves records each call of the save callback.
        DuskConfigCustomFile.register("picker", "Spawns", "picker-spawns.txt", "block;entity_type", "minecraft:stone;minecraft:zombie\n", saves::add);
        minecraft.gui.setScreen(DuskConfigEditScreen.getScreen(null, "picker"));
        // Clicks just right of centre at the top of the editor, on the Files tab.
        screen().mouseClicked(new MouseButtonEvent(screen().width / 2 + 10, 5, MouseButtonEvent.LEFT), false);

        press(DuskConfigRegistryIds.getAmountLabel("block", 1));
        press(DuskConfigRegistryIds.getAmountLabel("entity_type", 1));
        pressRowButton(lists().get(1), "minecraft:cow");
        press(Component.translatable("gui.done"));
        pressRowButton(lists().get(1), "minecraft:dirt");
        press(Component.translatable("gui.done"));
        press(Component.translatable("gui.done"));

        Path file = DataFunctions.getConfigDirectoryPath().resolve("picker-spawns.txt");
        // The first line gains cow in its entity column, and a second line holds dirt with an
        // empty entity column.
        assertEquals("minecraft:stone;minecraft:zombie,minecraft:cow\nminecraft:dirt;", Files.readString(file));
        assertEquals(1, saves.size());
        // Done saves once, passing null to the callback.
        assertNull(saves.get(0));
    }
}
