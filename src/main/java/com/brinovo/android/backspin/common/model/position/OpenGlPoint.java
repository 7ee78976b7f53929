package com.brinovo.android.backspin.common.model.position;

/**
 * A point in the OpenGL scene of the map: the offset of a world map point from the scene origin.
 */
public class OpenGlPoint extends Point {

    public OpenGlPoint(double x, double y) {
        super(x, y);
    }
}
