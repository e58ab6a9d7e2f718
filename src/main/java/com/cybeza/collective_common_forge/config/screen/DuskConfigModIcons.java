/*
 * Turns a mod's icon bytes from the loader service into a registered texture and remembers the
 * result per mod id. getIcon checks the static cache first and calls load only for ids it has not
 * seen before. load decodes the image, records its size for drawing, and registers it under a
 * collective modicon identifier.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.cybeza.collective_common_forge.services.Services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ExternalTextureProvider;
import net.minecraft.client.renderer.texture.TextureResources;
import net.minecraft.resources.Identifier;

/** Loads and caches mod icons as textures, so entry rows can show them. */
public class DuskConfigModIcons {

    private static final HashMap<String, DuskConfigModIcons> icons = new HashMap<>();

    public final Identifier texture;
    public final int width;
    public final int height;

    private DuskConfigModIcons(Identifier texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    public static DuskConfigModIcons getIcon(String modid) {
        // Uses containsKey rather than a null check, so a mod with no usable icon is cached as
        // null and never loaded again.
        if (icons.containsKey(modid)) {
            return icons.get(modid);
        }
        DuskConfigModIcons icon = load(modid);
        icons.put(modid, icon);
        return icon;
    }

    private static DuskConfigModIcons load(String modid) {
        byte[] iconBytes = Services.MODLOADER.getModIcon(modid);
        if (iconBytes == null) return null;

        NativeImage image;
        try {
            image = NativeImage.read(new ByteArrayInputStream(iconBytes));
        } catch (IOException e) {
            // An unreadable image is treated the same as having no icon.
            return null;
        }

        Identifier texture = Identifier.fromNamespaceAndPath("collective", "modicon/" + modid);
        // Width and height are read here, before the image is closed below.
        DuskConfigModIcons icon = new DuskConfigModIcons(texture, image.getWidth(), image.getHeight());

        TextureResources textureResources = TextureResources.from2dImage(() -> "Collective mod icon " + modid, image);
        image.close();
        Minecraft.getInstance().getTextureManager().registerProvider(texture, new ExternalTextureProvider(textureResources));
        return icon;
    }

}
