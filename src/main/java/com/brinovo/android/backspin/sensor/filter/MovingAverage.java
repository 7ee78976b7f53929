package com.brinovo.android.backspin.sensor.filter;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Simple moving average class
 *
 */
public class MovingAverage {

    private LinkedList<Float> samples;
    private final int windowSize;

    /**
     * Creates a simple moving average buffer with a given window size.
     *
     * @param windowSize The window size of the moving average.
     */
    public MovingAverage(int windowSize) {
        // A window below 1 is raised to 1, so the average then equals the latest sample.
        if (windowSize < 1) {
            windowSize = 1;
        }
        this.windowSize = windowSize;

        this.samples = new LinkedList<Float>();
    }

    /**
     * Adds a value to the moving average queue and calculates the new average.
     *
     * @param value The value to add to the queue.
     * @return The current average.
     */
    public float addSample(float value) {
        // add the new value to the buffer
        samples.add(value);
        // At most windowSize samples are kept, and the oldest is dropped first. With window 3 and
        // samples 1, 2, 3, adding 4 gives (2+3+4)/3 = 3.
        if (samples.size() > windowSize) {
            // current samplelist is too long, remove the first element
            samples.remove();
        }

        // calculate the new average
        float sum = 0;
        Iterator<Float> iterator = samples.iterator();
        while (iterator.hasNext()) {
            sum += iterator.next();
        }

        // The list is never empty here because a value was just added.
        return sum / samples.size();
    }
}
