// Stand-in for Minecraft's TextureManager: the textures registered by name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, ExternalTextureProvider> providers = new HashMap<>();

    public void registerProvider(Identifier id, ExternalTextureProvider provider) {
        providers.put(id, provider);
    }

    public ExternalTextureProvider getProvider(Identifier id) {
        return providers.get(id);
    }
}
