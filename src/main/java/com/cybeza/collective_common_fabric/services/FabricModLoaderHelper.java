/*
 * Fabric's answers to ModLoaderHelper, read from Fabric Loader's mod list.
 */
package com.cybeza.collective_common_fabric.services;

import com.cybeza.collective_common_fabric.services.helpers.ModLoaderHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class FabricModLoaderHelper implements ModLoaderHelper {
    @Override
    public byte[] getModIcon(String modid) {
        var icon = FabricLoader.getInstance().getModContainer(modid).flatMap(mod -> mod.getMetadata().getIconPath(64));
        if (icon.isEmpty()) {
            return null;
        }
        try (InputStream stream = FabricModLoaderHelper.class.getClassLoader().getResourceAsStream(icon.get())) {
            return stream == null ? null : stream.readAllBytes();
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
