/*
 * Draws label lines onto a canvas and reports their line height for a text size.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Canvas;

/**
 * Draws labels on canvas
 */
public interface TextDrawer {

    int getLineHeight(float textSize);

    void drawText(Canvas canvas, String line, float x, float y, float textSize);
}
