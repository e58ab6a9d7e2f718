// Stand-in for Blaze3D's NativeImage: a decoded image (PNG and the other formats javax.imageio reads).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage read(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null)
            throw new IOException("Not an image");
        return new NativeImage(image);
    }

    /**
     * After close this throws NullPointerException; Minecraft's NativeImage still returns its
     * stored width.
     */
    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public void close() {
        image = null;
    }
}
