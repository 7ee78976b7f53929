package com.accenture.msc.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implementation of {@link View} that renders a transparent circle over a black background.
 */
public class HoleView extends View {

    /** Paint object should be used to draw the hole in the background. */
    private final Paint clearPaint = new Paint();

    /** View-sized hole bitmap that should be rendered over another views to shape the hole. */
    private Bitmap overlayBitmap;

    /**
     * Creates a new hole view.
     *
     * @param context app's Context.
     * @param attrs   set of XML attributes.
     */
    public HoleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setColor(Color.BLACK);
        // SRC_OUT keeps the source only where the destination is empty. Drawing over opaque black
        // therefore clears the circle to transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(final Canvas canvas) {
        // The overlay is built once per size. onSizeChanged drops it so it is rebuilt here.
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas clearCutCanvas = new Canvas(overlayBitmap);
            clearCutCanvas.drawColor(Color.BLACK);
            // The radius is half the shorter side, with integer division. For 400x300, the centre
            // is (200,150) and the radius 150.
            clearCutCanvas.drawCircle(
                    getWidth() / 2,
                    getHeight() / 2,
                    Math.min(getWidth() / 2, getHeight() / 2),
                    clearPaint);
        }
        // super.draw is never called, so background and onDraw never render. Only this bitmap is
        // shown.
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(final int width,
                                 final int height,
                                 final int oldWidth,
                                 final int oldHeight) {
        overlayBitmap = null;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
