/*
 * Gives access to the GridLayout of a world creation tab, which WorldCreationRows needs to add its
 * rows to that tab.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import net.minecraft.client.gui.layouts.GridLayout;

public interface WorldCreationTabLayout {

    GridLayout collective$getLayout();
}
