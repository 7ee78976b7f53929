package com.brinovo.android.backspin.api.navigation;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.RouteLeg;

/**
 * A navigation step is a subpath inside the overall route.
 * <p>
 * A step is different from a {@link NavigationDirection} as a direction is only
 * a simple instruction.
 */
public class NavigationStep {

    /**
     * The route leg this step represents.
     */
    private RouteLeg step;

    /**
     * Creates a new {@link NavigationStep}.
     *
     * @param step with the required information.
     */
    public NavigationStep(final RouteLeg step) {
        // Wraps the leg by reference, so every getter reads through to it on each call.
        this.step = step;
    }

    /**
     * Retrieves the end location of the step.
     *
     * @return the end of the step.
     */
    @NonNull
    public IndoorLocation getEnd() {
        return step.getDestination();
    }

    /**
     * Retrieves the starting location of the step.
     *
     * @return the start of the step.
     */
    @NonNull
    public IndoorLocation getStart() {
        return step.getStartWaypoint();
    }

    /**
     * Checks if the step is an elevator ride.
     *
     * @return if the step is an elevator ride.
     */
    public boolean isElevator() {
        return step.isElevator();

    }

    /**
     * Checks if the step is an escalator ride.
     *
     * @return if the step is an escalator ride.
     */
    public boolean isEscalator() {
        return step.isEscalator();
    }

    /**
     * Checks if the step is a level change.
     *
     * @return if the step is a level change.
     */
    public boolean isLevelChange() {
        return step.isLevelChange();
    }

}
