// Stand-in for Mojang's InputConstants: input codes, here only the Key a key mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** A key by its key code. */
    public record Key(int value) {
    }
}
