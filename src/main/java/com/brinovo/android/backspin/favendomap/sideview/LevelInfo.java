/*
 * Immutable pair of two doubles, center and floor, whose equality, hash code and string form are
 * all derived from both fields.
 */
package com.brinovo.android.backspin.favendomap.sideview;

public final class LevelInfo {

    private final double center;
    private final double floor;

    public LevelInfo(double center, double floor) {
        this.center = center;
        this.floor = floor;
    }

    public final double getCenter() {
        return center;
    }

    public final double getFloor() {
        return floor;
    }

    /**
     * Double.compare makes NaN equal to NaN and 0.0 unequal to −0.0, which matches hashCode's use
     * of doubleToLongBits.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof LevelInfo)) {
                return false;
            }
            LevelInfo levelInfo = (LevelInfo) o;
            if (!(Double.compare(this.center, levelInfo.center) == 0 &&
                    Double.compare(this.floor, levelInfo.floor) == 0)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        long col1 = Double.doubleToLongBits(this.center);
        long col2 = Double.doubleToLongBits(this.floor);
        // Folds each 64-bit pattern to 32 bits by XOR-ing its halves, then combines them as
        // floorHash + 31·centerHash.
        return (int) (col2 ^ (col2 >>> 32)) + ((int) (col1 ^ (col1 >>> 32))) * 31;
    }

    @Override
    public String toString() {
        return "LevelInfo(center=" + this.center + ", floor=" + this.floor + ")";
    }
}
