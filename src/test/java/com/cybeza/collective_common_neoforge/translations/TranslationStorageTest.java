/*
 * Runs inGame() in a JVM started with Mixin, where the game's Language instance is a
 * TranslationStorage. It checks that a merge overwrites an existing text while adding missing
 * texts never replaces one, the game's own "gui.cancel" included.
 */
package com.cybeza.collective_common_neoforge.translations;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

import standin.launch.MixinLaunch;
import standin.loader.StandInLoader;

class TranslationStorageTest {

    @Test
    void mergeOverwritesTextsAndAddMissingKeepsThem() throws Throwable {
        // Each test class runs in a JVM of its own, which boots Mixin with this package's mixins only.
        MixinLaunch.call(getClass().getName(), "inGame", StandInLoader.mixinConfigs("neoforge"));
    }

    /**
     * Called by name from the launched JVM.
     */
    public static void inGame() {
        TranslationStorage storage = (TranslationStorage) Language.getInstance();
        storage.collective$addMissingTranslations(Map.of("neoforge.test.text", "First", "gui.cancel", "Abort"));
        storage.collective$mergeTranslations(Map.of("neoforge.test.text", "Second"));
        storage.collective$addMissingTranslations(Map.of("neoforge.test.text", "Third"));
        // "First" is added, the merge replaces it with "Second", and the later add of "Third" is
        // ignored.
        assertEquals("Second", Component.translatable("neoforge.test.text").getString());
        assertEquals("Cancel", Component.translatable("gui.cancel").getString());
    }
}
