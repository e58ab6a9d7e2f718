/*
 * Makes GridLayout a WorldCreationGrid: its next free row is the first row below every cell, so
 * rows added there go below the grid's own content.
 */
package com.cybeza.collective_common_forge.mixin;

import com.cybeza.collective_common_forge.worldcreation.WorldCreationGrid;

import java.util.List;

import net.minecraft.client.gui.layouts.GridLayout;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(GridLayout.class)
public abstract class GridLayoutMixin implements WorldCreationGrid {
    @Shadow
    @Final
    private List<GridLayout.Cell> cells;

    @Override
    public int collective$getNextRow() {
        int nextRow = 0;
        for (GridLayout.Cell cell : cells) {
            nextRow = Math.max(nextRow, cell.row() + cell.rowSpan());
        }
        return nextRow;
    }
}
