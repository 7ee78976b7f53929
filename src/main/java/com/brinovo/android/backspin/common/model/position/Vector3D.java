/*
 * Adds a mutable z coordinate to Point. equals, hashCode and toString fold z in after Point's own
 * x and y handling.
 */
package com.brinovo.android.backspin.common.model.position;

/**
 * A point or direction in 3D space.
 */
public class Vector3D extends Point {
    protected double mZ;

    public Vector3D(double x, double y, double z) {
        super(x, y);
        mZ = z;
    }

    public double getZ() {
        return mZ;
    }

    public void setZ(double z) {
        mZ = z;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0, in line with the
        // bit-based hashCode below.
        return Double.compare(((Vector3D) o).mZ, mZ) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(mZ);
        return 31 * super.hashCode() + (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return mX + "-" + mY + "-" + mZ;
    }
}
