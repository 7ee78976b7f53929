package com.brinovo.android.backspin.common.model.position;

/**
 * A width and a height, e.g. of a marker on screen in pixels.
 */
public class Size {
    private final double width;
    private final double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
