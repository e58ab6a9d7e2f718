/*
 * Holds a mutable set of long positions, an unsaved-changes flag and a last-used game time.
 */
package com.cybeza.collective_common_neoforge.objects;

import java.util.HashSet;
import java.util.Set;

public class PlayerPlacedRegion {

    public final Set<Long> positions = new HashSet<>();
    public boolean hasUnsavedChanges = false;
    public long lastUsedGameTime = 0;

}
