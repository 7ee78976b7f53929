/*
 * Wraps a rectangular double array as rows by columns, with indexed reads and writes that go
 * straight to that array.
 */
package com.brinovo.android.backspin.common.utils.math;

/**
 * A matrix of doubles, stored row by row.
 */
public class Matrix {
    private final double[][] data;

    public Matrix(double[][] data) {
        // The array is kept, not copied, so later changes to it show in the matrix; the column
        // count is read from row 0 only.
        this.data = data;
    }

    public Matrix(int rows, int columns) {
        this(new double[rows][columns]);
    }

    public int getRows() {
        return data.length;
    }

    public int getColumns() {
        return data.length == 0 ? 0 : data[0].length;
    }

    public boolean isSquare() {
        return getRows() == getColumns();
    }

    public double get(int row, int column) {
        return data[row][column];
    }

    public void set(int row, int column, double value) {
        data[row][column] = value;
    }
}
