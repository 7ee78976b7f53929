/*
 * Rajawali plane of the given size, one segment along each axis.
 */
package com.brinovo.android.backspin.favendomap.overlay;

import org.rajawali3d.primitives.Plane;

public class OverlayPlane extends Plane {
    public OverlayPlane(float width, float height) {
        super(width, height, 1, 1);
    }
}
