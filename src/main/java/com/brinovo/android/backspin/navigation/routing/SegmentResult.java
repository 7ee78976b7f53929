package com.brinovo.android.backspin.navigation.routing;

/**
 * Where {@link InstructionBuilder#nextSegment} ended a segment: its bearing and distance, the
 * index of the step that starts the next segment, the instruction type and the type of the step
 * that ended it.
 */
public final class SegmentResult {
    private final Double bearing;
    private final Double distance;
    private final int nextIndex;
    private final String instructionType;
    private final String stepType;

    public SegmentResult(Double bearing, Double distance, int nextIndex, String instructionType, String stepType) {
        this.bearing = bearing;
        this.distance = distance;
        this.nextIndex = nextIndex;
        this.instructionType = instructionType;
        this.stepType = stepType;
    }

    public Double getBearing() {
        return bearing;
    }

    public Double getDistance() {
        return distance;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public String getInstructionType() {
        return instructionType;
    }

    public String getStepType() {
        return stepType;
    }
}
