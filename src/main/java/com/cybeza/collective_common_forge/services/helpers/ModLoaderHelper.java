/*
 * What the common code asks of the mod loader about loaded mods.
 */
package com.cybeza.collective_common_forge.services.helpers;

public interface ModLoaderHelper {
    /**
     * @return The bytes of the icon file that the mod's metadata names, or null when it names none.
     */
    byte[] getModIcon(String modid);
}
