/*
 * Holds the board's cell type, which carries no data of its own.
 */
package com.galtara.bubbles;

public final class Board {
    /** A cell of the board's grid; a cell that holds one is occupied by a bubble. */
    public static final class Cell {
    }
}
