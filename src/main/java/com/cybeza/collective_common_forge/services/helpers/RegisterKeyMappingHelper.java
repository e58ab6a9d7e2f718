/*
 * Declares registration of a custom key mapping from a name, an integer key code and a category,
 * and returns the created KeyMapping so callers can keep it.
 */
package com.cybeza.collective_common_forge.services.helpers;

import net.minecraft.client.KeyMapping;

/**
 * The two overloads differ only in the category's type: a plain string or a KeyMapping.Category
 * value.
 */
public interface RegisterKeyMappingHelper {

    /**
     * Registers a custom key mapping.
     *
     * @param name         The name of the key mapping.
     * @param keyCode      The key code for the mapping.
     * @param keyCategory  The category for the key mapping.
     * @return             The registered KeyMapping object.
     */
    KeyMapping registerKeyMapping(String name, int keyCode, String keyCategory);

    /**
     * Registers a custom key mapping.
     *
     * @param name         The name of the key mapping.
     * @param keyCode      The key code for the mapping.
     * @param keyCategory  The category for the key mapping.
     * @return             The registered KeyMapping object.
     */
    KeyMapping registerKeyMapping(String name, int keyCode, KeyMapping.Category keyCategory);

}
