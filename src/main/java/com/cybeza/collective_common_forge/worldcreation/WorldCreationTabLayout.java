/*
 * Declares access to a tab's GridLayout, where custom rows get appended.
 */
package com.cybeza.collective_common_forge.worldcreation;

import net.minecraft.client.gui.layouts.GridLayout;

public interface WorldCreationTabLayout {
    GridLayout collective$getLayout();
}
