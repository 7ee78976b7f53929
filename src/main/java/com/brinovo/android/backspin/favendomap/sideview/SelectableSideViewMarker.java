/*
 * Renders a side-view marker icon whose look depends on a selection flag. Each getBitmap call
 * draws a new bitmap from the stored source bitmap. When the marker is selected, a translucent
 * black circle and a circle in the theme colour are drawn, and the icon is tinted white on top of
 * them. When it is not selected, no circles are drawn and the icon is tinted black. The canvas
 * size comes from a 16 dp radius plus a 0 dp border converted to pixels.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Marker for the Side View
 */
public final class SelectableSideViewMarker extends SideViewMarker {

    /**
     * Radius in dp, converted to pixels on every render.
     */
    private static int radius = 16;
    private static final int borderWidth = 0;

    public SelectableSideViewMarker(Context context, float offsetX, float offsetY, Bitmap bitmap) {
        super(offsetX, offsetY, bitmap);
        this.context = context;
        this.bitmap5 = bitmap;
    }

    /**
     * True if currently selected
     */
    private boolean selected = false;
    private final Context context;
    private final Bitmap bitmap5;

    @Override
    public Bitmap getBitmap() {
        // Rendered afresh on every call. The unselected case passes 0 as the circle colour, which
        // turns off both circles.
        return renderIcon(
                context,
                selected ? ThemeColorUtil.getThemeColor(context) : 0,
                selected ? Color.WHITE : Color.BLACK);
    }

    private Bitmap renderIcon(Context context, int selectedColor, int iconColor) {
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        // paint can handle alpha without bitmap
        circlePaint.setColor(Color.BLACK);
        circlePaint.setAlpha(120);

        int localBorderWidth = GuiUtil.dpToPx(context, borderWidth);
        int localRadius = GuiUtil.dpToPx(context, radius);

        // Example: if dpToPx maps 16 dp to 32 px and 0 dp to 0 px, the bitmap is 64 × 64.
        int width = (localRadius * 2) + localBorderWidth;
        int height = (localRadius * 2) + localBorderWidth;

        Bitmap bmp = BitmapUtil.createBitmap(width, height, 0);
        Canvas canvas = new Canvas(bmp);

        // The circles are keyed on the colour value, so a theme colour of 0 would also draw no
        // circles.
        if (selectedColor != 0) {
            // Half the border width shifts the translucent circle down and to the right, beneath
            // the coloured circle. With borderWidth 0 the offset is 0 and the two circles
            // coincide.
            int offset = localBorderWidth / 2;
            canvas.drawCircle(
                    ((width / 2) + offset),
                    ((height / 2) + offset),
                    localRadius,
                    circlePaint);
            // setColor replaces the full ARGB value, including the alpha of 120 set above, so this
            // circle takes the theme colour's own alpha.
            circlePaint.setColor(selectedColor);
            canvas.drawCircle((width / 2),
                    (height / 2),
                    localRadius,
                    circlePaint);
        }

        // SRC_IN keeps the icon's alpha shape and fills it with iconColor, giving a white or black
        // silhouette.
        circlePaint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

        // The icon is centred by subtracting half of its size from half of the canvas size.
        // Integer division can shift it by one pixel for odd sizes.
        canvas.drawBitmap(
                bitmap5,
                (width / 2) - (bitmap5.getWidth() / 2),
                (height / 2) - (bitmap5.getHeight() / 2),
                circlePaint);

        return bmp;

    }


    /**
     * Only stores the flag. The new look appears on the next getBitmap call.
     */
    public final void setSelected(boolean value) {
        selected = value;
    }


    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker mapObject) {
            this();
        }
    }

}
