package com.brinovo.android.backspin.common.model.position;

/**
 * A point on the screen in pixels, x to the right and y downwards from the top left corner.
 */
public class ScreenPoint extends Point {

    public ScreenPoint(double x, double y) {
        super(x, y);
    }
}
