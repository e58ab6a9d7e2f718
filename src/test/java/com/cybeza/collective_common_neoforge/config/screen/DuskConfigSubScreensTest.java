/*
 * Drives each of the editor's value sub-screens from a real DuskConfigEditScreen. A row shows its
 * value as button text, and clicking it opens the matching screen. Done, or picking a colour,
 * writes the static field and returns to the editor, whose row then shows the new text. BeforeEach
 * resets the fields and registers them under subscreens. AfterEach undoes what the tests change on
 * the shared Minecraft instance: the screen, the player and the GUI scale.
 */
package com.cybeza.collective_common_neoforge.config.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_neoforge.config.DuskConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor's sub-screens, opened from the rows of a real editor and driven as a player would. */
class DuskConfigSubScreensTest {

    public static class Settings {
        /**
         * rgb values are stored as r,g,b and shown as r, g, b.
         */
        @DuskConfig.Entry(description = "Tint.", rgb = true)
        public static String tint;
        /**
         * This row shows a chat colour name, White for 15, and opens DuskConfigChatColourScreen.
         */
        @DuskConfig.Entry(description = "Text colour.", min = 0, max = 15)
        public static int textColour;
        /**
         * Off parts are stored with a leading minus.
         */
        @DuskConfig.Entry(description = "Steps.", order = {"plant", "grow", "harvest"})
        public static String steps;
        /**
         * Coordinates are stored as x|y|z; bounds as four parts, with * for no limit.
         */
        @DuskConfig.Entry(description = "Spot.", coordinates = true)
        public static String spot;
        @DuskConfig.Entry(description = "Area.", bounds = true)
        public static String area;
    }

    @TempDir
    Path gameDir;

    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void openEditor() {
        Settings.tint = "255,0,0";
        Settings.textColour = 15;
        Settings.steps = "plant,grow,harvest";
        Settings.spot = "0|64|0";
        Settings.area = "*|*|*|*";
        System.setProperty("gameDir", gameDir.toString());
        DuskConfig.init("Sub Screens", "subscreens", Settings.class);
        minecraft.gui.setScreen(DuskConfigEditScreen.getScreen(null, "subscreens"));
    }

    @AfterEach
    void closeScreens() {
        minecraft.gui.setScreen(null);
        minecraft.player = null;
        // Puts the scale back to 2 and resizes, since the scale test leaves it changed.
        minecraft.options.guiScale().set(2);
        minecraft.resizeDisplay();
    }

    private Screen screen() {
        return minecraft.gui.screen();
    }

    /** The widget that shows the text, on the open screen or in its list's rows, after a frame has laid the rows out. */
    private AbstractWidget showing(String text) {
        screen().extractFrame(0, 0);
        List<GuiEventListener> widgets = new ArrayList<>();
        for (GuiEventListener child : screen().children()) {
            if (child instanceof ContainerObjectSelectionList<?> list)
                list.children().forEach(row -> widgets.addAll(row.children()));
            else
                widgets.add(child);
        }
        for (GuiEventListener widget : widgets) {
            // Returns the first widget whose text matches exactly; a failure names the open
            // screen's title.
            if (widget instanceof AbstractWidget shown && shown.getMessage().getString().equals(text))
                return shown;
        }
        throw new AssertionError("Nothing shows " + text + " on " + screen().getTitle().getString());
    }

    private void click(String text, int button) {
        AbstractWidget widget = showing(text);
        screen().mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, button), false);
    }

    private void click(String text) {
        click(text, MouseButtonEvent.LEFT);
    }

    private void press(int key) {
        screen().keyPressed(new KeyEvent(key, 0, 0, false));
    }

    /** Clicks the field, clears it and types the text. */
    private void type(String field, String text) {
        click(field);
        // Reads the length after the click has focused the box, then sends one backspace per
        // character.
        int length = ((EditBox) showing(field)).getValue().length();
        for (int i = 0; i < length; i++)
            press(KeyEvent.BACKSPACE);
        // codePoints sends a character outside the basic plane as one event.
        text.codePoints().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
    }

    @Test
    void colourScreenSetsTheRgbValueAndRefusesPartsOutOfRange() {
        click("255, 0, 0");
        assertInstanceOf(DuskConfigColourScreen.class, screen());
        // A G part of 300 is out of range: the box text turns 0xFFFF0000 and Done is disabled.
        type("G", "300");
        assertEquals(0xFFFF0000, ((EditBox) showing("G")).getTextColor());
        assertFalse(showing("Done").active);
        type("G", "128");
        click("Done");

        assertInstanceOf(DuskConfigEditScreen.class, screen());
        assertEquals("255,128,0", Settings.tint);
        // The editor row now shows the new value.
        showing("255, 128, 0");
    }

    @Test
    void chatColourScreenSetsTheColourIdAndMarksTheCurrentOne() {
        click("White");
        assertInstanceOf(DuskConfigChatColourScreen.class, screen());
        // The button for the current colour is inactive.
        assertFalse(showing("White").active);
        click("Dark Blue");

        assertEquals(1, Settings.textColour);
        showing("Dark Blue");
        // getColourLabel gives the name for an id; 13 is Light Purple.
        assertEquals("Light Purple", DuskConfigChatColourScreen.getColourLabel(13).getString());
    }

    @Test
    void orderScreenTogglesAndMovesParts() {
        click("Plant > Grow > Harvest");
        assertInstanceOf(DuskConfigOrderScreen.class, screen());
        // The first part cannot move up.
        assertFalse(showing("▲").active);
        // Turning plant off and moving it down one place gives grow,-plant,harvest; off parts are
        // left out of the row text.
        click("ON");
        click("▼");
        click("Done");

        assertEquals("grow,-plant,harvest", Settings.steps);
        showing("Grow > Harvest");
    }

    @Test
    void positionScreenSetsCoordinatesAndBoundsAndRefusesOtherText() {
        click("0, 64, 0");
        // A fraction is refused: Done is inactive, so clicking it leaves this screen open.
        type("X", "1.5");
        assertFalse(showing("Done").active);
        click("Done");
        assertInstanceOf(DuskConfigPositionScreen.class, screen());
        type("X", "-7");
        click("Done");
        assertEquals("-7|64|0", Settings.spot);

        // A player at 5, 70, -3 lets Use my position fill the fields.
        minecraft.player = new LocalPlayer(new BlockPos(5, 70, -3), 0);
        click("-7, 64, 0");
        click("Use my position");
        click("Done");
        assertEquals("5|70|-3", Settings.spot);

        // The area row shows "No limit" for *; setting X Min and Z Max leaves the other two parts
        // at *.
        click("X No limit, Z No limit");
        type("X Min", "-10");
        type("Z Max", "20");
        click("Done");
        assertEquals("-10|*|*|20", Settings.area);
        showing("X -10..*, Z *..20");
    }

    @Test
    void guiScaleButtonStepsUpOnLeftAndDownOnRightAndWraps() {
        // The button shows the current scale, 2; a left click steps up and a right click steps
        // down. Below 1 comes 0, shown as Auto; right from Auto wraps to 4, and left from 4 wraps
        // to 0.
        click("2");
        assertEquals(3, minecraft.options.guiScale().get());
        // The open screen is resized with the window.
        assertEquals(minecraft.getWindow().getGuiScaledWidth(), screen().width);
        click("3", MouseButtonEvent.RIGHT);
        click("2", MouseButtonEvent.RIGHT);
        click("1", MouseButtonEvent.RIGHT);
        assertEquals(0, minecraft.options.guiScale().get());
        click("Auto", MouseButtonEvent.RIGHT);
        assertEquals(4, minecraft.options.guiScale().get());
        click("4");
        assertEquals(0, minecraft.options.guiScale().get());
    }

    @Test
    void fitLabelKeepsTextThatFitsAndShortensTheRest() {
        var font = minecraft.font;
        // fitLabel returns the text unchanged when it fits the width, else cuts it and appends
        // ...; 36 leaves room for Pol and the dots.
        assertEquals("Stone", DuskConfigRow.fitLabel(font, "Stone", 30));
        assertEquals("Pol...", DuskConfigRow.fitLabel(font, "Polished Andesite", 36));
    }
}
