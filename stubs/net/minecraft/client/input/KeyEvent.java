// Stand-in for Minecraft's KeyEvent: a key press, numbered as SDL numbers keys.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers, boolean repeat) {
    public static final int ESCAPE = 27;
    public static final int BACKSPACE = 8;
    public static final int ENTER = 13;
    public static final int SPACE = 32;
    public static final int PAGE_UP = 0x4000004B;

    /** Whether this is the key with the given SDL key code, which may come as the key or, as the code's Page Up press sends it, as the scancode. */
    public boolean is(int sdlKey) {
        return key == sdlKey || scancode == sdlKey;
    }
}
