/*
 * What the common code asks of the mod loader about loaded mods.
 */
package com.cybeza.collective_common_forge.services.helpers;

import java.util.Map;

public interface ModLoaderHelper {
    /**
     * @return The bytes of the icon file that the mod's metadata names, or null when it names none.
     */
    byte[] getModIcon(String modid);

    /**
     * @return The ids of the loaded mods, each with its display name, in the loader's order.
     */
    Map<String, String> getModNames();
}
