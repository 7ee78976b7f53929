/*
 * Stands in for the ZXing scanner-view library (not served): the overlay a scanner view draws
 * over the camera preview. Only the members the app calls.
 */
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {

    void setLaserColor(int laserColor);

    void setMaskColor(int maskColor);

    void setBorderColor(int borderColor);

    void setBorderStrokeWidth(int borderStrokeWidth);

    void setBorderLineLength(int borderLineLength);

    void setLaserEnabled(boolean isLaserEnabled);

    void setBorderCornerRounded(boolean isBorderCornersRounded);

    void setBorderCornerRadius(int borderCornersRadius);

    void setViewFinderOffset(int offset);

    void setSquareViewFinder(boolean isSquareViewFinder);

    /** Recomputes the framing rect and redraws. */
    void setupViewFinder();

    Rect getFramingRect();

    int getWidth();

    int getHeight();
}
