/*
 * Fabric's answers to ModLoaderHelper, read from Fabric Loader's mod list.
 */
package com.cybeza.collective_common_fabric.services;

import com.cybeza.collective_common_fabric.services.helpers.ModLoaderHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class FabricModLoaderHelper implements ModLoaderHelper {
    @Override
    public byte[] getModIcon(String modid) {
        // The icon is looked up in the mod's own files, so two mods' icons of the same name stay apart.
        var icon = FabricLoader.getInstance().getModContainer(modid).flatMap(mod -> mod.getMetadata().getIconPath(64).flatMap(mod::findPath));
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
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            names.put(mod.getMetadata().getId(), mod.getMetadata().getName());
        }
        return names;
    }

    @Override
    public boolean isJarJard(String modid) {
        return FabricLoader.getInstance().getModContainer(modid).map(mod -> mod.getContainingMod().isPresent()).orElse(false);
    }
}
