/*
 * Lists the three create world screen tabs that can receive rows, each with the translation key of
 * its title and the number of grid columns its rows span. fromTitle maps a tab title component
 * back to one of these constants by comparing keys, and returns null for any other tab.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

/** Tabs of the create world screen. */
public enum WorldCreationTab {
    GAME("createWorld.tab.game.title", 1),
    /**
     * WORLD has two columns because its rows are built as a label column plus a widget column by
     * WorldCreationRow.
     */
    WORLD("createWorld.tab.world.title", 2),
    MORE("createWorld.tab.more.title", 1);

    /**
     * Translation key for the tab.
     * These keys are used to map the translatable text to a tab,
     * there is no translation key being resolved.
     */
    private final String titleKey;

    /** Number of columns in the tab. */
    public final int columns;

    WorldCreationTab(String titleKey, int columns) {
        this.titleKey = titleKey;
        this.columns = columns;
    }

    /**
     * Resolve the creation tab matching a title, or {@code null} if it is not a creation tab.
     * @param title title component of the tab to look up
     * @return world creation tab object for the tab, or {@code null}.
     */
    public static WorldCreationTab fromTitle(Component title) {
        // Only titles built from translatable contents can match; a literal title text returns
        // null even if it reads the same.
        if (!(title.getContents() instanceof TranslatableContents trans)) return null;

        // The key is compared exactly against each constant in declaration order, and the first
        // match is returned.
        for (WorldCreationTab candidate: WorldCreationTab.values()) {
            if (candidate.titleKey.equals(trans.getKey())) {
                return candidate;
            }
        }

        return null;
    }
}
