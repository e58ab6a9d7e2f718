// Stand-in for Minecraft's TextureResources: a texture's pixels, copied from an image, with a label naming it.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public record TextureResources(String label, int width, int height, int[] pixels) {
    /** Copies the image's pixels, so the image may be closed afterwards. */
    public static TextureResources from2dImage(Supplier<String> label, NativeImage image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++)
                pixels[y * image.getWidth() + x] = image.getPixel(x, y);
        }
        return new TextureResources(label.get(), image.getWidth(), image.getHeight(), pixels);
    }
}
