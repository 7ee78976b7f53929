/*
 * Draws label lines in one fill color with a centered, anti-aliased paint, so x is the horizontal
 * center.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Custom implementation of {@link TextDrawer} to draw a label in given color on canvas.
 */
public class TextDrawerSimple implements TextDrawer {

    Paint paint;

    public TextDrawerSimple(int textColor) {
        paint = new Paint();
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getLineHeight(float textSize) {
        paint.setTextSize(textSize);
        // Descent minus ascent, rounded up to whole pixels; renderText stacks lines by this
        // height.
        return (int) Math.ceil((paint.descent() - paint.ascent()));
    }

    @Override
    public void drawText(Canvas canvas, String line, float x, float y, float textSize) {
        // The shared paint takes the text size on each call, since renderText may have shrunk it
        // to fit.
        paint.setTextSize(textSize);
        canvas.drawText(line, x, y, paint);
    }
}
