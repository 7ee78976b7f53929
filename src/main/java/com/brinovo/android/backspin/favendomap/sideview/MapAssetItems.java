/*
 * AssetItems that also carries the SelectableSideViewMarker it was built with. The marker,
 * indicator and added time go to the superclass, and getSideViewMarker returns the extra marker
 * unchanged.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import com.brinovo.android.backspin.basemap.assets.AssetItems;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;

public final class MapAssetItems extends AssetItems {

    public MapAssetItems(AssetMarker marker, LevelIndicator indicator, SelectableSideViewMarker sideViewMarker, long addedAt) {
        super(marker, indicator, addedAt);
        this.sideViewMarker = sideViewMarker;
    }

    public final SelectableSideViewMarker getSideViewMarker() {
        return sideViewMarker;
    }

    private final SelectableSideViewMarker sideViewMarker;

}
