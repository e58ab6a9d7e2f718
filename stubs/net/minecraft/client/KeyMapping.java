// Stand-in for Minecraft's KeyMapping: a named key binding in a category, held down and clicked by key events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    /** The bound key (protected in the game; the loader's access widener opens it). */
    public InputConstants.Key key;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, Category category) {
        this.key = new InputConstants.Key(keyCode);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    /**
     * What the game's input handler does for a key event: a press holds the mappings bound to the
     * key down and queues a click on each, a release lets them go.
     */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : MAP.getOrDefault(key, List.of())) {
            mapping.isDown = down;
            if (down) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return isDown;
    }

    public record Category(String id) {
    }
}
