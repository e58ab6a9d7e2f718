// Stand-in for Minecraft's GridLayout: a layout that places elements in rows and columns, sized to the largest element in each; its cells list holds each element's row and column.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout implements LayoutElement {
    private final List<Cell> cells = new ArrayList<>();
    private int x;
    private int y;
    private int width;
    private int height;
    private int rowSpacing;

    public GridLayout() {
    }

    public LayoutSettings newCellSettings() {
        return LayoutSettings.defaults();
    }

    public GridLayout rowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
        return this;
    }

    public <T extends LayoutElement> T addChild(T child, int row, int column) {
        return addChild(child, row, column, 1, 1, newCellSettings());
    }

    public <T extends LayoutElement> T addChild(T child, int row, int column, LayoutSettings settings) {
        return addChild(child, row, column, 1, 1, settings);
    }

    public <T extends LayoutElement> T addChild(T child, int row, int column, int rowSpan, int columnSpan) {
        return addChild(child, row, column, rowSpan, columnSpan, newCellSettings());
    }

    public <T extends LayoutElement> T addChild(T child, int row, int column, int rowSpan, int columnSpan, LayoutSettings settings) {
        cells.add(new Cell(child, row, column, rowSpan, columnSpan, settings));
        return child;
    }

    /**
     * Sizes each column and row to its largest element (an element spanning several grows the last
     * one it spans when they are too small), then places every element in its cell by its
     * alignment and padding, laying out nested grids first.
     */
    public void arrangeElements() {
        int rows = 0;
        int columns = 0;
        for (Cell cell : cells) {
            if (cell.element instanceof GridLayout grid)
                grid.arrangeElements();
            rows = Math.max(rows, cell.row + cell.rowSpan);
            columns = Math.max(columns, cell.column + cell.columnSpan);
        }
        int[] columnWidths = new int[columns];
        int[] rowHeights = new int[rows];
        List<Cell> bySpan = new ArrayList<>(cells);
        bySpan.sort((a, b) -> Integer.compare(a.rowSpan * a.columnSpan, b.rowSpan * b.columnSpan));
        for (Cell cell : bySpan) {
            int spannedWidth = 0;
            for (int i = cell.column; i < cell.column + cell.columnSpan - 1; i++)
                spannedWidth += columnWidths[i];
            int last = cell.column + cell.columnSpan - 1;
            columnWidths[last] = Math.max(columnWidths[last], cell.element.getWidth() - spannedWidth);
            int spannedHeight = rowSpacing * (cell.rowSpan - 1);
            for (int i = cell.row; i < cell.row + cell.rowSpan - 1; i++)
                spannedHeight += rowHeights[i];
            last = cell.row + cell.rowSpan - 1;
            // Only paddingTop counts here; Minecraft's GridLayout also applies each cell's left,
            // right and bottom padding.
            rowHeights[last] = Math.max(rowHeights[last], cell.element.getHeight() + cell.settings.paddingTop - spannedHeight);
        }
        for (Cell cell : cells) {
            int cellX = x + offset(columnWidths, 0, cell.column);
            int cellY = y + offset(rowHeights, rowSpacing, cell.row);
            int cellWidth = offset(columnWidths, 0, cell.column + cell.columnSpan) - offset(columnWidths, 0, cell.column);
            int cellHeight = offset(rowHeights, rowSpacing, cell.row + cell.rowSpan) - rowSpacing - offset(rowHeights, rowSpacing, cell.row) - cell.settings.paddingTop;
            cell.element.setX(cellX + (int) ((cellWidth - cell.element.getWidth()) * cell.settings.xAlignment));
            cell.element.setY(cellY + cell.settings.paddingTop + (int) ((cellHeight - cell.element.getHeight()) * cell.settings.yAlignment));
            if (cell.element instanceof GridLayout grid)
                grid.arrangeElements();
        }
        width = offset(columnWidths, 0, columns);
        height = offset(rowHeights, rowSpacing, rows) - (rows > 0 ? rowSpacing : 0);
    }

    private static int offset(int[] sizes, int spacing, int index) {
        int offset = 0;
        for (int i = 0; i < index; i++)
            offset += sizes[i] + spacing;
        return offset;
    }

    @Override
    public void setX(int x) {
        // Only records the position; Minecraft's layouts also move their already placed children
        // by the change, so here arrangeElements has to run again to move them.
        this.x = x;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        cells.forEach(cell -> cell.element.visitWidgets(visitor));
    }

    /** An element with its place in the grid. */
    public record Cell(LayoutElement element, int row, int column, int rowSpan, int columnSpan, LayoutSettings settings) {
    }
}
