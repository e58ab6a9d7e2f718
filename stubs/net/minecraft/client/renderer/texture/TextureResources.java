// Stand-in for Minecraft's TextureResources: a texture made from an image, with a label naming it.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public record TextureResources(String label, int width, int height) {
    public static TextureResources from2dImage(Supplier<String> label, NativeImage image) {
        return new TextureResources(label.get(), image.getWidth(), image.getHeight());
    }
}
