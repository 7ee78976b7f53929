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
     * Retrieves the starting location of the step.
     *
     * @return the start of the step.
     */
    @NonNull
    public IndoorLocation getStartLocation() {
        return step.getDestination();
    }

    /**
     * Retrieves a location of the step.
     *
     * @return a location of the step.
     */
    @NonNull
    public IndoorLocation getLocation() {
        return step.getStartWaypoint();
    }

    /**
     * Checks if the step is a turn.
     *
     * @return if the step is a turn.
     */
    public boolean isTurn() {
        return step.isElevator();

    }

    /**
     * Checks if the step is a destination.
     *
     * @return if the step is a destination.
     */
    public boolean isDestination() {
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
