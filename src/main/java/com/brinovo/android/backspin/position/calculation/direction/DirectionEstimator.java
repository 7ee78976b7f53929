package com.brinovo.android.backspin.position.calculation.direction;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DoubleUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Estimates the movement direction of the device from its recent positions.
 */
public class DirectionEstimator {
    private List<Sample> samples = new ArrayList<Sample>();

    /**
     * Removes all samples that are more than 8000 ms older than the given time.
     */
    private void pruneOlderThan(long time) {
        // Iterates over a copy because removing from the list being iterated would throw
        // ConcurrentModificationException.
        List<Sample> samplesHelpForRemove = new ArrayList<Sample>(samples);

        for (Sample sample: samplesHelpForRemove) {
            if (time - sample.getTimestamp() > 8000) {
                samples.remove(sample);
            }
        }
    }

    /**
     * Takes a timestamp and a new position from which it returns the physical direction of a moving
     * device.
     * The direction is the bearing between the average of the samples older than 4000 ms and the
     * average of the newer ones; null is returned if the device did not move or is too slow.
     */
    public Double estimateDirection(long timestamp, LatLng latLng, boolean didMove) {
        pruneOlderThan(timestamp);
        // Samples are recorded even when the device did not move, so the history stays continuous
        // for later calls.
        samples.add(new Sample(latLng, timestamp));

        if (!didMove) {
            return null;
        }

        double x1 = 0;
        double y1 = 0;
        double x2 = 0;
        double y2 = 0;

        double latSum1 = 0;
        double lngSum1 = 0;
        double latSum2 = 0;
        double lngSum2 = 0;

        int c1 = 0;
        int c2 = 0;

        for (Sample sample: samples) {
            // A sample exactly 4000 ms old gets a delay of 0 and counts in the newer group.
            long delay = sample.getTimestamp() - (timestamp - 4000);

            if (delay < 0) {
                latSum1 += sample.getLatitude();
                lngSum1 += sample.getLongitude();
                ++c1;
            } else {
                latSum2 += sample.getLatitude();
                lngSum2 += sample.getLongitude();
                ++c2;
            }
        }

        // When either group is empty, its count is 0 and its averages are NaN.
        x1 = latSum1 / c1;
        y1 = lngSum1 / c1;
        x2 = latSum2 / c2;
        y2 = lngSum2 / c2;

        LatLng start = new LatLng(x1, y1);
        LatLng end = new LatLng(x2, y2);

        double speed = MapUtil.haversineDistance(start, end) / 1;

        Logger.DebugVisualizer.post("movement_speed", String.valueOf(DoubleUtil.roundDecimals(speed, 2)));

        if (speed >= 2.4) {
            double moveDirection = MapUtil.initialBearing(start, end);

            // Normalises negative bearings into 0 to 360, for example -90 becomes 270.
            if (moveDirection < 0) {
                moveDirection += 360;
            }

            Logger.DebugVisualizer.post("movement_direction", String.valueOf(DoubleUtil.roundDecimals(moveDirection, 2)));

            return moveDirection;
        } else {
            Logger.DebugVisualizer.post("movement_direction", "none");
        }

        return null;
    }

    private class Sample {
        private LatLng position;
        private long timestamp;

        public Sample(LatLng position, long timestamp) {
            this.position = position;
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public double getLatitude() {
            return position.getLatitude();
        }

        public double getLongitude() {
            return position.getLongitude();
        }
    }
}
