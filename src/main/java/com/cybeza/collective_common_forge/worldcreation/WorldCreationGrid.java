/*
 * Declares access to the grid's next automatic row index, so callers can append rows below its
 * existing content.
 */
package com.cybeza.collective_common_forge.worldcreation;

public interface WorldCreationGrid {
    /**
     * Returns the next row this grid will add a widget to without explicitly specifying the row coordinate.
     * 
     * @return the index of the next row in the grid layout
     */
    int collective$getNextRow();
}
