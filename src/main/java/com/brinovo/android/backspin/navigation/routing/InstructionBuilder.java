/*
 * Turns a list of route legs into turn-by-turn instructions in two passes. splitSegments walks the
 * legs with nextSegment and cuts a new segment where the level changes or the bearing strays too
 * far from the segment's first leg. getInstructions then hands each segment, with its successor,
 * to buildInstructions. The last segment yields a destination instruction, and a segment that ends
 * in a level change yields one level-up or level-down instruction. Other segments yield a turn or
 * bear instruction, preceded by a forward alert when the segment is long.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.RouteInstruction;
import com.brinovo.android.backspin.navigation.model.route.RouteLeg;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds navigation instructions from a list of steps.
 */
public final class InstructionBuilder {
    /**
     * Single shared instance, set in the static initializer; the private constructor keeps other
     * code from making more.
     */
    public static final InstructionBuilder instance;
    
    private InstructionBuilder() {
    }
    
    /**
     * Finds where the next segment of the steps should be split.
     *
     * @param steps         The steps to separate.
     * @param startIndex    The start index to begin search.
     * @param checkDistance If a segment may end before the segment distance is reached.
     * @return The segment result.
     */
    public final SegmentResult nextSegment(List<RouteLeg> steps, int startIndex, boolean checkDistance) {
        Intrinsics.checkNotNullParameter(steps, "steps");
        // Past the end there is nothing to group, so bearing and distance come back null and the
        // next index stays at startIndex; splitSegments treats a null here as its signal to stop.
        if (startIndex >= steps.size()) {
            return new SegmentResult(null, null, startIndex, RouteInstruction.getForwardType(), null);
        }
        // Reference level for the whole segment, taken from the destination of its first leg.
        int startLevel = steps.get(startIndex).getDestination().getLevel();
        double distanceTotal = 0.0D;
        // Holds the bearing of the segment's first leg; it is set once and every later leg is
        // compared against it, so gradual drift adds up until it crosses the first limit.
        Double bearingAvg = null;
        int i = startIndex;
        int len = steps.size();
        while (i < len) {
            RouteLeg step = steps.get(i);
            distanceTotal += step.getDistance();
            // The first leg is taken without any test, so every segment holds at least one leg and
            // a split index is always greater than startIndex, which keeps the splitSegments loop
            // moving forward.
            if (bearingAvg == null) {
                bearingAvg = step.getBearing();
            } else if (step.getDestination().getLevel() != startLevel
                    || Math.abs(BearingMath.angleDifference(bearingAvg.doubleValue(), step.getBearing())) > BearingMath.getFirstLimit()) {
                // Only when checkDistance is false can a break inside a short stretch be rejected,
                // meaning the total, breaking leg included, is not above the second limit; the
                // result then has a null distance and points back at startIndex.
                if (!checkDistance && !(distanceTotal > BearingMath.getSecondLimit())) {
                    return new SegmentResult(bearingAvg, null, startIndex, RouteInstruction.getForwardType(), null);
                }
                // goingUp is only consulted when the level differs; a bearing break on the same
                // level stays a forward type.
                boolean goingUp = startLevel < step.getDestination().getLevel();
                String type = step.getDestination().getLevel() != startLevel
                        ? goingUp ? RouteInstruction.getLevelUpType() : RouteInstruction.getLevelDownType()
                        : RouteInstruction.getForwardType();
                // The breaking leg is not part of this segment: its distance is subtracted back
                // out, its index becomes the next segment's start and its own type is passed on as
                // the step type.
                return new SegmentResult(bearingAvg, (distanceTotal - step.getDistance()), i, type, step.getType());
            }
            i++;
        }
        // No break was found, so the segment runs to the end of the list with the summed distance
        // of every remaining leg and no step type.
        return new SegmentResult(bearingAvg, distanceTotal, steps.size(), RouteInstruction.getForwardType(), null);
    }
    
    /**
     * Build navigation instructions.
     *
     * @param current The current segment.
     * @param next    The next segment.
     * @return Navigation instructions.
     */
    public final List<RouteInstruction> buildInstructions(InstructionSegment current, InstructionSegment next) {
        Intrinsics.checkNotNullParameter(current, "current");
        // With no following segment this is the end of the route: one destination instruction with
        // empty text, the segment's distance and no locations.
        if (next == null) {
            return CollectionsKt.mutableListOf(new RouteInstruction[]{new RouteInstruction(RouteInstruction.getDestinationType(), "", current.getDistance(), null, null)});
        }
        
        // The leg that opens the next segment marks where the instruction applies; the segment's
        // own first leg is used only when none is set, and CollectionsKt.first throws if the
        // segment's list is empty too.
        RouteLeg first = current.getNextStep();
        if (first == null) {
            first = CollectionsKt.first(current.getSteps());
        }
        
        // A non-forward type here is a level change from nextSegment, which produces one
        // instruction at the leg that changes level, using its step type or an empty string.
        if (!Intrinsics.areEqual(current.getInstructionType(), RouteInstruction.getForwardType())) {
            String type = current.getInstructionType();
            String instruction = current.getStepType();
            if (instruction == null) {
                instruction = "";
            }
            return CollectionsKt.mutableListOf(
                    new RouteInstruction[]{new RouteInstruction(type,
                                                                  instruction,
                                                                  current.getDistance(),
                                                                  first.getStartWaypoint(),
                                                                  first.getDestination())});
        }
        
        List<RouteInstruction> result = new ArrayList<>();
        boolean extraAlertCreated = false;
        // Segments longer than the third limit first get a forward alert covering the whole
        // segment distance, placed at the start of the following leg or without a location.
        if (current.getDistance() > BearingMath.getThirdLimit()) {
            extraAlertCreated = true;
            double total = 0.0D;
            int count = 0;
            for (RouteLeg step : current.getSteps()) {
                if (count == current.getSteps().size() - 1 || total > BearingMath.getSecondLimit()) {
                    break;
                }
                total += step.getDistance();
                count++;
            }
            RouteLeg nextStep = current.getNextStep();
            result.add(new RouteInstruction(RouteInstruction.getForwardType(),
                                                          current.getStepType(),
                                                          current.getDistance(),
                                                          nextStep != null ?
                                                                  nextStep.getStartWaypoint() : null,
                                                          null));
        }
        
        double bearingDiff = BearingMath.angleDifference(next.getBearing(), current.getBearing());
        
        // A negative difference picks a left type and zero or positive a right type; a size above
        // the fourth limit picks a full turn over a bear.
        String type = Math.abs(bearingDiff) > BearingMath.getFourthLimit() ?
                bearingDiff < (double) 0 ?
                        RouteInstruction.getLeftType() :
                        RouteInstruction.getRightType() : bearingDiff < (double) 0 ?
                        RouteInstruction.getBearLeftType() :
                        RouteInstruction.getBearRightType();
        // After a forward alert the turn carries the next segment's distance rather than repeating
        // this one's; both locations are new IndoorLocation objects built from the chosen leg's
        // start waypoint and destination.
        result.add(new RouteInstruction(type,
                                                      current.getStepType(),
                                                      extraAlertCreated ?
                                                              next.getDistance() : current.getDistance(),
                                                      new IndoorLocation(first.getStartWaypoint().getLatLng(),
                                                                         first.getStartWaypoint().getLevel()),
                                                      new IndoorLocation(first.getDestination().getLatLng(),
                                                                         first.getDestination().getLevel())));
        
        return result;
    }
    
    /**
     * Get instructions for given steps.
     *
     * @param steps List of navigation steps.
     * @return List of instructions.
     */
    public final List<RouteInstruction> getInstructions(List<RouteLeg> steps) {
        Intrinsics.checkNotNullParameter(steps, "steps");
        // An empty leg list gives a new empty list without splitting.
        if (!steps.isEmpty()) {
            List<RouteInstruction> instructions = new ArrayList<>();
            List<InstructionSegment> segments = splitSegments(steps);
            // Each segment is paired with the one after it and the last with null, so a non-empty
            // result always ends with a destination instruction.
            for (int i = 0, len = segments.size(); i < len; i++) {
                instructions.addAll(buildInstructions(segments.get(i), i + 1 < segments.size() ? segments
                                                                                                  .get(i + 1) : null));
            }
            
            return instructions;
        }
        
        return new ArrayList<>();
    }
    
    /**
     * Split up a set of steps into segments.
     *
     * @param steps List of navigation steps.
     * @return List of segments
     */
    public final List<InstructionSegment> splitSegments(List<RouteLeg> steps) {
        Intrinsics.checkNotNullParameter(steps, "steps");
        List<InstructionSegment> segments = new ArrayList<>();
        SegmentResult findSegment;
        // Each pass starts at the previous segment's breaking leg, so segments cover the legs end
        // to end without gaps or overlap. Example: legs A (10 long, destination level 0) and B (12
        // long, level 1) split at B into [A], with distance 10, type level up and next step B. B
        // then forms [B], with distance 12 and no next step. getInstructions gives a level-up
        // instruction at B, then a destination instruction.
        for (int segmentIndex = 0; segmentIndex < steps.size();
             segmentIndex = findSegment.getNextIndex()) {
            findSegment = nextSegment(steps, segmentIndex, true);
            // Passing true means the short-stretch rejection never happens, so this breaks only
            // when nextSegment reports no legs left.
            if (findSegment.getDistance() == null || findSegment.getBearing() == null) {
                break;
            }
            
            RouteLeg nextStep = null;
            // The last segment has no following leg, so its next step stays null.
            if (findSegment.getNextIndex() < steps.size()) {
                nextStep = steps.get(findSegment.getNextIndex());
            }
            
            // subList returns a view backed by steps, so the segment sees later changes to the
            // caller's list.
            List<RouteLeg> segmentSteps = steps.subList(segmentIndex, findSegment.getNextIndex());
            segments.add(new InstructionSegment(segmentIndex,
                                                           findSegment.getBearing().doubleValue(),
                                                           findSegment.getDistance().doubleValue(),
                                                           segmentSteps,
                                                           nextStep,
                                                           findSegment.getInstructionType(),
                                                           findSegment.getStepType()));
        }
        
        return segments;
    }
    
    static {
        // The one instance is created when the class loads.
        instance = new InstructionBuilder();
    }
}
