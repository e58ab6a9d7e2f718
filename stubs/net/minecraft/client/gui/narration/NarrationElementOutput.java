// Stand-in for Minecraft's NarrationElementOutput: where a widget puts its narration; the stand-in narrates nothing.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
