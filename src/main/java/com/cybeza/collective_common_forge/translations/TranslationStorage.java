/*
 * Declares two ways of feeding string-to-string translation maps into a store: additions and
 * fallbacks.
 */
package com.cybeza.collective_common_forge.translations;

import java.util.Map;

public interface TranslationStorage {

    void collective$mergeTranslations(Map<String, String> additions);

    void collective$addMissingTranslations(Map<String, String> fallbacks);

}
