package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
public final class ThemeColorUtil {

    private ThemeColorUtil() {
    }

    /**
     * The theme's colorPrimary (the AppCompat attribute, else the platform one).
     */
    public static int getPrimaryColor(Context context) {
        return resolve(context, androidx.appcompat.R.attr.colorPrimary, android.R.attr.colorPrimary);
    }

    /**
     * The theme's colorAccent (the AppCompat attribute, else the platform one).
     */
    public static int getAccentColor(Context context) {
        return resolve(context, androidx.appcompat.R.attr.colorAccent, android.R.attr.colorAccent);
    }

    /**
     * The colour the SDK paints its own elements with: the theme's accent colour.
     */
    public static int getThemeColor(Context context) {
        return getAccentColor(context);
    }

    private static int resolve(Context context, int attr, int fallbackAttr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                || context.getTheme().resolveAttribute(fallbackAttr, value, true)) {
            if (value.resourceId != 0) {
                return context.getResources().getColor(value.resourceId, context.getTheme());
            }
            return value.data;
        }
        return 0;
    }
}
