package com.cybeza.collective_common_neoforge.translations;

import java.util.Map;

/**
 * Interface for internal translation storage mutation.
 */
public interface TranslationStorage {

    /**
     * Merges a map of translations into the storage.
     * Existing keys will be overwritten.
     *
     * @param translations the translations to merge
     */
    void collective$mergeTranslations(Map<String, String> translations);

    /**
     * Adds missing translations to the storage.
     * Existing keys will NOT be overwritten.
     *
     * @param translations the translations to add
     */
    void collective$addMissingTranslations(Map<String, String> translations);
}
