// Stand-in for Blaze3D's platform helpers: opening a folder or link is kept in a list instead of starting a desktop program.
package com.mojang.blaze3d;

import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Blaze3D {
    /** Every folder and link opened, in order. */
    public static final List<Object> opened = new ArrayList<>();

    public static void openPath(Path path) {
        opened.add(path);
    }

    public static void openUri(URI uri) {
        opened.add(uri);
    }
}
