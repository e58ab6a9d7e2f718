// Stand-in for Minecraft's GUI render pipelines: names how a blit is drawn.
package net.minecraft.client.gui;

public enum GuiPipeline {
    TEXTURED
}
