package com.brinovo.android.backspin.position.calculation.distance;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.position.calculation.CalculationParameters;

import java.util.concurrent.TimeUnit;

/**
 * This implementation of the smoothing filter prevents abnormal position jumps between two subsequent
 * position estimates.
 */
public class DistanceFilter {

    /** After this value of milliseconds the stored history is considered as too old */
    private static final long MAX_AGE_MS = TimeUnit.SECONDS.toMillis(15);

    /** The sensibleDistance defines the maximum distance (in meters) between two subsequent positions per second */
    protected double sensibleDistance = 0;
    /** The filterDistance defines the maximum distance (in meters per second) the filtered location can have from the previous one */
    protected double filterDistance = 0;
    /** A counter of how many times subsequent positions were above the filterDistance */
    protected int distanceCounter = 0;
    /** Used to track the average distance between newly provided positions and the previous positions */
    protected double averageDifference = 0;

    protected LatLng previousPosition = null;
    protected long previousTime = 0;

    /**
     * Takes a new position object and applies the filter on it. The filter will consider the input
     * data only if it was not to far away from the last available one.
     */
    public LatLng filter(CalculationParameters data, LatLng currentPosition) {
        // A changed configured distance discards all history and adaptation, and filtering
        // restarts from the next position.
        if (sensibleDistance != data.getConfig().getSensibleMovementFilterDistance().getValue()) {
            sensibleDistance = data.getConfig().getSensibleMovementFilterDistance().getValue();
            filterDistance = sensibleDistance;

            distanceCounter = 0;
            averageDifference = 0;
            previousPosition = null;
            previousTime = 0;
        }

        // Without a position from the last 15 s, the input is accepted unfiltered and becomes the
        // new reference.
        if (!hasRecentHistory()) {
            storePosition(currentPosition, data.getTimestamp());
            Logger.Position.d("skipping distance filter because there is no history data available or the last position is older then "+MAX_AGE_MS+"ms");
            return currentPosition;
        }

        double distance = currentPosition.distanceTo(previousPosition);
        // Elapsed time in seconds, so a limit of 2 m/s after 3 s allows 6 m.
        double dTime = DateUtil.absoluteDifference(previousTime, data.getTimestamp()) / 1000.0;

        Logger.Position.d("new position is "+distance+"m away from the previous one; "+dTime+"s passed since then");

        // If the new location is not too far away from the previous position, return the current
        if (distance <= filterDistance * dTime) {
            // Stores a new LatLng built from the input rather than the input reference itself.
            storePosition(new LatLng(currentPosition.getLatitude(), currentPosition.getLongitude()), data.getTimestamp());
            // An accepted position ends any run of rejected ones and restores the configured
            // limit.
            distanceCounter = 0;
            averageDifference = 0;
            filterDistance = sensibleDistance;

            Logger.Position.d("distance is smaller than "+(filterDistance * dTime)+"m; ("+filterDistance+"m/s); returning the filters input position");
            return currentPosition;
        }

        // Increase the count of too far away positions, so that we can decide whether it is best to jump to a position which is farther away.
        distanceCounter++;
        // Updates the running mean of the distances over the current run length.
        averageDifference = averageDifference + (distance - averageDifference) / distanceCounter;

        Logger.Position.d("distanceFilterCounter: "+distanceCounter+"; averageDifference: "+averageDifference);

        // If three times subsequently the distance between two positions has been too far away, then the assumption is that we jumped to more accurate location
        // so we shift the threshold distance to the average difference we sense
        if (distanceCounter >= 3 && averageDifference > sensibleDistance * 1.5) {
            filterDistance = averageDifference;

            Logger.Position.d("adapting sensible distance filter to "+filterDistance+"m/s");
        }

        // When dTime is 0 the allowed distance is 0, so the result equals the previous position.
        double d = filterDistance * dTime;
        double bearing = MapUtil.initialBearing(previousPosition, currentPosition);

        Logger.Position.d("calculating filtered position with bearing= "+bearing+"; distance= "+d);
        // The result lies on the line from the previous position toward the input, no farther than
        // the allowed distance.
        LatLng filteredPosition = MapUtil.destinationPoint(previousPosition, bearing, d);
        // The clamped point, not the raw input, becomes the reference for the next call.
        storePosition(filteredPosition, data.getTimestamp());

        return filteredPosition;
    }

    /**
     * Assigns the parameters if new location.
     */
    protected void storePosition(LatLng position, long timestamp) {
        previousPosition = position;
        previousTime = timestamp;
    }

    /**
     * Returns true if the history data is considered recent enough to be used to filter new location objects.
     */
    protected boolean hasRecentHistory() {
        return previousPosition != null && DateUtil.millisSinceNow(previousTime) < MAX_AGE_MS;
    }
}
