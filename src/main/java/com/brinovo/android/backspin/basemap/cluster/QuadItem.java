/*
 * Pairs a marker with its position projected into world-map coordinates, which is the form the
 * quadtree indexes. The companion factory takes the marker's latitude/longitude and projects it at
 * the tree's maximum zoom, so items it builds share one coordinate space with the world bounds.
 * Equality covers both marker and point, and removal from the tree relies on that.
 */
package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represent an item stored in the [[QuadTree]] holding a [[Marker]] @property marker The [[Marker]]
 * instance @property point The map point expressed in world map coordinates.
 */
public final class QuadItem {

    /**
     * The one shared companion instance, reached as QuadItem.Companion.fromMarker(...).
     */
    public final static Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates a new item object from a [[Marker]].
         */
        public final QuadItem fromMarker(IndoorMarker marker) {
            Intrinsics.checkNotNullParameter(marker, "marker");
            IndoorLocation location = marker.getLocation();
            Intrinsics.checkNotNullExpressionValue(location, "marker.location");
            // Projecting at the same maximum zoom (21) that sizes the world bounds puts the point
            // in the range that QuadTree.insert checks against.
            WorldMapPoint point = MapPointUtil.toWorldMapPoint(location.getLatLng(), QuadTreeKt.getMaxZoom());
            Intrinsics.checkNotNullExpressionValue(point, "MapPointUtil.latLngToWor\u2026ocation.latLng, MAX_ZOOM)");
            return new QuadItem(marker, point);
        }
    }

    /**
     * The point is stored exactly as given, so an item built here directly can lie outside the
     * world bounds, and QuadTree.insert then refuses it.
     */
    public QuadItem(IndoorMarker marker, WorldMapPoint point) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        Intrinsics.checkNotNullParameter(point, "point");
        this.marker = marker;
        this.point = point;
    }

    private final IndoorMarker marker;
    private final WorldMapPoint point;

    /**
     * Returns point expressed in world map coordinated
     */
    public final WorldMapPoint getPoint() {
        return point;
    }

    /**
     * Returns associated marker instance
     */
    public final IndoorMarker getMarker() {
        return marker;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QuadItem)) return false;

        QuadItem that = (QuadItem) other;

        // QuadTreeChild.remove finds items through List.remove, so removal needs an item whose
        // marker and point are equal to the stored ones, not necessarily the same instance.
        if (!Intrinsics.areEqual(this.marker, that.marker)) return false;
        if (!Intrinsics.areEqual(this.point, that.point)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = marker != null ? marker.hashCode() : 0;
        result = 31 * result + (point != null ? point.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "QuadItem(marker=" + marker + ", point=" + point + ")";
    }


}
