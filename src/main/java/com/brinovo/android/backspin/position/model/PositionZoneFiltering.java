/*
 * Corrects positions and prunes beacon scan results using polygon zones, with short histories that
 * keep zones from switching on or off on a single step. filterBeacons averages the leading scan
 * results into a beacon centroid and then narrows the beacons using beacon-type zones;
 * filterPosition reuses that centroid and moves the position out of exclusion zones or onto the
 * edge of active area zones. Both go through evaluateZones, which selects matching zones, decides
 * for each one whether it is active and hands the decision to a callback, then appends the step to
 * the histories for that zone type. filterBeacons should run before filterPosition, because until
 * a centroid exists non-exclusion zones are skipped.
 */
package com.brinovo.android.backspin.position.model;

import kotlin.Lazy;
import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.position.calculation.estimation.WeightedAveragePositionEstimator;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import kotlin.collections.CollectionsKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class PositionZoneFiltering {

    /**
     * Every evaluation scans this whole list and keeps only zones whose type, host, filter group
     * and level match.
     */
    private List<PositionFilterZone> zones;
    /**
     * Written only by filterBeacons and read by both filters; it stays null until a scan supplies
     * at least one leading result.
     */
    private LatLng beaconCentroid;
    private int filterGroup;

    private Lazy hostDelegate;
    /**
     * Each entry is one step's list of zone names. Active histories record zones whose polygon
     * contains the position; inside histories record zones whose polygon contains the beacon
     * centroid. Area and beacon zones have separate pairs, so one kind of call does not shift the
     * other's counts.
     */
    private List<List<String>> zoneActiveHistory;
    private List<List<String>> zoneInsideHistory;
    private List<List<String>> beaconActiveHistory;
    private List<List<String>> beaconInsideHistory;

    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PositionZoneFiltering.class), "host", "getHost()Ljava/lang/String;"))};

    /**
     * Zones count only when their host equals this value.
     */
    private final String getHost() {
        return (String) this.hostDelegate.getValue();
    }

    /**
     * Calls the callback once for each zone that matches the type, host, filter group and the
     * location's level, passing whether the location lies in the polygon and whether the zone
     * counts as active. A null indoorLocation matches no zone, yet an empty step is still appended
     * to both histories.
     */
    private final void evaluateZones(int zoneType, LatLng centroid, IndoorLocation indoorLocation, List<List<String>> activeHistory, List<List<String>> insideHistory, Function3<? super PositionFilterZone, ? super Boolean, ? super Boolean, Unit> callback) {
        List<String> currentActiveZones = new ArrayList<>();
        List<String> currentInsideZones = new ArrayList<>();

        for (PositionFilterZone zone : this.zones) {
            if (zone.getType() == zoneType && Intrinsics.areEqual(zone.getHost(), this.getHost()) && zone.getFilterGroup() == this.filterGroup && indoorLocation != null && indoorLocation.getLevel() == zone.getLevel()) {
                boolean isInPolygon = MapUtil.containsPoint(indoorLocation.getLatLng(), zone.getPolygon());
                // exclusion zones are always treated as active
                boolean isZoneActive = true;
                if (!zone.isExclusionZone()) {
                    // Without a centroid a non-exclusion zone is skipped entirely: no callback and
                    // no entry in either current list.
                    if (centroid == null) {
                        continue;
                    }

                    if (isInPolygon) {
                        currentActiveZones.add(zone.getName());
                    }

                    String zoneName = zone.getName();
                    // Builds a new list with the current step appended, so the check sees this
                    // step while the stored history stays untouched until the loop ends.
                    List currentHistory = CollectionsKt.plus((Collection) activeHistory, (Iterable) CollectionsKt.arrayListOf(new List[]{currentActiveZones}));
                    InsideCheck insideCheck = this.checkLongEnoughInside(zoneName, currentHistory);
                    isZoneActive = insideCheck.isLongEnoughInside();
                    // When the centroid lies outside the zone, the zone is dropped if the centroid
                    // has been outside for as many recent steps as the position was counted
                    // inside. The current step counts as outside here, because this zone has not
                    // been added to currentInsideZones.
                    if (!MapUtil.containsPoint(centroid, zone.getPolygon())) {
                        List outsideHistory = CollectionsKt.plus((Collection) insideHistory, (Iterable) CollectionsKt.arrayListOf(new List[]{currentInsideZones}));
                        if (this.hasEnoughOutsideCount(zone.getName(), outsideHistory, insideCheck.getInsideCount())) {
                            currentActiveZones.remove(zone.getName());
                            isZoneActive = false;
                        }
                    } else {
                        currentInsideZones.add(zone.getName());
                    }

                    Logger.DebugVisualizer.post("isZoneActive", String.valueOf(isZoneActive));
                    Logger.DebugVisualizer.post("isInPolygon", String.valueOf(isInPolygon));
                    Logger.DebugVisualizer.post("insideCount", String.valueOf(insideCheck.getInsideCount()));
                }

                // Exclusion zones always arrive here with isZoneActive true and without any
                // history check.
                callback.invoke(zone, isInPolygon, isZoneActive);
            }
        }

        // keep only the most recent steps of each history
        activeHistory.add(currentActiveZones);
        int startPos;
        List current;
        // With a cap of 20 and 21 entries, startPos is 1 and entries 1 to 20 are kept, dropping
        // the oldest.
        if (activeHistory.size() > PositionFilterZoneKt.getHistorySize()) {
            startPos = activeHistory.size() - PositionFilterZoneKt.getHistorySize();
            current = activeHistory.subList(startPos, Math.min(activeHistory.size(), PositionFilterZoneKt.getHistorySize() + startPos));
            // The subList is a view of the list about to be cleared, so it is copied first.
            current = CollectionsKt.toList((Iterable)current);
            activeHistory.clear();
            activeHistory.addAll((Collection)current);
        }

        insideHistory.add(currentInsideZones);
        if (insideHistory.size() > PositionFilterZoneKt.getHistorySize()) {
            startPos = insideHistory.size() - PositionFilterZoneKt.getHistorySize();
            current = insideHistory.subList(startPos, Math.min(insideHistory.size(), PositionFilterZoneKt.getHistorySize() + startPos));
            current = CollectionsKt.toList((Iterable)current);
            insideHistory.clear();
            insideHistory.addAll((Collection)current);
        }

    }

    /**
     * Looks at no more than insideCount of the newest steps and returns true only if the zone is
     * absent from each one. Example: insideCount 3 with the zone missing from the last three steps
     * gives 3 >= 3, true. With insideCount 0 the loop stops after one step and 0 or 1 >= 0 is
     * always true.
     */
    private final boolean hasEnoughOutsideCount(String zone, List<? extends List<String>> history, int insideCount) {
        int outsideCount = 0;
        int index = 0;

        for (Object step : CollectionsKt.reversed((Iterable) history)) {
            List<String> insidePositionsPerStep = (List<String>) step;
            outsideCount += !insidePositionsPerStep.contains(zone) ? 1 : 0;
            // The index check ends the loop after insideCount steps have been counted, or after
            // one step when insideCount is 0.
            if (index >= insideCount - 1) {
                break;
            }
            index++;
        }
        return outsideCount >= insideCount;
    }

    /**
     * Returns the point on the zone outline nearest to latLng: first the closest corner, then any
     * closer perpendicular foot that falls on an edge. The work is done in world map coordinates
     * and the result is converted back.
     */
    private final LatLng projectToZoneBoundary(PositionFilterZone zone, LatLng latLng) {
        Iterable<LatLng> polygon = (Iterable) zone.getPolygon();
        ArrayList<WorldMapPoint> corners = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polygon, 10));

        for (LatLng corner : polygon) {
            // The same 21.0 argument is used for the position and for the conversion back, so
            // every distance is measured in one plane.
            corners.add(MapPointUtil.toWorldMapPoint(corner, 21.0));
        }

        // A polygon with no corners leaves the coordinate unchanged.
        if (corners.isEmpty()) return latLng;

        Point position = MapPointUtil.toWorldMapPoint(latLng, 21.0);
        double shortestDistance = DoubleCompanionObject.INSTANCE.getMAX_VALUE();
        WorldMapPoint nearestIntersection = new WorldMapPoint(0.0D, 0.0D);

        // nearest corner first
        for (WorldMapPoint corner : corners) {
            double distance = position.distanceTo(corner);
            if (distance < shortestDistance) {
                nearestIntersection = corner;
                shortestDistance = distance;
            }
        }

        // then the nearest perpendicular foot on any polygon edge
        int size = corners.size();
        for (int index = 0; index < size; ++index) {
            // The last corner pairs with the first, so with 4 corners edge 3 runs from corner 3 to
            // corner 0 and closes the outline.
            int nextIndex = index < corners.size() - 1 ? index + 1 : 0;
            Point currentIntersection = MapUtil.perpendicularFoot(position, corners.get(index), corners.get(nextIndex));
            // A foot outside the edge's bounding box lies on the extended line rather than on the
            // edge and is ignored.
            if (MapUtil.isWithinSegmentBox(currentIntersection, corners.get(index), corners.get(nextIndex))) {
                double currentDistance = position.distanceTo(currentIntersection);
                if (currentDistance < shortestDistance) {
                    nearestIntersection = new WorldMapPoint(currentIntersection.getX(), currentIntersection.getY());
                    shortestDistance = currentDistance;
                }
            }
        }

        return MapPointUtil.worldToLatLng(nearestIntersection, 21.0);
    }

    /**
     * Walks the history from newest to oldest and counts the steps that name the zone. Any inside
     * step resets the run of outside steps, and the walk stops once that run reaches twice the
     * larger of insideCount and 5. Example: 3 inside steps followed by 10 outside steps stop at 10
     * = 2 * 5, leaving 3 < 5, so the result is not long enough.
     */
    private final InsideCheck checkLongEnoughInside(String zone, List<? extends List<String>> positionHistory) {
        int outsideCount = 0;
        int insideCount = 0;

        for (Object step : CollectionsKt.reversed((Iterable) positionHistory)) {
            List insidePositionsPerStep = (List) step;
            if (insidePositionsPerStep.contains(zone)) {
                ++insideCount;
                outsideCount = 0;
            } else {
                ++outsideCount;
            }

            if (outsideCount >= Math.max(insideCount, PositionFilterZoneKt.getMinInsideCount()) * 2) {
                break;
            }
        }

        boolean longEnoughInside = insideCount >= PositionFilterZoneKt.getMinInsideCount();
        return new InsideCheck(longEnoughInside, insideCount);
    }

    /**
     * Returns null for a null position or a null coordinate. Otherwise it returns a new Position
     * with the same level, timestamp, accuracy and direction and a coordinate that may have been
     * moved to a zone edge.
     */
    public final Position filterPosition(final Position position) {
        // A mutable holder, so the callback can replace the coordinate that the enclosing method
        // later reads.
        final ObjectRef correctedPosition = new ObjectRef<>();
        if (position != null) {
            LatLng latLng = position.getLatLng();
            if (latLng == null) {
                return null;
            }

            correctedPosition.element = latLng;

            // moves the location out of exclusion zones or onto the boundary of active zones
            final class LatLngCorrection extends Lambda implements Function3 {
                LatLngCorrection() {
                    super(3);
                }

                @Override
                public Object invoke(Object zone, Object isInPolygon, Object isZoneActive) {
                    this.invoke((PositionFilterZone) zone, ((Boolean) isInPolygon).booleanValue(), ((Boolean) isZoneActive).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(PositionFilterZone zone, boolean isInPolygon, boolean isZoneActive) {
                    Intrinsics.checkNotNullParameter(zone, "zone");
                    // Exclusion zones correct a position that lies inside them; active zones
                    // correct a position that lies outside them.
                    if (zone.isExclusionZone() ? isInPolygon : isZoneActive && !isInPolygon) {
                        ObjectRef ref = correctedPosition;
                        PositionZoneFiltering filtering = PositionZoneFiltering.this;
                        // Each correction projects the original coordinate, not an earlier
                        // correction, so when several zones apply the last zone in list order
                        // decides the result.
                        LatLng currentLatLng = position.getLatLng();
                        Intrinsics.checkNotNullExpressionValue(currentLatLng, "position.latLng");
                        ref.element = PositionZoneFiltering.correctToZone(filtering, zone, currentLatLng);
                    }

                }
            }
            Function3 correctLatLng = new LatLngCorrection();
            // Uses the centroid stored by the latest filterBeacons call and the area-zone
            // histories.
            this.evaluateZones(PositionFilterZoneKt.getAreaZoneType(), this.beaconCentroid, position.getIndoorLocation(), this.zoneActiveHistory, this.zoneInsideHistory, correctLatLng);
            double distance = position.getLatLng().distanceTo((LatLng)correctedPosition.element);
            IndoorLocation indoorLocation = position.getIndoorLocation();
            Intrinsics.checkNotNullExpressionValue(indoorLocation, "position.indoorLocation");
            Logger.Position.d("position zone filter change the location from " + indoorLocation.getLatLng() + " to " + (LatLng)correctedPosition.element + " (" + distance + "m away)");

            return new Position(position.getTag(), (LatLng)correctedPosition.element, position.getLevel(), position.getTimestamp(), position.getAccuracy(), position.getMovementDirection());
        } else {
            return null;
        }
    }

    /**
     * Returns a new list; the caller's list is not changed. The first maxFilterBeacons results, in
     * the given order, are averaged into the centroid, and then beacon zones prune the copy when a
     * position is given. A negative maxFilterBeacons makes subList throw.
     */
    public final List<BeaconScanResult> filterBeacons(Position position, List<? extends BeaconScanResult> beaconScanData, int maxFilterBeacons) {
        Intrinsics.checkNotNullParameter(beaconScanData, "beaconScanData");
        ArrayList<BeaconScanResult> results = new ArrayList<>();
        results.addAll(beaconScanData);
        if (!results.isEmpty()) {
            List<BeaconScanResult> strongest = results.subList(0, Math.min(maxFilterBeacons, results.size()));
            Intrinsics.checkNotNullExpressionValue(strongest, "results.subList(0, maxFilterBeacons)");
            List strongestCopy = CollectionsKt.toList((Iterable)strongest);
            // A limit of zero or an empty scan leaves the previous centroid in place.
            if (!strongestCopy.isEmpty()) {
                this.beaconCentroid = WeightedAveragePositionEstimator.weightedAverage(strongestCopy);
            }
        }

        // With no position only the centroid is updated and every beacon is returned.
        if (position != null) {
            BeaconFilter beaconFilter = new BeaconFilter(results);

            this.evaluateZones(PositionFilterZoneKt.getBeaconZoneType(), this.beaconCentroid, position.getIndoorLocation(), this.beaconActiveHistory, this.beaconInsideHistory, beaconFilter);
        }

        return results;
    }

    /**
     * Forwards to the private boundary projection.
     */
    public static final LatLng correctToZone(PositionZoneFiltering filter, PositionFilterZone zone, LatLng latLng) {
        return filter.projectToZoneBoundary(zone, latLng);
    }

    /**
     * Supplies the host part of url; a malformed url is logged and used whole as the host.
     */
    static final class HostResolver extends Lambda implements Function0 {
        String url;

        public final String resolveHost() {
            String result;
            try {
                result = new URL(url).getHost();
            } catch (MalformedURLException e) {
                Logger.Position.w("PositionZoneFiltering was initialized with a malformed url. \"" + url + "\" will be taken.");
                result = url;
            }
            return result;
        }

        @Override
        public Object invoke() {
            return resolveHost();
        }

        protected HostResolver() {
            super(0);
        }
    }

    /**
     * Applies each zone decision by narrowing the shared results list in place.
     */
    static final class BeaconFilter extends Lambda implements Function3 {
        final ArrayList results;

        BeaconFilter(ArrayList results) {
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
            // This happens whenever an exclusion zone matches, even if the position is outside it.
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
                // An inactive non-exclusion zone leaves the results as they are.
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

            // Zones apply one after another to the same list, so two active zones with
            // non-overlapping polygons leave no beacons.
            this.results.clear();
            this.results.addAll(filtered);
        }
    }
}
