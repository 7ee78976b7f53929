/*
 * Immutable holder for one positioning run's inputs: map levels and regions, the positioning
 * config, the scan timestamp and results, the prior position, optional zone filtering, the walking
 * flag, a floor number and a previous direction. It is built once and read only through getters,
 * for example by PositionCalculator.calculate, which receives it whole and passes it on to several
 * of its filters.
 */
package com.brinovo.android.backspin.position.calculation;

import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.position.model.PositionZoneFiltering;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CalculationParameters {
    private final List<Level> levels;
    private final List<Region> regions;
    private final PositioningConfig config;
    private final long timestamp;
    private final List<BeaconScanResult> scanResults;
    /**
     * Not null-checked and may be null; PositionCalculator hands it to zone filtering as the
     * reference position.
     */
    private final Position position;
    /**
     * May be null, in which case PositionCalculator skips both the beacon zone filtering and the
     * final position zone filtering.
     */
    private final PositionZoneFiltering zoneFiltering;
    private final boolean walking;
    private final int floor;
    /**
     * Boxed so that null can stand for no earlier direction; unlike the lists and the config, it
     * is not null-checked.
     */
    private final Double previousDirection;

    public CalculationParameters(List<? extends Level> levels, List<? extends Region> regions, PositioningConfig positioningConfig, long timestamp, List<? extends BeaconScanResult> scanResults, Position position, PositionZoneFiltering zoneFiltering, boolean walking, int floor, Double previousDirection) {
        Intrinsics.checkNotNullParameter(levels, "levels");
        Intrinsics.checkNotNullParameter(regions, "regions");
        Intrinsics.checkNotNullParameter(positioningConfig, "positioningConfig");
        Intrinsics.checkNotNullParameter(scanResults, "scanResults");
        // The wildcard lists are cast and stored by reference, not copied, so later changes the
        // caller makes to them show through the getters.
        this.levels = (List<Level>) levels;
        this.regions = (List<Region>) regions;
        this.config = positioningConfig;
        this.timestamp = timestamp;
        this.scanResults = (List<BeaconScanResult>) scanResults;
        this.position = position;
        this.zoneFiltering = zoneFiltering;
        this.walking = walking;
        this.floor = floor;
        this.previousDirection = previousDirection;
    }

    public final List<Level> getLevels() {
        return this.levels;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final List<Region> getRegions() {
        return this.regions;
    }

    public final PositionZoneFiltering getZoneFiltering() {
        return this.zoneFiltering;
    }

    public final PositioningConfig getConfig() {
        return this.config;
    }

    public final int getFloor() {
        return this.floor;
    }

    public final List<BeaconScanResult> getScanResults() {
        return this.scanResults;
    }

    public final Position getPosition() {
        return this.position;
    }

    public final Double getPreviousDirection() {
        return this.previousDirection;
    }

    public final boolean isWalking() {
        return this.walking;
    }
}
