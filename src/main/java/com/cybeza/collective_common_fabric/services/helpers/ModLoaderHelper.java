/*
 * What the common code asks of the mod loader about loaded mods.
 */
package com.cybeza.collective_common_fabric.services.helpers;

public interface ModLoaderHelper {
    /**
     * @return The bytes of the icon file that the mod's metadata names, or null when it names none.
     */
    byte[] getModIcon(String modid);

    /**
     * @return True when the mod came nested in another mod's jar.
     */
    boolean isJarJard(String modid);
}
