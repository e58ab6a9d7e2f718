/*
 * Adds mod rows to the game, world and more tabs, then drives a CreateWorldScreen built over a
 * small biome registry. It checks where the rows sit, how they react to clicks and to a condition,
 * and that the registry picker hands its pick back. As in the translation test, the @Test method
 * only relaunches inGame(). The rows are registered before the screen is built, and
 * DuskConfigRegistryIds.worldCreationRegistries holds the screen's registries only while the
 * screen is open.
 */
package com.cybeza.collective_common_forge.worldcreation;

import static org.junit.jupiter.api.Assertions.*;

import com.cybeza.collective_common_forge.config.screen.DuskConfigRegistryIds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.junit.jupiter.api.Test;

import standin.launch.MixinLaunch;
import standin.loader.StandInLoader;

class WorldCreationRowsTest {

    @Test
    void modRowsJoinTheCreateWorldTabsAndFollowTheirValues() throws Throwable {
        // Each test class runs in a JVM of its own, which boots Mixin with this package's mixins only.
        MixinLaunch.call(getClass().getName(), "inGame", StandInLoader.mixinConfigs("forge"));
    }

    public static void inGame() {
        // One-element arrays let the lambdas below write the values that the assertions then read.
        boolean[] sparkles = {false};
        String[] biome = {""};
        WorldCreationRows.addSwitchRow(WorldCreationTab.GAME, Component.literal("Sparkles"), () -> sparkles[0], value -> sparkles[0] = value);
        // The condition reads the UI state's bonus-chest flag; while the flag is false the row is
        // inactive and shows the second description.
        WorldCreationRows.addSwitchRow(WorldCreationTab.WORLD, Component.literal("Caves"), Component.literal("More caves"),
                WorldCreationUiState::isBonusChest, Component.literal("Needs a bonus chest"), () -> true, value -> {});
        // The label supplier is read again after the pick, so the button shows the chosen id.
        WorldCreationRows.addButtonRow(WorldCreationTab.MORE, Component.literal("Biome"), () -> Component.literal(biome[0]), null,
                screen -> WorldCreationRows.openRegistryPicker(screen, "Biome", "worldgen/biome", false, biome[0], value -> biome[0] = value));

        // Two biome entries, nested under a registry of registries with the id worldgen/biome, the
        // same id the picker asks for.
        MappedRegistry<String> biomes = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.parse("worldgen/biome")));
        Registry.register(biomes, Identifier.parse("plains"), "plains");
        Registry.register(biomes, Identifier.parse("desert"), "desert");
        MappedRegistry<Registry<?>> worldgen = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.parse("root")));
        Registry.register(worldgen, Identifier.parse("worldgen/biome"), biomes);
        CreateWorldScreen createWorld = new CreateWorldScreen(null, RegistryAccess.fromRegistryOfRegistries(worldgen));
        Minecraft.getInstance().gui.setScreen(createWorld);

        // Game tab: the switch sits below the tab's own rows and flips the mod's value.
        assertTrue(widget("Sparkles: OFF").getY() > widget("Allow Commands: OFF").getY());
        // The click flips the value to true, and the label then reads ON.
        click(widget("Sparkles: OFF"));
        assertTrue(sparkles[0]);
        assertNotNull(widget("Sparkles: ON"));

        // World tab (the tab bar's middle button; the tab buttons are 124 wide): inactive with its inactive
        // description until the condition holds.
        click(createWorld.width / 2, 5);
        AbstractWidget label = widget("Caves");
        AbstractWidget caves = widget("OFF");
        assertTrue(label.getY() > widget("Bonus Chest").getY());
        assertFalse(caves.active);
        assertEquals(List.of("Needs a bonus chest"), createWorld.extractFrame(label.getX(), label.getY()).tooltip);
        // Setting the flag on the UI state makes the row active without another click, and the row
        // then shows the first description and the supplier's true as ON.
        createWorld.getUiState().setBonusChest(true);
        assertTrue(caves.active);
        assertEquals("ON", caves.getMessage().getString());
        assertEquals(List.of("More caves"), createWorld.extractFrame(label.getX(), label.getY()).tooltip);

        // More tab: the button opens the picker on the screen's registries and hands the pick to the mod.
        click(createWorld.width / 2 + 124, 5);
        click(widget("Biome: "));
        Screen picker = Minecraft.getInstance().gui.screen();
        assertTrue(picker.extractFrame(0, 0).texts.containsAll(List.of("minecraft:plains", "minecraft:desert")));
        click(widget("+")); // the last row's: minecraft:desert
        click(widget("Done"));
        // The pick reaches the mod's setter, and the picker returns to the create-world screen.
        assertEquals("minecraft:desert", biome[0]);
        assertSame(createWorld, Minecraft.getInstance().gui.screen());
        assertNotNull(widget("Biome: minecraft:desert"));

        // Closing the screen, or creating the world, forgets its registries.
        click(widget("Cancel"));
        assertNull(DuskConfigRegistryIds.worldCreationRegistries);
        Minecraft.getInstance().gui.setScreen(new CreateWorldScreen(null, RegistryAccess.fromRegistryOfRegistries(worldgen)));
        // A new create-world screen stores its registries again, so creating the world can be
        // checked as well.
        assertNotNull(DuskConfigRegistryIds.worldCreationRegistries);
        click(widget("Create New World"));
        assertNull(DuskConfigRegistryIds.worldCreationRegistries);
    }

    /** The last widget on the open screen, in its lists too, that shows the text: a mod's rows come after the tab's own. */
    private static AbstractWidget widget(String text) {
        AbstractWidget found = null;
        for (AbstractWidget widget : widgets(Minecraft.getInstance().gui.screen().children())) {
            if (widget.getMessage().getString().equals(text)) {
                found = widget;
            }
        }
        // When nothing matches, the failure message is the text that was searched for.
        assertNotNull(found, text);
        return found;
    }

    private static List<AbstractWidget> widgets(List<? extends GuiEventListener> listeners) {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener listener : listeners) {
            if (listener instanceof ContainerObjectSelectionList<?> list) {
                // Recurses into each row's children, so lists nested at any depth are flattened as
                // well.
                list.children().forEach(row -> widgets.addAll(widgets(row.children())));
            } else if (listener instanceof AbstractWidget widget) {
                widgets.add(widget);
            }
        }
        return widgets;
    }

    private static void click(AbstractWidget widget) {
        click(widget.getX() + 1, widget.getY() + 1);
    }

    private static void click(int x, int y) {
        Minecraft.getInstance().gui.screen().mouseClicked(new MouseButtonEvent(x, y, MouseButtonEvent.LEFT), false);
    }
}
