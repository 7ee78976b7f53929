/*
 * An immutable turn-by-turn step with a type, label, distance and start and end locations. The
 * type is a plain string, and the known values are kept as static fields that can be read through
 * static getters or through the shared types object. Their values are "UNKNOWN", "DESTINATION",
 * "FORWARD", "LEFT", "RIGHT", "BEAR_LEFT", "BEAR_RIGHT", "LEVEL_UP" and "LEVEL_DOWN". The
 * constructor does not check the type against these values, so a caller may pass any string.
 */
package com.brinovo.android.backspin.navigation.model.route;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public final class RouteInstruction {
    private String type;
    private String label;
    private double distance;
    private IndoorLocation start;
    private IndoorLocation end;

    /**
     * The static block below assigns the same values again after these initializers run, so the
     * value is the same either way.
     */
    private static String unknownType = "UNKNOWN";

    private static String destinationType = "DESTINATION";

    private static String forwardType = "FORWARD";

    private static String leftType = "LEFT";

    private static String rightType = "RIGHT";

    private static String bearLeftType = "BEAR_LEFT";

    private static String bearRightType = "BEAR_RIGHT";

    private static String levelUpType = "LEVEL_UP";

    private static String levelDownType = "LEVEL_DOWN";

    /**
     * The single Companion, giving instance access to the type constants; for example,
     * RouteInstruction.types.getLeftType() returns "LEFT".
     */
    public final static RouteInstruction.Companion types = new RouteInstruction.Companion();

    static {
        unknownType = "UNKNOWN";
        destinationType = "DESTINATION";
        forwardType = "FORWARD";
        leftType = "LEFT";
        rightType = "RIGHT";
        bearLeftType = "BEAR_LEFT";
        bearRightType = "BEAR_RIGHT";
        levelUpType = "LEVEL_UP";
        levelDownType = "LEVEL_DOWN";
    }

    /**
     * Each method forwards to the static getter of the same name, and its private constructor
     * means types is the only instance.
     */
    public static final class Companion {

        public final String getUnknownType() {
            return RouteInstruction.getUnknownType();
        }

        public final String getLeftType() {
            return RouteInstruction.getLeftType();
        }

        public final String getDestinationType() {
            return RouteInstruction.getDestinationType();
        }

        public final String getBearRightType() {
            return RouteInstruction.getBearRightType();
        }

        public final String getForwardType() {
            return RouteInstruction.getForwardType();
        }

        public final String getLevelDownType() {
            return RouteInstruction.getLevelDownType();
        }

        public final String getRightType() {
            return RouteInstruction.getRightType();
        }

        public final String getBearLeftType() {
            return RouteInstruction.getBearLeftType();
        }

        public final String getLevelUpType() {
            return RouteInstruction.getLevelUpType();
        }

        private Companion() {
        }
    }

    public static final String getBearLeftType() {
        return bearLeftType;
    }

    public static final String getRightType() {
        return rightType;
    }

    public static final String getBearRightType() {
        return bearRightType;
    }

    public static final String getLevelDownType() {
        return levelDownType;
    }

    public static final String getForwardType() {
        return forwardType;
    }

    public static final String getDestinationType() {
        return destinationType;
    }

    public static final String getUnknownType() {
        return unknownType;
    }

    public static final String getLevelUpType() {
        return levelUpType;
    }

    public static final String getLeftType() {
        return leftType;
    }

    public final String getType() {
        return this.type;
    }


    public final IndoorLocation getStart() {
        return this.start;
    }

    public final String getLabel() {
        return this.label;
    }



    public final double getDistance() {
        return this.distance;
    }

    public final IndoorLocation getEnd() {
        return this.end;
    }


    /**
     * Stores the values as given, with no null or range checks.
     */
    public RouteInstruction(String type, String label, double distance, IndoorLocation start, IndoorLocation end) {
        this.type = type;
        this.label = label;
        this.distance = distance;
        this.start = start;
        this.end = end;
    }

}
