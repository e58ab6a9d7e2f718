/*
 * Public mutable state with no logic: a set of long position keys, an unsaved-changes flag and a
 * last-used game time.
 */
package com.cybeza.collective_common_forge.objects;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Hold and manage blocks and other entities added into the game by a player in a region.</p>
 */
public class PlayerPlacedRegion {

    public final Set<Long> positions = new HashSet<>();
    public boolean hasUnsavedChanges = false;
    public long lastUsedGameTime = 0;

}
