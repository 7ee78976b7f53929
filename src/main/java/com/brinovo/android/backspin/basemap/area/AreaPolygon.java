/*
 * Holds one polygon as a list of LatLng points with an integer level number. Both fields are only
 * read here, so they stay null and zero unless set elsewhere, and the static Companion holder has
 * no members.
 */
package com.brinovo.android.backspin.basemap.area;

import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AreaPolygon {
    private List<LatLng> points;
    private int level;

    public final int getLevel() {
        return level;
    }

    public final List<LatLng> getPoints() {
        return points;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
