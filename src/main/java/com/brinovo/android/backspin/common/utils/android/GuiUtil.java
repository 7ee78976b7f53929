/*
 * Converts dp to pixels through the display metrics, reads screen height and orientation, pins the
 * current orientation and centres a child in a scroll view. Each method is stateless and works
 * only on the context or views passed in. lockOrientation combines the configuration orientation
 * with the display rotation to choose between normal and reverse variants, and scrollToView picks
 * the scroll axis from the view's type.
 */
package com.brinovo.android.backspin.common.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Screen and unit helpers for the SDK's views.
 */
public final class GuiUtil {

    private GuiUtil() {
    }

    /**
     * Converts density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds half up: 1.5 dp at density 1.0 gives 1.5 px, which becomes 2.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static float dpToPxFloat(Context context, float dp) {
        // applyDimension multiplies dp by the metrics' density, e.g. 16 dp at density 2.75 gives
        // 44.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Keeps the activity in the orientation it has now, until it is recreated.
     */
    public static void lockOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        // Rotation alone cannot tell landscape from portrait, since a device's natural orientation
        // may be either; the configuration picks the family and the rotation only picks normal or
        // reverse.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean landscape = isLandscape(activity);
        int orientation;
        if (landscape) {
            // In landscape, ROTATION_90 means normal landscape; any other rotation gives reverse
            // landscape.
            orientation = rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            // In portrait, only ROTATION_180 is reverse; every other rotation gives normal
            // portrait.
            orientation = rotation == Surface.ROTATION_180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Scrolls the given scroll view so that the child view is centered in it.
     */
    public static void scrollToView(View scrollView, View child) {
        // getLeft and getTop are relative to the child's parent, so the result matches scroll
        // coordinates only when that parent is the scroll view's content layout.
        int childCenterX = child.getLeft() + child.getWidth() / 2;
        int childCenterY = child.getTop() + child.getHeight() / 2;
        // A child centred at y 900 in a 600 px high view gives y 600; a child near the top gives a
        // negative value, clamped to 0.
        int x = Math.max(0, childCenterX - scrollView.getWidth() / 2);
        int y = Math.max(0, childCenterY - scrollView.getHeight() / 2);
        if (scrollView instanceof HorizontalScrollView) {
            ((HorizontalScrollView) scrollView).smoothScrollTo(x, 0);
        } else if (scrollView instanceof ScrollView) {
            ((ScrollView) scrollView).smoothScrollTo(0, y);
        } else {
            // Other views jump without animation and move on both axes.
            scrollView.scrollTo(x, y);
        }
    }
}
