package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;

import kotlin.jvm.internal.Intrinsics;

/**
 * A datatype defining the bounds of a QuadTree or its children in 2D space @property minX The bounding box's minimum x value in world map coordinates
 * @property minY The bounding box's minimum y value in world map coordinates
 * @property maxX The bounding box's maximum x value in world map coordinates
 * @property maxY The bounding box's maximum y value in world map coordinates
 */
public final class TreeBounds {

    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    /**
     * Values are stored as given, with no check that min is at most max.
     */
    public TreeBounds(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * Returns the top left quadrant of this bounds
     */
    public final TreeBounds getTopLeftQuadrant() {
        Point center = this.getCenter();
        // Top means the half with the larger y. Quadrants share the center lines: for bounds 0..8
        // on both axes the center is (4, 4), and this quadrant spans x 0..4, y 4..8.
        return new TreeBounds(this.minX, center.getY(), center.getX(), this.maxY);
    }

    /**
     * Returns the top right quadrant of this bounds
     */
    public final TreeBounds getTopRightQuadrant() {
        Point center = this.getCenter();
        return new TreeBounds(center.getX(), center.getY(), this.maxX, this.maxY);
    }

    /**
     * Returns the bottom left quadrant of this bounds
     */
    public final TreeBounds getBottomLeftQuadrant() {
        Point center = this.getCenter();
        return new TreeBounds(this.minX, this.minY, center.getX(), center.getY());
    }

    /**
     * Returns the bottom right quadrant of this bounds
     */
    public final TreeBounds getBottomRightQuadrant() {
        Point center = this.getCenter();
        return new TreeBounds(center.getX(), this.minY, this.maxX, center.getY());
    }

    /**
     * Returns the bounds' center
     */
    public final WorldMapPoint getCenter() {
        double x = (this.minX + this.maxX) / 2;
        double y = (this.minY + this.maxY) / 2;
        return new WorldMapPoint(x, y);
    }

    public final double getMinX() {
        return minX;
    }

    public final double getMinY() {
        return minY;
    }

    public final double getMaxX() {
        return maxX;
    }

    public final double getMaxY() {
        return maxY;
    }

    /**
     * Returns true if bounds and otherBounds intersect each other
     */
    public final boolean intersects(TreeBounds other) {
        Intrinsics.checkNotNullParameter(other, "other");

        // The test is inclusive, so boxes that only touch along an edge count as intersecting. For
        // example, a maxY of 4 against another box's minY of 4 returns true. collect relies on
        // this to reach items on shared center lines.
        if (this.maxY < other.minY) {
            return false;
        } else if (other.maxY < this.minY) {
            return false;
        } else if (this.maxX < other.minX) {
            return false;
        } else {
            return !(other.maxX < this.minX);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TreeBounds)) return false;

        TreeBounds that = (TreeBounds) other;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches hashCode's use of doubleToLongBits.
        if (Double.compare(this.minX, that.minX) != 0) return false;
        if (Double.compare(this.minY, that.minY) != 0) return false;
        if (Double.compare(this.maxX, that.maxX) != 0) return false;
        if (Double.compare(this.maxY, that.maxY) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        long tmp = Double.doubleToLongBits(this.minX);
        // Folds the 64 bits of each double into 32 by XOR of the high and low halves, then
        // combines the fields with factor 31.
        int result = (int) (tmp ^ tmp >>> 32);
        tmp = Double.doubleToLongBits(this.minY);
        result = 31 * result + (int) (tmp ^ tmp >>> 32);
        tmp = Double.doubleToLongBits(this.maxX);
        result = 31 * result + (int) (tmp ^ tmp >>> 32);
        tmp = Double.doubleToLongBits(this.maxY);
        result = 31 * result + (int) (tmp ^ tmp >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "TreeBounds(minX=" + this.minX + ", minY=" + this.minY + ", maxX=" + this.maxX + ", maxY=" + this.maxY + ")";
    }

}
