/*
 * Keeps only the row number; getRow returns the constructor's first argument.
 */
package com.brividor.event;

public class RowBox {
    private int row;

    public RowBox(int row, String dataTable, int newId) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }
}
