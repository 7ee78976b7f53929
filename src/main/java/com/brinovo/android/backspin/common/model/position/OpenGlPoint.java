package com.brinovo.android.backspin.common.model.position;

import android.os.Parcel;

/**
 * A point in the OpenGL scene of the map: the offset of a world map point from the scene origin.
 */
public class OpenGlPoint extends Point {

    public OpenGlPoint(double x, double y) {
        super(x, y);
    }

    /**
     * Reads x then y, in the order toParcel writes them.
     */
    public static OpenGlPoint fromParcel(Parcel in) {
        return new OpenGlPoint(in.readDouble(), in.readDouble());
    }

    public void toParcel(Parcel out) {
        out.writeDouble(mX);
        out.writeDouble(mY);
    }
}
