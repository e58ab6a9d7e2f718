/*
 * Forge's answers to ModLoaderHelper, read from Forge's mod list.
 */
package com.cybeza.collective_common_forge.services;

import com.cybeza.collective_common_forge.services.helpers.ModLoaderHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeModLoaderHelper implements ModLoaderHelper {
    @Override
    public byte[] getModIcon(String modid) {
        var icon = ModList.get().getModContainerById(modid).flatMap(mod -> mod.getModInfo().getLogoFile());
        if (icon.isEmpty()) {
            return null;
        }
        try (InputStream stream = ForgeModLoaderHelper.class.getClassLoader().getResourceAsStream(icon.get())) {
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
