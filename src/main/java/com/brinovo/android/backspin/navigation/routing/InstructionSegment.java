/*
 * Immutable holder filled once by its constructor; each getter returns the stored value unchanged.
 * The steps list is kept by reference, not copied, so later changes to the list passed in show
 * through getSteps. Both type strings and nextStep are stored without checks, so any of them may
 * be null if the caller passes null.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.navigation.model.route.RouteLeg;

import java.util.List;

/**
 * A run of route steps that share one bearing and level, turned into instructions by
 * {@link InstructionBuilder#buildInstructions}.
 */
public final class InstructionSegment {
    private final int index;
    private final double bearing;
    private final double distance;
    private final List<RouteLeg> steps;
    private final RouteLeg nextStep;
    private final String instructionType;
    private final String stepType;

    public InstructionSegment(int index, double bearing, double distance, List<RouteLeg> steps, RouteLeg nextStep,
                              String instructionType, String stepType) {
        this.index = index;
        this.bearing = bearing;
        this.distance = distance;
        this.steps = steps;
        this.nextStep = nextStep;
        this.instructionType = instructionType;
        this.stepType = stepType;
    }

    public int getIndex() {
        return index;
    }

    public double getBearing() {
        return bearing;
    }

    public double getDistance() {
        return distance;
    }

    public List<RouteLeg> getSteps() {
        return steps;
    }

    public RouteLeg getNextStep() {
        return nextStep;
    }

    public String getInstructionType() {
        return instructionType;
    }

    public String getStepType() {
        return stepType;
    }
}
