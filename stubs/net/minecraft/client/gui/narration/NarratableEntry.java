// Stand-in for Minecraft's NarratableEntry: something the narrator can read.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
