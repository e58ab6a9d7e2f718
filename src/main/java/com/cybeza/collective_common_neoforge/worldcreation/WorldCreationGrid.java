/*
 * Exposes the index of the first free row of a grid, so added rows go below what is already there.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

public interface WorldCreationGrid {

    int collective$getNextRow();
}
