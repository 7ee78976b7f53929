/*
 * Draws label text with a colored outline by painting each line twice with centered paints, first
 * the stroke and then the fill.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Custom implementation to draw labels on canvas with given outline.
 */
public class TextDrawerOutline implements TextDrawer {

    Paint fillPaint;
    Paint strokePaint;

    public TextDrawerOutline(int textColor, int outlineColor, int borderWidth) {
        fillPaint = new Paint();
        fillPaint.setColor(textColor);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(outlineColor);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
    }

    @Override
    public int getLineHeight(float textSize) {
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        // Height comes from the stroke paint's descent minus ascent, rounded up so stacked lines
        // do not overlap.
        return (int) Math.ceil((strokePaint.descent() - strokePaint.ascent()));
    }

    @Override
    public void drawText(Canvas canvas, String line, float x, float y, float textSize) {
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        // The stroke goes first so the fill covers its inner half, leaving an outline only around
        // the glyphs.
        canvas.drawText(line, x, y, strokePaint);
        canvas.drawText(line, x, y, fillPaint);
    }
}
