/*
 * Singleton holding one statistic computed over a list of doubles.
 */
package com.brinovo.android.backspin.common.utils;

import java.util.List;

public final class PositioningUtil {
    public static final PositioningUtil INSTANCE = new PositioningUtil();

    private PositioningUtil() {
    }

    /**
     * Returns avg² / sqrt(avg² + variance) with avg's sign, where avg is bias or the mean and
     * variance is the population variance around it. Values 3 and 5 give 16 / sqrt(17) ≈ 3.88, and
     * an empty list gives NaN.
     */
    public final double stableRootRatio(List<Double> values, Double bias) {
        double average;
        if (bias != null) {
            average = bias;
        } else {
            double sum = 0d;
            for (double value : values)
                sum += value;
            average = sum / values.size();
        }
        double varianceSum = 0d;
        for (double d : values)
            varianceSum += Math.pow(d - average, 2d);
        double variance = varianceSum /= values.size();
        double val = Math.sqrt(Math.pow(average, 4d) / (Math.pow(average, 2d) + variance));
        return average < 0 ? -val : val;
    }
}
