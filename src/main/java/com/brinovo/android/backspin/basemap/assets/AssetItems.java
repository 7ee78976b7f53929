/*
 * Bundles the map marker and level indicator shown for one asset with the time they were created,
 * so the map component can move, replace or remove them together. The marker is fixed at
 * construction, while the indicator can be swapped after a level change. A null marker or
 * indicator throws at once.
 */
package com.brinovo.android.backspin.basemap.assets;

import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;

import kotlin.jvm.internal.Intrinsics;

public class AssetItems {
    private final AssetMarker marker;

    private LevelIndicator indicator;
    
    /**
     * Wall-clock milliseconds when createAssetItems built this pair, which isRefreshDue measures
     * from.
     */
    private long addedAt;
    
    public AssetItems(AssetMarker marker, LevelIndicator indicator, long addedAt) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        Intrinsics.checkNotNullParameter(indicator, "indicator");
        this.marker = marker;
        this.indicator = indicator;
        this.addedAt = addedAt;
    }

    public final LevelIndicator getIndicator() {
        return this.indicator;
    }

    public final long getAddedAt() {
        return this.addedAt;
    }

    public final AssetMarker getMarker() {
        return this.marker;
    }

    public final void setIndicator(LevelIndicator indicator) {
        Intrinsics.checkNotNullParameter(indicator, "<set-?>");
        this.indicator = indicator;
    }
}
