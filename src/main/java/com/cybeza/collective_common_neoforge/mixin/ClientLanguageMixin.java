/*
 * Makes the client language a TranslationStorage: merging puts every given translation into the
 * texts the game shows, adding missing ones keeps the texts it already has. The game may hold its
 * texts in a map that can't change, so both build a new map and put it in place of the old one.
 */
package com.cybeza.collective_common_neoforge.mixin;

import com.cybeza.collective_common_neoforge.translations.TranslationStorage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.language.ClientLanguage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ClientLanguage.class)
public abstract class ClientLanguageMixin implements TranslationStorage {
    @Shadow
    @Final
    @Mutable
    private Map<String, String> storage;

    @Override
    public void collective$mergeTranslations(Map<String, String> additions) {
        Map<String, String> merged = new HashMap<>(storage);
        merged.putAll(additions);
        storage = merged;
    }

    @Override
    public void collective$addMissingTranslations(Map<String, String> fallbacks) {
        Map<String, String> merged = new HashMap<>(fallbacks);
        merged.putAll(storage);
        storage = merged;
    }
}
