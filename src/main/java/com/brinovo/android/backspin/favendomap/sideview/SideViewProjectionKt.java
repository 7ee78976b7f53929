/*
 * Holds the JSON member names that SideViewProjection reads from the level-plan document, exposed
 * through static getters.
 */
package com.brinovo.android.backspin.favendomap.sideview;

public final class SideViewProjectionKt {
    /**
     * The value under this key must equal a SideViewBowPosition constant name, for example left or
     * right.
     */
    private static final String bowPositionKey = "bowPosition";
    private static final String bottomOffsetKey = "bottomOffset";
    private static final String topOffsetKey = "topOffset";
    private static final String rightOffsetKey = "rightOffset";
    private static final String leftOffsetKey = "leftOffset";
    /**
     * A bearing in degrees; any value, including negative ones, is normalised into [0, 360).
     */
    private static final String bearingKey = "bearing";
    private static final String levelsKey = "levels";
    /**
     * These three names are all lowercase, unlike the others, and Gson member lookup is
     * case-sensitive, so the JSON must match exactly.
     */
    private static final String levelBoundsKey = "levelbounds";
    private static final String ceilingHeightKey = "ceilingheight";
    private static final String relativeHeightKey = "relativeheight";
    private static final String levelNumberKey = "levelNumber";
    /**
     * The four bound values are paired into northeast and southwest corners, whose midpoint
     * becomes the centre of the bearing line.
     */
    private static final String southLatitudeKey = "southLatitude";
    private static final String westLongitudeKey = "westLongitude";
    private static final String northLatitudeKey = "northLatitude";
    private static final String eastLongitudeKey = "eastLongitude";

    /**
     * Each getter returns its constant unchanged.
     */
    public static final String getBottomOffsetKey() {
        return bottomOffsetKey;
    }

    public static final String getBowPositionKey() {
        return bowPositionKey;
    }

    public static final String getTopOffsetKey() {
        return topOffsetKey;
    }

    public static final String getRightOffsetKey() {
        return rightOffsetKey;
    }

    public static final String getLeftOffsetKey() {
        return leftOffsetKey;
    }

    public static final String getLevelsKey() {
        return levelsKey;
    }

    public static final String getLevelBoundsKey() {
        return levelBoundsKey;
    }

    public static final String getCeilingHeightKey() {
        return ceilingHeightKey;
    }

    public static final String getRelativeHeightKey() {
        return relativeHeightKey;
    }

    public static final String getLevelNumberKey() {
        return levelNumberKey;
    }

    public static final String getSouthLatitudeKey() {
        return southLatitudeKey;
    }

    public static final String getWestLongitudeKey() {
        return westLongitudeKey;
    }

    public static final String getNorthLatitudeKey() {
        return northLatitudeKey;
    }

    public static final String getEastLongitudeKey() {
        return eastLongitudeKey;
    }


    public static final String getBearingKey() {
        return bearingKey;
    }
}
