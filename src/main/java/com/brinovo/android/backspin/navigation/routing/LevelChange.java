package com.brinovo.android.backspin.navigation.routing;

/**
 * Represents a level change on a given step.
 */
public final class LevelChange {

    /**
     * Boxed values, so null is stored and returned as given.
     */
    private final Double fromValue;
    private final Double toValue;
    private final int levelIndex;
    private final String levelChangeDirection;
    private final String label;

    /**
     * @param fromValue old value
     * @param toValue new value
     * @param step current step
     * @param levelChangeDirection direction of the level change
     */
    public LevelChange(Double fromValue, Double toValue, int step, String levelChangeDirection, String label) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.levelIndex = step;
        this.levelChangeDirection = levelChangeDirection;
        this.label = label;
    }

    public Double getFromValue() {
        return fromValue;
    }

    public String getLevelChangeDirection() {
        return levelChangeDirection;
    }

    public Double getToValue() {
        return toValue;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public String getLabel() {
        return label;
    }
}
