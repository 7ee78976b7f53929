package com.brinovo.android.backspin.api.navigation;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.RouteInstruction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A navigation direction is a way for the user to follow in order to reach his destination. It
 * can provide a textual instruction, so it can be displayed to the user.
 */
public class NavigationDirection {

    /**
     * The direction of the instruction.
     */
    private String direction;

    /**
     * The textual instruction describing the direction.
     */
    private String instruction;

    /**
     * The distance until the next instruction.
     */
    private double distance;


    /**
     * The endpoint.
     */
    private IndoorLocation endLocation;


    /**
     * The startpoint.
     */
    private IndoorLocation startLocation;

    /**
     * Copies every field from the instruction; the instruction's type becomes the direction
     * string.
     */
    public NavigationDirection(RouteInstruction source) {
        this.direction = source.getType();
        this.instruction = source.getLabel();
        this.distance = source.getDistance();
        this.endLocation = source.getEnd();
        this.startLocation = source.getStart();
    }

    /**
     * The angle is accepted but never stored, so no getter can return it.
     */
    public NavigationDirection(final String direction,
                               final String instruction,
                               @Deprecated final float angle,
                               final double distance,
                               final IndoorLocation startLocation,
                               final IndoorLocation endLocation) {
        this.direction = direction;
        this.instruction = instruction;
        this.distance = distance;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    /**
     * Retrieves the direction type.
     *
     * @return direction to walk in.
     */
    @Direction
    public String getDirection() {
        return direction;
    }

    /**
     * Retrieves a textual instruction of the direction, can be null.
     *
     * @return a textual instruction of the direction, can be null.
     */
    @Nullable
    public String getInstruction() {
        return instruction;
    }

    /**
     * Retrieves the distance until the direction has to be executed.
     *
     * @return the distance.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Retrieves the endpoint.
     *
     * @return the endpoint.
     */
    public IndoorLocation getEndLocation() {
        return endLocation;
    }

    /**
     * Checks if a direction represents a level change.
     *
     * @return a boolean.
     */
    public boolean isLevelChange() {
        // Only the two literal type names count as a level change. A null direction makes this
        // throw, which the UNKNOWN placeholder avoids.
        return getDirection().equals("LEVEL_UP") || getDirection().equals("LEVEL_DOWN");
    }

    /**
     * Marks a direction type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }
}
