// Stand-in for Minecraft's ExternalTextureProvider: supplies a texture made outside the resource packs.
package net.minecraft.client.renderer.texture;

public class ExternalTextureProvider {
    public ExternalTextureProvider(TextureResources resources) {
    }
}
