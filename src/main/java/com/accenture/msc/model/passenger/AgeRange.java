package com.accenture.msc.model.passenger;

/**
 * Class that defines an AgeRange. For example: 0 - 18, or 18 - 22
 */

public class AgeRange {

    private final int minAge;
    private final int maxAge;

    /**
     * Represents an age as unlimited on the top side of the range
     */
    public AgeRange(int minAge) {
        this.minAge = minAge;
        // -1 marks an open upper bound. toString then prints "(18+)" instead of "(18 - 22)".
        this.maxAge = -1;
    }

    /**
     * The bounds are stored as given; nothing checks that minAge is not above maxAge.
     */
    public AgeRange(int minAge, int maxAge) {
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    /**
     * String representation of the age range
     */
    @Override
    public String toString() {
        if (this.maxAge != -1) {
            return "(" + this.getMinAge() + " - " + this.getMaxAge() + ")";
        } else {
            return "(" + this.getMinAge() + "+)";
        }
    }
}
