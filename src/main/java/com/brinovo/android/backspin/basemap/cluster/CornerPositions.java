/*
 * Holds two sets of four corner points, one in world-map coordinates and one in screen
 * coordinates, together with a marker size. All nine fields are final and set once in the
 * constructor, which rejects null for every argument, so the fields stay non-null. equals,
 * hashCode and toString all cover the same nine fields in the same order, so two instances with
 * equal corners and an equal size compare equal and hash alike.
 */
package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Size;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the marker positions of an item.
 *
 * @property topLeftItemPoint The top left item point in the world map coordinate system
 * @property topRightItemPoint The top right item point in the world map coordinate system
 * @property bottomRightItemPoint The bottom right item point in the world map coordinate system
 * @property bottomLeftItemPoint The bottom left item point in the world map coordinate system
 * @property topLeftScreenPoint The top left screen point in the onscreen coordinate system
 * @property topRightScreenPoint The top right screen point in the onscreen coordinate system
 * @property bottomRightScreenPoint The bottom right screen point in the onscreen coordinate system
 */
public final class CornerPositions {

    /**
     * The item corners use WorldMapPoint, the projected type QuadItem also stores, while the
     * screen corners below use ScreenPoint; this class keeps both sets side by side and never
     * converts one into the other.
     */
    private final WorldMapPoint topLeftItemPoint;
    private final WorldMapPoint topRightItemPoint;
    private final WorldMapPoint bottomRightItemPoint;
    private final WorldMapPoint bottomLeftItemPoint;
    private final ScreenPoint topLeftScreenPoint;
    private final ScreenPoint topRightScreenPoint;
    private final ScreenPoint bottomRightScreenPoint;
    private final ScreenPoint bottomLeftScreenPoint;

    /**
     * Stored and compared alongside the corners; nothing in this class computes with it.
     */
    private final Size markerSize;

    public CornerPositions(WorldMapPoint topLeftItemPoint,
                           WorldMapPoint topRightItemPoint,
                           WorldMapPoint bottomRightItemPoint,
                           WorldMapPoint bottomLeftItemPoint,
                           ScreenPoint topLeftScreenPoint,
                           ScreenPoint topRightScreenPoint,
                           ScreenPoint bottomRightScreenPoint,
                           ScreenPoint bottomLeftScreenPoint,
                           Size markerSize) {
        // Each check runs before any field is assigned and throws with the offending parameter's
        // name, so a null argument never produces a half-built object.
        Intrinsics.checkNotNullParameter(topLeftItemPoint, "topLeftItemPoint");
        Intrinsics.checkNotNullParameter(topRightItemPoint, "topRightItemPoint");
        Intrinsics.checkNotNullParameter(bottomRightItemPoint, "bottomRightItemPoint");
        Intrinsics.checkNotNullParameter(bottomLeftItemPoint, "bottomLeftItemPoint");
        Intrinsics.checkNotNullParameter(topLeftScreenPoint, "topLeftScreenPoint");
        Intrinsics.checkNotNullParameter(topRightScreenPoint, "topRightScreenPoint");
        Intrinsics.checkNotNullParameter(bottomRightScreenPoint, "bottomRightScreenPoint");
        Intrinsics.checkNotNullParameter(bottomLeftScreenPoint, "bottomLeftScreenPoint");
        Intrinsics.checkNotNullParameter(markerSize, "markerSize");
        this.topLeftItemPoint = topLeftItemPoint;
        this.topRightItemPoint = topRightItemPoint;
        this.bottomRightItemPoint = bottomRightItemPoint;
        this.bottomLeftItemPoint = bottomLeftItemPoint;
        this.topLeftScreenPoint = topLeftScreenPoint;
        this.topRightScreenPoint = topRightScreenPoint;
        this.bottomRightScreenPoint = bottomRightScreenPoint;
        this.bottomLeftScreenPoint = bottomLeftScreenPoint;
        this.markerSize = markerSize;
    }

    /**
     * Getters hand back the stored references themselves, so callers see the very objects passed
     * to the constructor.
     */
    public final WorldMapPoint getTopLeftItemPoint() {
        return topLeftItemPoint;
    }

    public final WorldMapPoint getTopRightItemPoint() {
        return topRightItemPoint;
    }

    public final WorldMapPoint getBottomRightItemPoint() {
        return bottomRightItemPoint;
    }

    public final WorldMapPoint getBottomLeftItemPoint() {
        return bottomLeftItemPoint;
    }

    public final Size getMarkerSize() {
        return markerSize;
    }

    public final ScreenPoint getTopLeftScreenPoint() {
        return topLeftScreenPoint;
    }

    public final ScreenPoint getBottomRightScreenPoint() {
        return bottomRightScreenPoint;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // An instanceof test is enough here because the class is final, so no subclass can make
        // equality asymmetric.
        if (!(other instanceof CornerPositions)) return false;

        CornerPositions that = (CornerPositions) other;

        // Fields are compared in declaration order with null-tolerant equality, and the method
        // returns at the first mismatch; a new field has to be added here, in hashCode and in
        // toString together.
        if (!Intrinsics.areEqual(this.topLeftItemPoint, that.topLeftItemPoint)) return false;
        if (!Intrinsics.areEqual(this.topRightItemPoint, that.topRightItemPoint)) return false;
        if (!Intrinsics.areEqual(this.bottomRightItemPoint, that.bottomRightItemPoint)) return false;
        if (!Intrinsics.areEqual(this.bottomLeftItemPoint, that.bottomLeftItemPoint)) return false;
        if (!Intrinsics.areEqual(this.topLeftScreenPoint, that.topLeftScreenPoint)) return false;
        if (!Intrinsics.areEqual(this.topRightScreenPoint, that.topRightScreenPoint)) return false;
        if (!Intrinsics.areEqual(this.bottomRightScreenPoint, that.bottomRightScreenPoint)) return false;
        if (!Intrinsics.areEqual(this.bottomLeftScreenPoint, that.bottomLeftScreenPoint)) return false;
        if (!Intrinsics.areEqual(this.markerSize, that.markerSize)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // This is a fold with multiplier 31 over the same nine fields that equals compares, so
        // equal objects always get equal hashes; int overflow simply wraps, which does not matter
        // for a hash.
        int result = topLeftItemPoint != null ? topLeftItemPoint.hashCode() : 0;
        result = 31 * result + (topRightItemPoint != null ? topRightItemPoint.hashCode() : 0);
        result = 31 * result + (bottomRightItemPoint != null ? bottomRightItemPoint.hashCode() : 0);
        result = 31 * result + (bottomLeftItemPoint != null ? bottomLeftItemPoint.hashCode() : 0);
        result = 31 * result + (topLeftScreenPoint != null ? topLeftScreenPoint.hashCode() : 0);
        result = 31 * result + (topRightScreenPoint != null ? topRightScreenPoint.hashCode() : 0);
        result = 31 * result + (bottomRightScreenPoint != null ? bottomRightScreenPoint.hashCode() : 0);
        result = 31 * result + (bottomLeftScreenPoint != null ? bottomLeftScreenPoint.hashCode() : 0);
        result = 31 * result + (markerSize != null ? markerSize.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Every field is printed as name=value using that value's own toString.
        return "CornerPositions(topLeftItemPoint=" + topLeftItemPoint + ", topRightItemPoint=" + topRightItemPoint
                + ", bottomRightItemPoint=" + bottomRightItemPoint + ", bottomLeftItemPoint=" + bottomLeftItemPoint
                + ", topLeftScreenPoint=" + topLeftScreenPoint + ", topRightScreenPoint=" + topRightScreenPoint
                + ", bottomRightScreenPoint=" + bottomRightScreenPoint + ", bottomLeftScreenPoint=" + bottomLeftScreenPoint
                + ", markerSize=" + markerSize + ")";
    }
}
