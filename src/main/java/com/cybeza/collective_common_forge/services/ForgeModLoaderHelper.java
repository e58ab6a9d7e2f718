/*
 * Forge's answers to ModLoaderHelper, read from Forge's mod list.
 */
package com.cybeza.collective_common_forge.services;

import com.cybeza.collective_common_forge.services.helpers.ModLoaderHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ForgeModLoaderHelper implements ModLoaderHelper {
    @Override
    public byte[] getModIcon(String modid) {
        // The logo is looked up in the mod's own file, so two mods' logos of the same name stay apart.
        var info = ModList.get().getModContainerById(modid).map(mod -> mod.getModInfo());
        var icon = info.flatMap(IModInfo::getLogoFile).map(logo -> info.get().getOwningFile().getFile().findResource(logo));
        if (icon.isEmpty()) {
            return null;
        }
        try {
            return Files.readAllBytes(icon.get());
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
