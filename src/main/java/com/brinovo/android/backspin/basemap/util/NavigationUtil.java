package com.brinovo.android.backspin.basemap.util;

import android.content.Context;

import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.utils.DoubleUtil;

/**
 * Utility class providing format functions for navigation listeners
 */
public class NavigationUtil {


    /**
     * Formats the remaining distance, rounded to a whole number.
     *
     * @param context  The context to obtain string resources.
     * @param distance The current remaining distance.
     * @return The distance as formatted string representation.
     */
    public static String formatDistance(Context context, double distance) {
        // Rounded to zero decimals, then cast to int for display.
        int roundedDistance = (int) DoubleUtil.roundDecimals(distance, 0);
        return context.getString(R.string.distance_format, String.valueOf(roundedDistance));
    }

    /**
     * Formats the remaining duration in whole minutes.
     *
     * @param context            The context to obtain string resources.
     * @param durationInMillisec The current remaining duration.
     * @return The duration as formatted string representation.
     */
    public static String formatDuration(Context context, long durationInMillisec) {
        // Integer division truncates: 119999 ms is 1 minute, and anything between -59999 and 59999
        // ms shows "< 1".
        long seconds = durationInMillisec / 1000;
        long minutes = seconds / 60;
        return context.getString(R.string.duration_format, minutes == 0 ? "< 1" : String.valueOf(minutes));
    }
}
