package com.brinovo.android.backspin.common.model.position;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * IndoorLocation is a class that contains location and level information.
 */
public class IndoorLocation implements Serializable {

    private LatLng mLatLng;
    private int mLevel;

    /**
     * Creates an IndoorLocation item from latitude, longitude and level information.
     * @param latitude - latitude
     * @param longitude - longitude
     * @param level - level
     */
    public IndoorLocation(double latitude, double longitude, int level) {
        // This constructor builds its own LatLng. The next one keeps the passed instance as it is,
        // so two locations can share one LatLng object.
        mLatLng = new LatLng(latitude, longitude);
        mLevel = level;
    }

    /**
     * Creates an IndoorLocation item from location and level information.
     * @param latLng - location
     * @param level - level
     */
    public IndoorLocation(@NonNull LatLng latLng, int level) {
        mLatLng = latLng;
        mLevel = level;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if(obj != null && obj instanceof IndoorLocation) {
            IndoorLocation other = (IndoorLocation)obj;
            // Equal only when both coordinates compare exactly equal and the level matches. A
            // nearby point on the same level is still unequal.
            isEqual = mLatLng.equals(other.mLatLng) && mLevel == other.mLevel;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return 31 * mLatLng.hashCode() + mLevel;
    }

    /**
     * Calculates physical distance to another IndoorLocation object. Currently level difference
     * is approximated with 3 meters multiplied with the difference between the levels.
     * @param indoorLocation The other location to calculate the distance to
     * @return double representing the distance to the other location
     */
    public double getDistanceTo(@NonNull IndoorLocation indoorLocation) {
        return getDistanceTo(indoorLocation.mLatLng, indoorLocation.mLevel);
    }

    /**
     * Calculates physical distance to another IndoorLocation object. Currently level difference
     * is approximated with 3 meters multiplied with the difference between the levels.
     * @param otherLatLng The other location's Latitude and Longitude
     * @param otherLevel The other location's level
     * @return double representing the distance to the other location
     */
    public double getDistanceTo(@NonNull LatLng otherLatLng, int otherLevel) {
        // The result is the horizontal distance plus a flat 3 m per level, added on rather than
        // combined as a diagonal. Example: 10 m apart on levels 1 and 3 gives 10 + 3 × 2 = 16 m.
        double distanceMeters = mLatLng.distanceTo(otherLatLng);
        if (mLevel != otherLevel) {
            distanceMeters += 3.0 * Math.abs(mLevel - otherLevel);
        }
        return distanceMeters;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    /**
     *
     * @return Latitude of the IndoorLocation.
     */
    public double getLatitude() {
        return mLatLng.getLatitude();
    }

    /**
     *
     * @return Level of the IndoorLocation.
     */
    public int getLevel() {
        return mLevel;
    }

    /**
     *
     * @return Longitude of the IndoorLocation.
     */
    public double getLongitude() {
        return mLatLng.getLongitude();
    }

    @Override
    public String toString() {
        return "IndoorLocation{" +
                "LatLng=" + mLatLng +
                ", Level=" + mLevel +
                '}';
    }
}
