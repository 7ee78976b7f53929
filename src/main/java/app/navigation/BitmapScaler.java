/*
 * Scales a bitmap to a size given in dp and wraps the result in a drawable built with the
 * context's resources.
 */
package app.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class BitmapScaler {

    private static int dpToPx(Context ctx, int dp) {
        // Divides the horizontal density by the 160 dpi baseline, so 48 dp on a 320 xdpi screen
        // gives 96 px.
        return Math.round(dp * (ctx.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    public static Drawable createScaledDrawable(Context ctx, Bitmap b, int dWidthDp, int dHeightDp) {

        Bitmap bmpResized = b;

        int dWidthPx = dpToPx(ctx, dWidthDp);
        int dHeightPx = dpToPx(ctx, dHeightDp);

        // Width and height are scaled independently, so the aspect ratio is not kept.
        bmpResized = Bitmap.createScaledBitmap(bmpResized, dWidthPx, dHeightPx, true);

        return new BitmapDrawable(ctx.getResources(), bmpResized);
    }


}
