// Stand-in for Minecraft's Options: the client settings the screens change, here the GUI scale.
package net.minecraft.client;

public class Options {
    /** 0 is automatic, 1 and up a fixed scale. */
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(2);

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }
}
