/*
 * Holds one computed indoor position: an IndoorLocation (coordinate plus level), a timestamp, an
 * accuracy and an optional movement direction. The second constructor wraps a LatLng and floor
 * into an IndoorLocation, and getLatLng and getLevel read through that location. The tag argument
 * of both constructors is accepted but not stored. Zone filtering reads these fields and builds a
 * new Position with a corrected coordinate instead of changing this one.
 */
package com.brinovo.android.backspin.position.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;

public class Position {

    private IndoorLocation location;
    private long timestamp;
    private double accuracy;
    private Double movementDirection;

    /**
     * The location must not be null, because getLatLng, getLevel and toString dereference it
     * without a check.
     */
    public Position(@Deprecated String tag, @NonNull IndoorLocation indoorLocation, long timestamp, double accuracy, Double movementDirection) {
        this.location = indoorLocation;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.movementDirection = movementDirection;
    }

    public Position(String tag, @NonNull LatLng latLng, int floor, long timestamp, double accuracy, Double movementDirection) {
        this(tag, new IndoorLocation(latLng, floor), timestamp, accuracy, movementDirection);
    }

    public double getAccuracy() {
        return accuracy;
    }

    @Deprecated
    public String getTag() {
        return "";
    }

    public IndoorLocation getIndoorLocation() {
        return location;
    }

    public LatLng getLatLng() {
        return this.location.getLatLng();
    }

    public int getLevel() {
        return this.location.getLevel();
    }

    /**
     * Null when no movement direction was supplied; the value is passed through unchanged by zone
     * filtering.
     */
    @Nullable
    public Double getMovementDirection() {
        return movementDirection;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Multi-line text with one field per line, for logging.
        return "LatLng=" + location.getLatLng() +
                "\nLevel=" + location.getLevel() +
                "\nAccuracy=" + accuracy +
                "\nMovementDirection=" + movementDirection +
                "\nTimestamp=" + timestamp;
    }
}
