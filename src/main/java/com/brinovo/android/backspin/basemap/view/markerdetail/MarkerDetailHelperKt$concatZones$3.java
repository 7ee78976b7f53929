package com.brinovo.android.backspin.basemap.view.markerdetail;

import com.brinovo.android.backspin.assets.model.Asset;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Maps each asset to its name for the join in concatZones. It holds no state, so one shared
 * instance serves all calls.
 */
final class MarkerDetailHelperKt$concatZones$3 extends Lambda<String> implements Function1<Asset, String> {
    public static final MarkerDetailHelperKt$concatZones$3 instance = new MarkerDetailHelperKt$concatZones$3();

    MarkerDetailHelperKt$concatZones$3() {
        super(1);
    }

    @Override
    public final String invoke(Asset it) {
        // A null name is passed through unchanged.
        String name = it.getName();
        return name;
    }
}
