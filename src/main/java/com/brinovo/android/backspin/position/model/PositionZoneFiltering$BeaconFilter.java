package com.brinovo.android.backspin.position.model;

import kotlin.Unit;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Narrows the shared results list in place, zone by zone, so each zone sees only what earlier
 * zones kept.
 */
final class PositionZoneFiltering$BeaconFilter extends Lambda implements Function3 {
    final ArrayList results;

    PositionZoneFiltering$BeaconFilter(ArrayList results) {
        super(3);
        this.results = results;
    }

    @Override
    public Object invoke(Object zone, Object isInPolygon, Object isZoneActive) {
        filterBeaconsInZone((PositionFilterZone) zone, (Boolean) isInPolygon, (Boolean) isZoneActive);
        return Unit.INSTANCE;
    }

    // Exclusion zones drop the beacons inside them; active zones keep only the beacons inside them
    public final void filterBeaconsInZone(PositionFilterZone zone, boolean isInPolygon, boolean isZoneActive) {
        Intrinsics.checkNotNullParameter(zone, "zone");
        Collection filtered;
        if (zone.isExclusionZone()) {
            filtered = new ArrayList<>();

            for (Object element : this.results) {
                BeaconScanResult result = (BeaconScanResult) element;
                Beacon beacon = result.getBeacon();
                Intrinsics.checkNotNullExpressionValue(beacon, "it.beacon");
                if (!MapUtil.containsPoint(beacon.getLatLng(), zone.getPolygon())) {
                    filtered.add(element);
                }
            }
        } else {
            // Inactive non-exclusion zones leave the results untouched.
            if (!isZoneActive) {
                return;
            }

            filtered = new ArrayList<>();

            for (Object element : this.results) {
                BeaconScanResult result = (BeaconScanResult) element;
                Beacon beacon = result.getBeacon();
                Intrinsics.checkNotNullExpressionValue(beacon, "it.beacon");
                if (MapUtil.containsPoint(beacon.getLatLng(), zone.getPolygon())) {
                    filtered.add(element);
                }
            }
        }

        // Replaces the contents rather than the list, so filterBeacons returns the narrowed
        // beacons through its own reference. An active zone containing none of the beacons empties
        // it.
        this.results.clear();
        this.results.addAll(filtered);
    }
}
