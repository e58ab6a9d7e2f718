/*
 * Declares key mapping registration that returns the KeyMapping, with the category given as a
 * plain string or a KeyMapping.Category.
 */
package com.cybeza.collective_common_neoforge.services.helpers;

import net.minecraft.client.KeyMapping;

public interface RegisterKeyMappingHelper {
    KeyMapping registerKeyMapping(String name, int keyCode, String category);

    KeyMapping registerKeyMapping(String name, int keyCode, KeyMapping.Category category);
}
