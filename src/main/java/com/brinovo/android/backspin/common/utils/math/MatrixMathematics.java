/*
 * Multiplies matrices and inverts square ones; both return new Matrix objects and leave their
 * inputs unchanged. inverse copies the matrix into an n by 2n array with the identity on its
 * right, reduces the left half to the identity by row operations, and reads the inverse from the
 * right half.
 */
package com.brinovo.android.backspin.common.utils.math;

/**
 * Matrix products and inverses.
 */
public final class MatrixMathematics {

    private MatrixMathematics() {
    }

    /**
     * The product a * b; a's column count must equal b's row count.
     */
    public static Matrix multiply(Matrix a, Matrix b) {
        if (a.getColumns() != b.getRows()) {
            throw new IllegalArgumentException("cannot multiply " + a.getRows() + "x" + a.getColumns()
                    + " by " + b.getRows() + "x" + b.getColumns());
        }
        // The result has a's rows and b's columns, e.g. 2x3 times 3x4 gives 2x4, each entry the
        // dot product of a row of a with a column of b.
        Matrix result = new Matrix(a.getRows(), b.getColumns());
        for (int i = 0; i < a.getRows(); i++) {
            for (int j = 0; j < b.getColumns(); j++) {
                double sum = 0.0;
                for (int k = 0; k < a.getColumns(); k++) {
                    sum += a.get(i, k) * b.get(k, j);
                }
                result.set(i, j, sum);
            }
        }
        return result;
    }

    /**
     * The inverse by Gauss-Jordan elimination with partial pivoting.
     *
     * @throws NoSquareException if the matrix is not square or is singular
     */
    public static Matrix inverse(Matrix matrix) throws NoSquareException {
        if (!matrix.isSquare()) {
            throw new NoSquareException("matrix is not square");
        }
        // A 0 by 0 matrix counts as square and yields an empty inverse.
        int n = matrix.getRows();
        double[][] a = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                a[i][j] = matrix.get(i, j);
            }
            // Row i now reads [matrix row i | identity row i].
            a[i][n + i] = 1.0;
        }
        for (int col = 0; col < n; col++) {
            // Takes the row at or below col with the largest absolute value in this column,
            // keeping the divisor large to limit rounding error.
            int pivot = col;
            for (int row = col + 1; row < n; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            // Only an exact zero counts as singular; a nearly singular matrix passes and can give
            // very large entries.
            if (a[pivot][col] == 0.0) {
                throw new NoSquareException("matrix is singular");
            }
            // Swapping row references moves whole augmented rows without copying.
            double[] tmp = a[col];
            a[col] = a[pivot];
            a[pivot] = tmp;
            double div = a[col][col];
            for (int j = 0; j < 2 * n; j++) {
                // Scales the pivot row so its diagonal entry becomes 1.
                a[col][j] /= div;
            }
            // For [[2,0],[0,4]], column 0 divides row 0 by 2 giving [1,0 | 0.5,0], column 1
            // divides row 1 by 4 giving [0,1 | 0,0.25], so the inverse is diag(0.5, 0.25).
            for (int row = 0; row < n; row++) {
                // Rows already zero in this column are skipped, since subtracting would change
                // nothing.
                if (row != col && a[row][col] != 0.0) {
                    double factor = a[row][col];
                    for (int j = 0; j < 2 * n; j++) {
                        a[row][j] -= factor * a[col][j];
                    }
                }
            }
        }
        Matrix result = new Matrix(n, n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                result.set(i, j, a[i][n + j]);
            }
        }
        return result;
    }
}
