/*
 * A fixed-size two-dimensional store of values indexed by column, then row.
 */
package com.galtara.bubbles;

/**
 * Square cells in columns and rows; cell (column, row) covers column * cellSize to
 * (column + 1) * cellSize across and row * cellSize to (row + 1) * cellSize up. An empty cell is null.
 */
public final class Grid<T> {
    /**
     * Indexed [column][row]. Values are kept as Object, since a generic array cannot be created,
     * and are cast on read.
     */
    private final Object[][] cells;
    private final float cellSize;

    public Grid(int columns, int rows, float cellSize) {
        this.cells = new Object[columns][rows];
        this.cellSize = cellSize;
    }

    public float getCellSize() {
        return cellSize;
    }

    public int getColumns() {
        return cells.length;
    }

    public int getRows() {
        // Needs at least one column, because with zero columns cells[0] is out of bounds.
        return cells[0].length;
    }

    public float getWidth() {
        return getColumns() * cellSize;
    }

    @SuppressWarnings("unchecked")
    public T get(int column, int row) {
        // An unchecked cast; an out-of-range index throws ArrayIndexOutOfBoundsException.
        return (T) cells[column][row];
    }

    public void set(int column, int row, T value) {
        cells[column][row] = value;
    }
}
