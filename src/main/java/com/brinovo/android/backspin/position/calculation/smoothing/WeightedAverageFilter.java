package com.brinovo.android.backspin.position.calculation.smoothing;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This implementation of the position filter provides a time weighted average of the last positions.
 * The weight increases exponentially with the position's index in the history.
 */
public class WeightedAverageFilter {
    /**
     * Entries are oldest first, and each holds the averaged output of an earlier call rather than
     * a raw input.
     */
    protected List<PositionEntry> history = new ArrayList<PositionEntry>();

    /**
     * Assures that the history does not contain more than the defined maximum
     * possible number of entries.
     */
    private void trimHistory(int historyLength) {
        // Drops from the front, so the oldest entries go first.
        while (history.size() > historyLength) {
            history.remove(0);
        }
    }

    /**
     * Calculates the weighted average of the recently provided position estimates and a new one.
     * Data from older requests will be considered as well and will be trimmed after [historyLength]
     * entries.
     */
    public LatLng weightedAverage(long timestamp, LatLng latLng, int historyLength) {
        trimHistory(historyLength);

        Logger.Position.d("calculate weighted average over "+history.size()+" positions");

        // Time weights are measured from the oldest stored entry, which therefore gets a time
        // factor of 1.
        long ts = history.size() == 0 ? timestamp : history.get(0).getTimestamp();
        double weightedXSum, weightedYSum, wSum;
        weightedXSum = weightedYSum = wSum = 0.0;
        double w;

        // Index history.size() stands for the new input, so it gets the largest exponential
        // factor.
        for (int i = history.size(); i >= 0; i--) {
            PositionEntry entry = i == history.size() ? new PositionEntry(latLng, timestamp) : history.get(i);
            // Example: stored entries at 0 and 1000 ms with a new input at 2000 ms give weights of
            // 1, 1501.5 and 4502.25.
            w = (DateUtil.absoluteDifference(ts, entry.getTimestamp()) + 1) * Math.pow(1.5, (double) i);
            weightedXSum += w * entry.getPosition().getLatitude();
            weightedYSum += w * entry.getPosition().getLongitude();
            wSum += w;
        }

        LatLng averagePosition = new LatLng(weightedXSum / wSum, weightedYSum / wSum);
        // Adding after the trim lets the history hold historyLength + 1 entries until the next
        // call trims it.
        history.add(new PositionEntry(averagePosition, timestamp));

        return averagePosition;
    }
}
