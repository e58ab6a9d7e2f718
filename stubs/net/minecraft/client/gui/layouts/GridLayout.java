// Stand-in for Minecraft's GridLayout: a layout that places widgets in rows and columns.
package net.minecraft.client.gui.layouts;

public class GridLayout {
}
