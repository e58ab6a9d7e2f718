/*
 * Holds mutable state for one region: a set of positions stored as longs, a flag marking unsaved
 * changes, and the game time it was last used. Callers update all three fields directly.
 */
package com.cybeza.collective_common_fabric.objects;

import java.util.HashSet;
import java.util.Set;

public class PlayerPlacedRegion {

    /**
     * The positions tracked in this region.
     */
    public final Set<Long> positions = new HashSet<>();

    /**
     * Whether the positions of this region changed since they were last saved.
     */
    public boolean hasUnsavedChanges = false;

    /**
     * Game time at which this region was last used.
     */
    public long lastUsedGameTime = 0;
}
