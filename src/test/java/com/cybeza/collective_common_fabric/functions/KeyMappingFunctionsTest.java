/*
 * Checks that KeyMappingFunctions.consumePress reports one true per physical press of a mapping,
 * re-armed only by a release.
 */
package com.cybeza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class KeyMappingFunctionsTest {

    @Test
    void onePressIsConsumedOnceAndHoldingDoesNotRepeatIt() {
        // Key code 79 on a new mapping; nothing has been pressed yet, so there is nothing to
        // report.
        KeyMapping mapping = new KeyMapping("key.test.open", 79, new KeyMapping.Category("test"));
        assertFalse(KeyMappingFunctions.consumePress(mapping));

        KeyMapping.set(mapping.key, true);
        assertTrue(KeyMappingFunctions.consumePress(mapping));
        assertFalse(KeyMappingFunctions.consumePress(mapping));

        // A repeat while still held queues a click that is drained but not reported.
        KeyMapping.set(mapping.key, true);
        assertFalse(KeyMappingFunctions.consumePress(mapping));
        // The queued repeat click was already drained by the call above, so none is left.
        assertFalse(mapping.consumeClick());

        KeyMapping.set(mapping.key, false);
        // A release reports nothing but lets the next press, below, count again.
        assertFalse(KeyMappingFunctions.consumePress(mapping));
        KeyMapping.set(mapping.key, true);
        assertTrue(KeyMappingFunctions.consumePress(mapping));
    }
}
