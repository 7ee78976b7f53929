/*
 * Replays a recorded walk on the map. On each indoor location update it reads the recorded
 * positions and the latest snapshot from the scan module's entry faker, and turns the snapshot's
 * time into an offset from the first recorded position. The estimate interpolates along the great
 * circle between the two recorded positions that bracket that offset, taking the level of the
 * nearer one. The result moves a single position marker, created on first use, and the level
 * indicator is rebuilt for the new level.
 */
package com.brinovo.android.backspin.basemap.playback;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.basemap.MapComponent;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.NavigationMarker;
import com.brinovo.android.backspin.basemap.view.levelswitch.IndicatorAlignment;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.model.ScanPosition;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import kotlin.collections.CollectionsKt;

import java.util.Map;
import java.util.SortedMap;

/**
 * Contains all necessary interactions for the recorder map.
 *
 * @see com.brinovo.android.backspin.basemap.MapComponent
 */
public final class PlaybackMapComponent extends MapComponent {

    /**
     * The marker which indicates the current user position.
     */
    private IndoorMarker positionMarker;

    /**
     * Level indicator showing the level of the current position.
     */
    private LevelIndicator levelIndicator;

    /**
     * Icon of the level indicator.
     */
    private Bitmap indicatorIcon;

    protected PlaybackMapComponent() {
        super(null);
    }

    /**
     * Creates the {@link NavigationMarker} for the user's current position
     *
     * @param location the current indoor location
     * @return a fully configured NavigationMarker
     */
    private NavigationMarker createNavigationMarker(IndoorLocation location) {
        return new NavigationMarker(getContext(), location, R.drawable.ic_position_marker,
                ThemeColorUtil.getThemeColor(getContext()), Color.WHITE);
    }

    /**
     * Updates user's position marker on the map or creates a new one if necessary.
     *
     * @param location the current location
     */
    private void updateMarker(IndoorLocation location) {
        // The first update creates the marker and adds it to the fragment. Every later update
        // moves that same marker, passing 1000 to moveMarker.
        if (positionMarker == null) {
            positionMarker = createNavigationMarker(location);
            getFragment().addMarkers(positionMarker);
        } else {
            getFragment().moveMarker(positionMarker, location, 1000);
        }
        // The indicator from the previous update is removed from the level switcher before a
        // replacement is built for the new location's level.
        if (levelIndicator != null) {
            getFragment().getLevelSwitcher().removeIndicator(levelIndicator);
        }
        levelIndicator = new LevelIndicator.Builder(getFragment())
                .setIcon(indicatorIcon)
                .setLevelNumber(location.getLevel())
                .setAlignment(IndicatorAlignment.RIGHT)
                .build();
    }

    public LatLng interpolatePosition(LatLng coordinate1, LatLng coordinate2, double fraction) {
        // Travels fraction times the distance from coordinate1 along the initial bearing towards
        // coordinate2. A fraction of 0 yields coordinate1, and values between 0 and 1 land on the
        // great circle between the two points.
        double distance = MapUtil.haversineDistance(coordinate1, coordinate2);
        double initialBearing = MapUtil.initialBearing(coordinate1, coordinate2);
        return destinationPoint(coordinate1, initialBearing, fraction * distance);
    }

    /**
     * Computes the point reached from coordinate by travelling distance along bearing (in degrees)
     * on a sphere of the WGS84 equatorial radius. Distance is therefore in metres, and d / r is
     * the angular distance in radians.
     */
    public LatLng destinationPoint(LatLng coordinate, double bearing, double distance) {
        double EARTH_RADIUS = 6378137.0; // equatorial radius in m, taken from wgs84
        double d = distance;
        double lat1 = Math.toRadians(coordinate.getLatitude());
        double lon1 = Math.toRadians(coordinate.getLongitude());
        double brng = Math.toRadians(bearing);
        double r = EARTH_RADIUS;

        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d / r) +
                Math.cos(lat1) * Math.sin(d / r) * Math.cos(brng));
        double lon2 = lon1 + Math.atan2(Math.sin(brng) * Math.sin(d / r) * Math.cos(lat1),
                Math.cos(d / r) - Math.sin(lat1) *
                        Math.sin(lat2));

        return new LatLng(lat2 * 180 / Math.PI, lon2 * 180 / Math.PI);
    }

    /**
     * Expects positions keyed 0 to size - 1 in timestamp order, because it looks up key i - 1 and
     * compares keys with size - 1. timeOffset is measured from the first position's timestamp.
     */
    public IndoorLocation estimateLocation(ScanResults snapshots, long timeOffset) {
        SortedMap<Integer, ScanPosition> positions = snapshots.getPositions();
        long baseTime = (long) CollectionsKt.first(positions.values()).getTimestamp();
        long targetTime = baseTime + timeOffset;

        // Both ends default to the first position, which stays the answer when the loop never
        // breaks, such as a map whose only key is 0.
        ScanPosition right = CollectionsKt.first(positions.values());
        ScanPosition left = CollectionsKt.first(positions.values());

        for (Map.Entry<Integer, ScanPosition> entry : positions.entrySet()) {
            Integer i = entry.getKey();
            ScanPosition position = entry.getValue();

            if (i != null && i.intValue() == 0) {
                continue;
            }
            // The first position later than the offset becomes the right end and the key before it
            // the left end, so the target lies between them.
            if (position.getTimestamp() - baseTime > timeOffset) {
                left = positions.get(i - 1);
                right = position;
                break;
            }
            // Reaching the last key without passing the offset pins both ends to the last
            // position, so the estimate stops there instead of extrapolating.
            if (i != null && i == positions.size() - 1) {
                left = position;
                right = position;
                break;
            }
        }

        double distanceLeft = Math.abs(targetTime - left.getTimestamp());
        double distanceRight = Math.abs(right.getTimestamp() - targetTime);

        double distanceAbsolute = distanceLeft + distanceRight;

        // Gives the share of the way from left to right. For left at 1000, right at 3000 and a
        // target of 1500, distanceLeft is 500, distanceRight is 1500 and rightWeight is 0.25.
        // Equal timestamps give 0, which means the left position.
        double rightWeight = distanceAbsolute == 0 ? 0 : distanceLeft / distanceAbsolute;

        LatLng leftPos = new LatLng(left.getLatitude(), left.getLongitude());
        LatLng rightPos = new LatLng(right.getLatitude(), right.getLongitude());

        // Below the halfway point the level comes from the left position, otherwise from the
        // right, so a weight of 0.25 keeps the left level.
        int level = rightWeight < 0.5 ? left.getLevelNumber() : right.getLevelNumber();

        return new IndoorLocation(interpolatePosition(leftPos, rightPos, rightWeight), level);
    }

    /**
     * Animates to the new location and adjusts the level indicators.
     */
    @Override
    public void onIndoorLocationUpdate() {
        super.onIndoorLocationUpdate();
        ScanResults snapshots = null;
        ScanEntryFaker fakeEntry = BackspinSdk.getModules().getScanModule().getEntryFaker();
        if (fakeEntry != null) {
            snapshots = fakeEntry.getResults();
        }
        ScanSnapshot lastSnapshot = null;
        ScanEntryFaker fakeEntry1 = BackspinSdk.getModules().getScanModule().getEntryFaker();
        if (fakeEntry1 != null) {
            lastSnapshot = fakeEntry1.getSnapshot();
        }
        // Without recorded results, a snapshot or at least one recorded position, the update ends
        // after the base handling and the marker stays where it is.
        if (snapshots != null && lastSnapshot != null && !snapshots.getPositions().isEmpty()) {
            double lastRecordingTimestamp = lastSnapshot.getTimestamp();
            double startRecordingTimestamp = CollectionsKt.first(snapshots.getPositions().values()).getTimestamp();
            // Elapsed recording time, truncated to a whole value, which estimateLocation adds back
            // onto the first position's timestamp.
            long timeOffset = (long) (lastRecordingTimestamp - startRecordingTimestamp);
            IndoorLocation indoorPosition = estimateLocation(snapshots, timeOffset);

            updateMarker(indoorPosition);
        }
    }
}
