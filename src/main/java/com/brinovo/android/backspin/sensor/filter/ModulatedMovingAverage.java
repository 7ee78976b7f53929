package com.brinovo.android.backspin.sensor.filter;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Moving average class to filter out headingErrors
 *
 */
public class ModulatedMovingAverage {

    private LinkedList<Float> samples;
    private final int windowSize;
    float threshold;
    float spreadLimit;

    /**
     * Creates a simple moving average buffer with a given window size and
     * threshold.
     *
     * @param windowSize The window size of the moving average.
     * @param threshold The threshold for range correction.
     */
    public ModulatedMovingAverage(int windowSize, float threshold) {
        if (windowSize < 1) {
            windowSize = 1;
        }

        this.windowSize = windowSize;

        this.samples = new LinkedList<Float>();

        this.threshold = threshold;
        // The correction applies only when the window spreads over more than half the threshold.
        this.spreadLimit = threshold / 2;
    }

    /**
     * Adds a value to the moving average queue and calculates the new average.
     * If the buffer spreads more than half the threshold, the threshold is
     * added once for every value below the raw average. Does not perform this
     * operation if the spread is small enough.
     *
     * @param value The value to add to the queue.
     * @return average The current average.
     */
    public float addSample(float value) {
        float sum = 0;
        float average = 0;
        // min starts at threshold and max at 0, so min never exceeds threshold and max is never
        // negative, whatever the samples.
        float min = threshold;
        float max = 0;
        float modulatedSum = 0;

        samples.add(value);
        if (samples.size() > windowSize) {
            samples.remove();
        }

        // find min, max and get raw sum
        Iterator<Float> iterator = samples.iterator();
        while (iterator.hasNext()) {
            float v = iterator.next();

            sum += v;

            if (v < min) {
                min = v;
            }
            if (v > max) {
                max = v;
            }
        }

        // calculate the raw average
        average = sum / samples.size();

        // The result equals the raw average plus threshold times the fraction of samples below it.
        // With threshold 2π and samples 0.1 and 6.2: raw 3.15, spread 6.1 > π, result 3.15 + 2π/2
        // ≈ 6.29.
        if ((max - min) > spreadLimit) {
            // every sample contributes the raw average, samples below it also the threshold
            iterator = samples.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() < average) {
                    modulatedSum += threshold + average;
                } else {
                    modulatedSum += average;
                }
            }

            // recalculate average
            average = modulatedSum / samples.size();
        }

        return average;
    }
}
