package com.brinovo.android.backspin.common.model.position;

import com.brinovo.android.backspin.common.utils.MapUtil;

import java.io.Serializable;

public class Point implements Serializable {
    protected double mX;
    protected double mY;

    /**
     * Create a new cartesian coordinate.
     *
     * @param x
     * @param y
     */
    public Point(double x, double y) {
        mX = x;
        mY = y;
    }

    /**
     * Calculates the distance between this point and another one.
     *
     * @param point Another point.
     * @return Returns distance difference between this point and another one.
     */
    public double distanceTo(Point point) {
        return MapUtil.euclideanDistance(this, point);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashCode. The getClass check keeps a subclass instance from ever equaling
        // a plain Point.
        if (Double.compare(point.mX, mX) != 0) return false;
        return Double.compare(point.mY, mY) == 0;
    }

    /**
     * Get the cartesian x-coordinate.
     *
     * @return Returns the x coordinate.
     */
    public double getX() {
        return mX;
    }

    /**
     * Get the cartesian y-coordinate.
     *
     * @return Returns the y coordinate.
     */
    public double getY() {
        return mY;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each coordinate's 64 bits are folded to 32 by XORing the high and low halves. The two
        // results are then combined with a multiplier of 31.
        temp = Double.doubleToLongBits(mX);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mY);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Set the cartesian x-coordinate with a new value.
     *
     * @param x New x-coordinate.
     */
    public void setX(double x) {
        // hashCode depends on both coordinates, so do not change them while the point sits in a
        // hash-based collection.
        mX = x;
    }

    /**
     * Set the cartesian y-coordinate with a new value.
     *
     * @param y new y-coordinate.
     */
    public void setY(double y) {
        mY = y;
    }

    public ScreenPoint toScreenPoint() {
        return new ScreenPoint(mX, mY);
    }

    @Override
    public String toString() {
        return mX + "-" + mY;
    }
}
