/*
 * Turns one batch of beacon scan results into a published indoor position by running a chain of
 * steps, most of them switched on or off by the positioning config. Navigation beacons are kept
 * and a floor is detected. The beacon set is then narrowed by zone, strength, distance and RSSI
 * checks and averaged into coordinates. Optional smoothing, movement, radius, barrier and
 * path-snapping steps refine those coordinates. A direction is estimated, and a publish check
 * decides whether a Position or null is returned. The step objects are created once per calculator
 * and reused on every call, so any history they keep carries over between calculations.
 */
package com.brinovo.android.backspin.position.calculation;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.position.calculation.estimation.PlainAveragePositionEstimator;
import com.brinovo.android.backspin.position.calculation.estimation.WeightedAveragePositionEstimator;
import com.brinovo.android.backspin.position.calculation.barrier.BarrierFilter;
import com.brinovo.android.backspin.position.calculation.direction.DirectionEstimator;
import com.brinovo.android.backspin.position.calculation.smoothing.WeightedAverageFilter;
import com.brinovo.android.backspin.position.calculation.preprocessing.RssiFilter;
import com.brinovo.android.backspin.position.calculation.preprocessing.OutlierFilter;
import com.brinovo.android.backspin.position.calculation.preprocessing.TopBeaconsFilter;
import com.brinovo.android.backspin.position.calculation.level.FloorEstimator;
import com.brinovo.android.backspin.position.calculation.level.detection.LevelDetector;
import com.brinovo.android.backspin.position.calculation.level.detection.ElapsedTime;
import com.brinovo.android.backspin.position.calculation.distance.DistanceFilter;
import com.brinovo.android.backspin.position.calculation.level.LevelFilter;
import com.brinovo.android.backspin.position.calculation.stabilization.PositionStabilizer;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.position.model.PositionZoneFiltering;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class PositionCalculator {
    /**
     * Passed only to the score-based level detector; this class never calls it directly.
     */
    private final Function0<Unit> onRelativeAltitudeToGround;
    /**
     * Maps a location onto a path point; its result is used only when it lies within the
     * configured snapping distance.
     */
    private final Function1<IndoorLocation, IndoorLocation> snapToPathFunction;
    private FloorEstimator floorDetector;
    private LevelDetector scoreLevelDetector;
    private PlainAveragePositionEstimator plainAverageCalculator;
    private WeightedAveragePositionEstimator weightedAverageCalculator;
    private WeightedAverageFilter evolvingAverageCalculator;
    private DistanceFilter movementFilter;
    /**
     * Decides on each call whether the computed location may be published; a false answer makes
     * calculate return null.
     */
    private LevelFilter publishCounter;
    private PositionStabilizer radiusFilter;
    private BarrierFilter barrierFilter;
    private DirectionEstimator directionCalculator;

    public PositionCalculator(Function0<Unit> onRelativeAltitudeToGround, Function1<? super IndoorLocation, ? extends IndoorLocation> snapToPathFunction) {
        Intrinsics.checkNotNullParameter(onRelativeAltitudeToGround, "onRelativeAltitudeToGround");
        Intrinsics.checkNotNullParameter(snapToPathFunction, "snapToPathFunction");
        this.onRelativeAltitudeToGround = onRelativeAltitudeToGround;
        this.snapToPathFunction = (Function1<IndoorLocation, IndoorLocation>) snapToPathFunction;
        this.floorDetector = new FloorEstimator();
        this.scoreLevelDetector = new LevelDetector(onRelativeAltitudeToGround);
        this.plainAverageCalculator = new PlainAveragePositionEstimator();
        this.weightedAverageCalculator = new WeightedAveragePositionEstimator();
        this.evolvingAverageCalculator = new WeightedAverageFilter();
        this.movementFilter = new DistanceFilter();
        this.publishCounter = new LevelFilter();
        this.radiusFilter = new PositionStabilizer();
        this.barrierFilter = new BarrierFilter();
        this.directionCalculator = new DirectionEstimator();
    }

    // Runs the configured filter chain; returns null when no position is to be published.
    public final Position calculate(CalculationParameters parameters) {
        // Boxed so the level can travel inside IndoorLocation and be replaced by the snapped
        // level; it is unboxed only when a Position is built.
        Integer detect;
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        Logger.Position.d("starting calculation with " + parameters.getScanResults().size() + " scan results");
        // Keeps only beacons flagged for navigation; other scan results take no part in the
        // position, though both floor detectors still receive the full, unfiltered parameters.
        List arrayList = new ArrayList();
        for (Object scanResult : parameters.getScanResults()) {
            Beacon beacon = ((BeaconScanResult) scanResult).getBeacon();
            Intrinsics.checkNotNullExpressionValue(beacon, "it.beacon");
            if (beacon.isNavigation()) {
                arrayList.add(scanResult);
            }
        }
        List beacons = arrayList;
        // Each empty check returns null at once, so a run that loses all its beacons never reaches
        // averaging, direction estimation or the publish check.
        if (beacons.isEmpty()) {
            Logger.Position.d("no beacons for calculation remain after filtering ");
            return null;
        }
        // Exactly one floor strategy runs per call; the level is fixed here, before any beacon
        // narrowing, and only path snapping can change it later.
        if (parameters.getConfig().getScoreBasedLevelDetectionEnabled().getValue()) {
            detect = this.scoreLevelDetector.detect(parameters);
        } else {
            detect = this.floorDetector.estimate(parameters);
        }
        Logger.Position.d("detected floor: " + detect);
        PositionZoneFiltering zoneFiltering = parameters.getZoneFiltering();
        if (zoneFiltering != null) {
            // The previous position guides zone filtering; a null result leaves the beacon list as
            // it was rather than emptying it.
            List filteredBeacons = zoneFiltering.filterBeacons(parameters.getPosition(), beacons, parameters.getConfig().getStrongestBeaconCount().getValue());
            if (filteredBeacons != null) {
                beacons = filteredBeacons;
            }
        }
        if (beacons.isEmpty()) {
            Logger.Position.d("no beacons for calculation remain after position zone filtering");
            return null;
        }
        // Cuts the list to the configured number of strongest beacons; the same number is also
        // given to zone filtering and the outlier filter.
        List top = TopBeaconsFilter.takeTop(beacons, parameters.getConfig().getStrongestBeaconCount().getValue());
        Logger.Position.d("use " + top.size() + " strongest beacons");
        if (parameters.getConfig().getSaneBeaconDistanceFilterEnabled().getValue()) {
            // Uses the strongest-beacon count and the configured sane distance; this filter and
            // the RSSI filter can each empty the list, hence the checks after them.
            top = OutlierFilter.removeOutliers(top, parameters.getConfig().getStrongestBeaconCount().getValue(), parameters.getConfig().getSaneBeaconDistance().getValue());
            Logger.Position.d("after sane beacon filter " + top.size() + " beacons remain");
        }
        if (top.isEmpty()) {
            Logger.Position.d("no beacons for calculation remain after sane beacon distance filter");
            return null;
        }
        if (parameters.getConfig().getSensibleRssiFilterEnabled().getValue()) {
            top = RssiFilter.filterByRssi(top, parameters.getConfig().getSensibleRssiFilterFactor().getValue());
            Logger.Position.d("after sensible rssi filter " + top.size() + " beacons remain");
        }
        if (top.isEmpty()) {
            Logger.Position.d("no beacons for calculation remain after sensible rssi filter");
            return null;
        }
        LatLng averagePosition;
        // Plain and weighted averaging are alternatives; this flag is one of the config values
        // PlainAverageAdjuster rewrites from the movement indicator.
        if (parameters.getConfig().getPositionPlainAverageEnabled().getValue()) {
            averagePosition = this.plainAverageCalculator.averagePosition(top);
        } else {
            averagePosition = this.weightedAverageCalculator.estimatePosition(top);
        }
        Logger.Position.d("first position estimation: " + averagePosition);
        if (parameters.getConfig().getPositionEvolvingWeightedAverageEnabled().getValue()) {
            // Blends the new estimate with earlier ones using the scan timestamp; the history size
            // is a config value that AdaptiveConfigAdjuster retunes.
            averagePosition = this.evolvingAverageCalculator.weightedAverage(parameters.getTimestamp(), averagePosition, parameters.getConfig().getPositionEvolvingWeightedAverageHistorySize().getValue());
            Logger.Position.d("after evolving averaging the position changed to " + averagePosition);
        }
        if (parameters.getConfig().getSensibleMovementFilterEnabled().getValue()) {
            // Receives the whole parameters as well as the estimate, and its return value replaces
            // the estimate.
            averagePosition = this.movementFilter.filter(parameters, averagePosition);
            Logger.Position.d("after sensible movement distance filter the position changed to " + averagePosition);
        }
        if (parameters.getConfig().getSmartPositionRadiusFilterEnabled().getValue()) {
            // The smart position radius is another value the adaptive adjuster rescales as
            // movement changes.
            averagePosition = this.radiusFilter.stabilize(averagePosition, parameters.getConfig().getSmartPositionRadius().getValue());
            Logger.Position.d("after smart position radius position changed to " + averagePosition);
        }
        if (parameters.getConfig().getStrengthBasedBarrierPenetrationEnabled().getValue()) {
            // Checks the estimate against the map regions for the level detected above.
            averagePosition = this.barrierFilter.calculatePosition(parameters.getRegions(), averagePosition, detect);
            Logger.Position.d("after strength based barrier check the position changed to " + averagePosition);
        }
        if (parameters.getConfig().getPathSnappingEnabled().getValue()) {
            // The snap function sees both coordinates and level, and the level it returns replaces
            // the detected one when the snap is accepted.
            IndoorLocation indoorLocation = this.snapToPathFunction.invoke(new IndoorLocation(averagePosition, detect));
            // Takes the snap only if the snapped point lies within the maximum distance of the
            // unsnapped one; e.g. with a limit of 3, a snap 2 away is used and one 5 away is
            // dropped, keeping the unsnapped position and level.
            if (indoorLocation.getDistanceTo(averagePosition, detect) <= parameters.getConfig().getPathSnappingMaximumDistance().getValue()) {
                averagePosition = indoorLocation.getLatLng();
                detect = indoorLocation.getLevel();
            }
        }
        // Logged whether or not snapping ran or was accepted.
        Logger.Position.d("after path snapping the position changed to " + averagePosition);
        // Runs before the publish check, so the direction estimator is called on every run that
        // gets this far, even when nothing is published.
        Double direction = this.directionCalculator.estimateDirection(parameters.getTimestamp(), averagePosition, parameters.isWalking());
        Logger.Position.d("movement direction: " + direction + "°");
        // Given the final location and the publish interval, which AdaptiveConfigAdjuster adjusts
        // from the movement indicator.
        boolean shouldUpdateFloor = this.publishCounter.shouldUpdateFloor(new IndoorLocation(averagePosition, detect), parameters.getConfig().getPositionPublishInterval().getValue());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("position calculated in (");
        stringBuilder.append(ElapsedTime.elapsedSince(parameters.getTimestamp()));
        stringBuilder.append("ms): ");
        stringBuilder.append(averagePosition);
        stringBuilder.append(", level=");
        stringBuilder.append(detect);
        stringBuilder.append(", direction:");
        stringBuilder.append(direction);
        Logger.Position.i(stringBuilder.toString());
        Position position;
        if (shouldUpdateFloor) {
            int level = detect.intValue();
            long timestamp = parameters.getTimestamp();
            // Built from the final coordinates and level, the scan timestamp and the estimated
            // direction.
            position = new Position("", averagePosition, level, timestamp, 0.0d, direction);
            PositionZoneFiltering zoneFiltering2 = parameters.getZoneFiltering();
            // Zone filtering may replace the finished position; a null result keeps the computed
            // one.
            if (zoneFiltering2 != null) {
                Position filteredPosition = zoneFiltering2.filterPosition(position);
                if (filteredPosition != null) {
                    position = filteredPosition;
                }
            }
            return position;
        }
        Logger.Position.d("publish counter not reached - do not publish the calculated position");
        position = null;
        return position;
    }
}
