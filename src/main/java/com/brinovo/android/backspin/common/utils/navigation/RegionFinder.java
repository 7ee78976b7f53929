package com.brinovo.android.backspin.common.utils.navigation;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.List;

/**
 * Maps a point and level number to a region. A region containing the point wins; otherwise the
 * region with the nearest corner on the same level is used.
 */
public class RegionFinder {

    /**
     * Find the region which is closest to the <code>latLng</code> on the level with number
     * <code>levelNumber</code>. The distance between a point and a region is defined as the minimum
     * distance to both corners of the <code>Region</code> bounding box
     *
     * @param regions     List of all available regions
     * @param latLng      The point
     * @param levelNumber The level
     * @return The region which is closest to the given coordinates
     */
    private Region findNearestRegion(List<Region> regions, LatLng latLng, int levelNumber) {
        // Stays null when no region is on the level. Starting at Double.MAX_VALUE lets the first
        // finite corner distance replace it.
        Region nearestRegion = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Region region : regions) {
            if (isOnLevel(region, levelNumber)) {
                // calculate distance to southwest
                double distance = latLng.distanceTo(region.getSouthWest());
                // Strict less-than keeps the earlier region on a tie, so list order decides
                // between equally near corners.
                if (distance < nearestDistance) {
                    nearestRegion = region;
                    nearestDistance = distance;
                }

                // calculate distance to northeast
                distance = latLng.distanceTo(region.getNorthEast());
                if (distance < nearestDistance) {
                    nearestRegion = region;
                    nearestDistance = distance;
                }
            }
        }

        return nearestRegion;
    }

    /**
     * Find the first region which contains <code>latLng</code> and is on the level with number
     * <code>levelNumber</code> or <code>null</code> if no such region exists.
     *
     * @param regions     List of all available regions
     * @param latLng      The containing point
     * @param levelNumber The level number
     * @return The region which contains the latlng position on the given level or <code>null</code>
     * if no region is found
     */
    private Region findRegionContaining(List<Region> regions, LatLng latLng, int levelNumber) {
        for (Region region : regions) {
            // Only regions on the level get the bounds test. When regions overlap, the first one
            // in list order is returned.
            if (isOnLevel(region, levelNumber) && isInRegion(latLng, region)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Check if the point <code>latLng</code> is within the bounding box of the region
     * <code>region</code>.
     * @param latLng The point
     * @param region Region which is a bounding box
     * @return <code>true</code> if <code>latLng</code> is within <code>region</code>, <code>false</code>
     * otherwise
     */
    private boolean isInRegion(LatLng latLng, Region region) {
        return latLng.isInBounds(region.getSouthWestLatitude(), region.getSouthWestLongitude(),
                region.getNorthEastLatitude(), region.getNorthEastLongitude());
    }

    /**
     * Check if <code>region</code> is on the level with number <code>levelNumber</code>.
     * @param region The region to check.
     * @param levelNumber The level number
     * @return <code>true</code> if <code>region</code> is on the level, <code>false</code> otherwise.
     */
    private boolean isOnLevel(Region region, int levelNumber) {
        return region.getLevel().getLevelNumber() == levelNumber;
    }

    public Region findRegionForLocation(List<Region> regions, IndoorLocation location) {
        return resolveRegion(regions, location.getLatLng(), location.getLevel());
    }

    /**
     * Containment is checked before distance. Otherwise a point inside one region could go to
     * another region whose corner is closer. A null result is logged as an error.
     */
    public Region resolveRegion(List<Region> regions, LatLng latLng, int levelNumber) {
        Region region = findRegionContaining(regions, latLng, levelNumber);
        if (region != null) {
            Logger.Navigation.v("found region (id="+region.getId()+") containing " + latLng + ";" + levelNumber);
            return region;
        }

        // Only reached when no region on the level contains the point. Null here means
        // findNearestRegion found no region on that level.
        region = findNearestRegion(regions, latLng, levelNumber);
        if (region != null) {
            Logger.Navigation.v("found region (id="+region.getId()+") close to " + latLng + ";" + levelNumber);
            return region;
        }

        Logger.Navigation.e("no region close to " + latLng + ";" + levelNumber + " found");
        return null;
    }

}
