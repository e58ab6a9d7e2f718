/*
 * Maps the three create-world tabs to their title translation keys and to the grid column count a
 * custom row spans there; fromTitle finds a tab by the title's translation key.
 */
package com.cybeza.collective_common_forge.worldcreation;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

public enum WorldCreationTab {
    GAME("createWorld.tab.game.title", 1),
    WORLD("createWorld.tab.world.title", 2),
    MORE("createWorld.tab.more.title", 1);

    private final String titleKey;
    public final int columns;

    WorldCreationTab(String titleKey, int columns) {
        this.titleKey = titleKey;
        this.columns = columns;
    }

    /**
     * Gets the corresponding tab for the given title.
     */
    public static WorldCreationTab fromTitle(Component tabTitle) {
        if (tabTitle.getContents() instanceof TranslatableContents contents) {
            var key = contents.getKey();
            for (var tab : values()) {
                if (!tab.titleKey.equals(key)) continue;
                return tab;
            }
        }
        // Literal titles or unknown keys yield null, which callers treat as a tab to skip.
        return null;
    }
}
