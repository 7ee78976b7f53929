/*
 * Detects walking from a stream of averaged acceleration readings. For each sample,
 * classifyAcceleration keeps the strongest reading above 1.0 and the weakest reading below it. It
 * files each extreme once the signal crosses to the other side: maxima go into averageHistory and
 * minima into stepAverages. updatePeaks then drops old extremes and calls setMoving with true only
 * when there are enough recent maxima and minima and every compared pair stays at least
 * noiseThreshold apart. The pending extremes and both lists persist between samples.
 */
package com.brinovo.android.backspin.sensor.implementations;

import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.common.utils.collection.Finder;
import com.brinovo.android.backspin.sensor.SensorModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WalkingSensorAccelerationPeak extends   WalkingSensor {

    /**
     * These tuning values are public and mutable. minPeakCount sets how many extremes the check
     * needs, and together with windowFactor it sets how long extremes are kept: with the defaults,
     * 4 × 0.75 = 3 time windows.
     */
    public static int minPeakCount = 4;
    public static double windowFactor = 0.75;

    public WalkingSensorAccelerationPeak(SensorModule sensorModule) {
        super(sensorModule);
    }

    /**
     * Returns true when the sample leaves the dead band around 1.0, whose half-width is half of
     * noiseThreshold. With noiseThreshold 0.2, a mean of 1.05 is ignored and 1.15 counts.
     * onSampleProcessed ignores the result.
     */
    private boolean classifyAcceleration() {
        if ((Math.abs(weightedAverage.mean - 1.0) > noiseThreshold * 0.5)) {
            if (weightedAverage.mean > 1.0) {
                // Replaces the pending maximum when there is none, when it is more than
                // timeWindowMillis older than this sample, or when this sample is larger.
                if (longAverage == null || longAverage.timestamp - weightedAverage.timestamp < -timeWindowMillis || longAverage.mean < weightedAverage.mean) {
                    longAverage = weightedAverage;
                }
                // A reading above 1.0 ends the preceding low phase, so its minimum is committed
                // once and then cleared.
                if (shortAverage != null) {
                    stepAverages.add(shortAverage);
                    shortAverage = null;
                }
            } else {
                if (shortAverage == null || shortAverage.timestamp - weightedAverage.timestamp < -timeWindowMillis || shortAverage.mean > weightedAverage.mean) {
                    shortAverage = weightedAverage;
                }
                // Mirror case: a reading below 1.0 commits the pending maximum to averageHistory.
                if (longAverage != null) {
                    averageHistory.add(longAverage);
                    longAverage = null;
                }
            }
            return true;
        }
        return false;
    }

    private void updatePeaks(final double now) {
        // keep only the entries that are still inside the observation window
        stepAverages = CollectionUtil.findAllInto(stepAverages, new ArrayList<WeightedAverageAcceleration>(), new Finder<WeightedAverageAcceleration>() {
            @Override
            public boolean matches(WeightedAverageAcceleration candidate) {
                return isWithinWindow(candidate);
            }

            private boolean isWithinWindow(WeightedAverageAcceleration candidate) {
                // Retention is timeWindowMillis × minPeakCount × windowFactor. With
                // timeWindowMillis 1000 that is 3000 ms, so older extremes are dropped.
                return (now - candidate.timestamp) <= timeWindowMillis * minPeakCount * windowFactor;
            }
        });
        averageHistory = CollectionUtil.findAllInto(averageHistory, new ArrayList<WeightedAverageAcceleration>(), new Finder<WeightedAverageAcceleration>() {
            @Override
            public boolean matches(WeightedAverageAcceleration candidate) {
                return isWithinWindow(candidate);
            }

            private boolean isWithinWindow(WeightedAverageAcceleration candidate) {
                return (now - candidate.timestamp) <= timeWindowMillis * minPeakCount * windowFactor;
            }
        });

        boolean updatedIsMoving = false;
        if (stepAverages.size() > 0 && averageHistory.size() > 0) { // Have we sufficient values?!
            // If the newest entry of either list is older than one timeWindowMillis, the
            // oscillation has stopped, so movement ends at once.
            if ((now - CollectionUtil.<WeightedAverageAcceleration>last(stepAverages).timestamp) > timeWindowMillis
                    || (now - CollectionUtil.<WeightedAverageAcceleration>last(averageHistory).timestamp) > timeWindowMillis) { // Are we still getting values?!
                setMoving(false);
                return;
            } else if ((averageHistory.size() >= minPeakCount || stepAverages.size() >= minPeakCount) // I want to have at least minPeakCount values!
                    && averageHistory.size() >= minPeakCount - 1 && stepAverages.size() >= minPeakCount - 1) { // And if could be a delayed start walking...
                // Let's check if last to min values had a significant amplitute!
                // TODO: make this select linear *khem*
                List<WeightedAverageAcceleration> avgHistrs = new ArrayList<>(averageHistory);
                // Sorts copies, so the time-ordered lists stay intact: maxima highest first here,
                // minima lowest first below.
                Collections.sort(avgHistrs, new Comparator<WeightedAverageAcceleration>() {

                    @Override
                    public int compare(WeightedAverageAcceleration lhs, WeightedAverageAcceleration rhs) {
                        double lhsMean = lhs.mean;
                        double rhsMean = rhs.mean;
                        return lhsMean > rhsMean ? -1 : (lhsMean == rhsMean ? 0 : 1);
                    }
                });
                List<WeightedAverageAcceleration> stps = new ArrayList<>(stepAverages);
                Collections.sort(stps, new Comparator<WeightedAverageAcceleration>() {
                    @Override
                    public int compare(WeightedAverageAcceleration lhs, WeightedAverageAcceleration rhs) {
                        double lhsMean = lhs.mean;
                        double rhsMean = rhs.mean;
                        return lhsMean < rhsMean ? -1 : (lhsMean == rhsMean ? 0 : 1);
                    }
                });
                // Movement is assumed here and revoked by the first pair closer than
                // noiseThreshold. Indices are clamped: with three maxima, i = 3 reuses index 2 and
                // the mirror index falls to 0. For example, with noiseThreshold 0.2, maxima 1.4,
                // 1.3, 1.3, 1.2 and minima 0.6, 0.7, 0.7, 0.8, every compared pair differs by 0.6,
                // so the result is moving.
                updatedIsMoving = true;
                for (int i = 0; i < minPeakCount; i++) {
                    WeightedAverageAcceleration higherHistr = avgHistrs.get(Math.min(i, avgHistrs.size() - 1)),
                            lowerHistr = avgHistrs.get(Math.max(0, Math.min((minPeakCount - 1) - i, avgHistrs.size() - 1))),
                            higherStp = stps.get(Math.min(i, stps.size() - 1)),
                            lowerStp = stps.get(Math.max(0, Math.min((minPeakCount - 1) - i, stps.size() - 1)));
                    boolean isValidPair = Math.abs(higherStp.mean - lowerHistr.mean) < noiseThreshold || Math.abs(lowerStp.mean - higherHistr.mean) < noiseThreshold;
                    if (isValidPair) {
                        updatedIsMoving = false;
                        break;
                    }
                }
            }
        } else {
            // With no maxima or no minima inside the window, there is no oscillation to judge.
            setMoving(false);
            return;
        }

        // Also reached when the counts fall short of the threshold; in that case updatedIsMoving
        // is still false.
        setMoving(updatedIsMoving);
    }

    @Override
    protected void onSampleProcessed() {
        double now = System.currentTimeMillis();
        // When nothing has been recorded yet, movement is cleared before the sample is classified.
        if (averageHistory.size() == 0 && stepAverages.size() == 0) {
            setMoving(false);
        }
        classifyAcceleration();
        updatePeaks(now);
    }

    @Override
    protected Acceleration correctAcceleration(double x, double y, double z) {

        // Stores one minus the component sum in history and returns the components unchanged.
        double xyzAccSum = 1 - (x + y + z);

        history.add(xyzAccSum);
        return new Acceleration(x, y, z);
    }
}
