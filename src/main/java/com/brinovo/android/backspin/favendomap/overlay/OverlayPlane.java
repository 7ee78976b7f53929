package com.brinovo.android.backspin.favendomap.overlay;

import vn.d;

/**
 * Width and height come from Overlay, scaled at zoom 21.
 */
public class OverlayPlane extends d {
    public OverlayPlane(float width, float height) {
        super(width, height, 1, 1);
    }
}
