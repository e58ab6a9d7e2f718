// Stand-in for Minecraft's MouseButtonEvent: a click at a GUI position, buttons numbered as SDL numbers them.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
    public static final int LEFT = 1;
    public static final int RIGHT = 3;
}
