// Stand-in for Minecraft's LayoutSettings: how a grid cell pads and aligns its element.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    int paddingTop;
    float xAlignment;
    float yAlignment;

    public static LayoutSettings defaults() {
        return new LayoutSettings();
    }

    public LayoutSettings paddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public LayoutSettings align(float xAlignment, float yAlignment) {
        this.xAlignment = xAlignment;
        this.yAlignment = yAlignment;
        return this;
    }

    public LayoutSettings alignHorizontallyRight() {
        xAlignment = 1.0F;
        return this;
    }
}
