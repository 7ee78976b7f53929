/*
 * Keeps a score from 0 to 1000, starting at 0, that grows on non-walking updates and shrinks on
 * walking ones by the count raised to an exponent, capped at 50 per step.
 */
package com.brinovo.android.backspin.position.calculation.adaptive;

public class MovementIndicator {
    private double indicator;
    private final double increaseExponent;
    private final double decreaseExponent;

    public MovementIndicator(double increaseExponent, double decreaseExponent) {
        this.increaseExponent = increaseExponent;
        this.decreaseExponent = decreaseExponent;
    }

    // keeps the indicator within 0..1000
    private void addToIndicator(double delta) {
        this.indicator = Math.max(Math.min(this.indicator + delta, 1000.0d), 0.0d);
    }

    private void increaseIndicator(int count) {
        addToIndicator(Math.min(Math.pow((double) count, this.increaseExponent), 50.0d));
    }

    private void decreaseIndicator(int count) {
        addToIndicator(-Math.min(Math.pow((double) count, this.decreaseExponent), 50.0d));
    }

    private boolean isAboveThreshold() {
        return this.indicator > 100.0d;
    }

    private void clampToThreshold() {
        this.indicator = 100.0d;
    }

    public double getIndicator() {
        return this.indicator;
    }

    /**
     * A walking update first cuts any score above 100 down to 100; e.g. from 400 with count 3 and
     * decrease exponent 2.6 it becomes 100 - 17.4 = 82.6, while a non-walking count of 8 adds
     * min(64, 50) = 50.
     */
    public void update(boolean walking, int count) {
        if (walking) {
            if (isAboveThreshold()) {
                clampToThreshold();
            }
            decreaseIndicator(count);
            return;
        }
        increaseIndicator(count);
    }
}
