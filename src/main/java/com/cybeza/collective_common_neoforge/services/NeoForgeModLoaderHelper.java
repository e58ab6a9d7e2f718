/*
 * NeoForge's answers to ModLoaderHelper, read from NeoForge's mod list.
 */
package com.cybeza.collective_common_neoforge.services;

import com.cybeza.collective_common_neoforge.services.helpers.ModLoaderHelper;
import net.neoforged.fml.ModList;

import java.io.IOException;
import java.io.InputStream;

public class NeoForgeModLoaderHelper implements ModLoaderHelper {
    @Override
    public byte[] getModIcon(String modid) {
        var icon = ModList.get().getModContainerById(modid).flatMap(mod -> mod.getModInfo().getLogoFile());
        if (icon.isEmpty()) {
            return null;
        }
        try (InputStream stream = NeoForgeModLoaderHelper.class.getClassLoader().getResourceAsStream(icon.get())) {
            return stream == null ? null : stream.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
