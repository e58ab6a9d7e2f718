/*
 * Loads each mod's icon from image bytes supplied by the mod loader service and registers it as a
 * texture under the collective namespace. Results are cached per mod id, along with the pixel size
 * needed for blitting.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.mojang.blaze3d.platform.NativeImage;
import com.cybeza.collective_common_fabric.services.Services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ExternalTextureProvider;
import net.minecraft.client.renderer.texture.TextureResources;
import net.minecraft.resources.Identifier;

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
		// Uses containsKey rather than a null check, so a failed load that was stored as null is
		// returned from the cache and not retried.
		if (icons.containsKey(modid)) {
			return icons.get(modid);
		}

		DuskConfigModIcons icon = loadIcon(modid);
		icons.put(modid, icon);
		return icon;
	}

	/**
	 * Returns null when the loader gives no bytes or the bytes cannot be read as an image.
	 */
	private static DuskConfigModIcons loadIcon(String modid) {
		byte[] iconBytes = Services.MODLOADER.getModIcon(modid);
		if (iconBytes == null) {
			return null;
		}

		NativeImage image;
		try {
			image = NativeImage.read(new ByteArrayInputStream(iconBytes));
		} catch (IOException ignored) {
			return null;
		}

		Identifier texture = Identifier.fromNamespaceAndPath("collective", "modicon/" + modid);
		// Width and height are read before the image is closed a few lines below.
		DuskConfigModIcons icon = new DuskConfigModIcons(texture, image.getWidth(), image.getHeight());
		TextureResources textureResources = TextureResources.from2dImage(() -> "Collective mod icon " + modid, image);
		image.close();
		Minecraft.getInstance().getTextureManager().registerProvider(texture, new ExternalTextureProvider(textureResources));
		return icon;
	}

}
