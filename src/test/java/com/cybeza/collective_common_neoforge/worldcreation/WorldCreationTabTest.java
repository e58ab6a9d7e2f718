/*
 * Checks that fromTitle maps a translatable title to its tab by its key, while a literal with the
 * same text or an unknown key gives null.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class WorldCreationTabTest {

    @Test
    void fromTitleFindsTabByTranslationKeyOnly() {
        assertEquals(WorldCreationTab.WORLD, WorldCreationTab.fromTitle(Component.translatable("createWorld.tab.world.title")));
        assertNull(WorldCreationTab.fromTitle(Component.literal("createWorld.tab.world.title")));
        assertNull(WorldCreationTab.fromTitle(Component.translatable("createWorld.tab.other.title")));
    }
}
