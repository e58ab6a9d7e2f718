/*
 * NeoForge's answers to ModLoaderHelper, read from NeoForge's mod list.
 */
package com.cybeza.collective_common_neoforge.services;

import com.cybeza.collective_common_neoforge.services.helpers.ModLoaderHelper;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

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

    @Override
    public Map<String, String> getModNames() {
        Map<String, String> names = new LinkedHashMap<>();
        for (IModInfo mod : ModList.get().getMods()) {
            names.put(mod.getModId(), mod.getDisplayName());
        }
        return names;
    }
}
