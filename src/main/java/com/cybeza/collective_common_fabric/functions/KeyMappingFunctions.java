/*
 * Turns queued key clicks into a single fresh-press signal by remembering, for each KeyMapping,
 * whether it was down on the previous call.
 */
package com.cybeza.collective_common_fabric.functions;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;

public class KeyMappingFunctions {
    /**
     * Entries are added per mapping and never removed; a mapping that has not been seen before
     * counts as not held.
     */
    private static final Map<KeyMapping, Boolean> keyMappingsHeldLastTick = new HashMap<>();

    public static InputConstants.Key getKey(final KeyMapping keyMapping) {
        return keyMapping.key;
    }

    /**
     * Detects only a fresh key press. Pending clicks are consumed, but ignored while the key was already held on the previous call.
     */
    public static boolean consumePress(final KeyMapping keyMapping) {
        boolean wasClicked = false;
        // All queued clicks are drained so none carry over; if the key was already held on the
        // last call, the result is false, so holding it through repeated calls reports only the
        // first press.
        while (keyMapping.consumeClick()) {
            wasClicked = true;
        }

        final boolean wasHeldLastTick = keyMappingsHeldLastTick.getOrDefault(keyMapping, false);
        keyMappingsHeldLastTick.put(keyMapping, keyMapping.isDown());
        return wasClicked && !wasHeldLastTick;
    }
}
