package com.brinovo.android.backspin.favendomap.geometry.polygon;

import nn.b_2;

/**
 * Pairs the polygon vertex shader and fragment shader into one material.
 */
public class PolygonMaterial extends b_2 {

    public PolygonMaterial() {
        super(new PolygonVertexShader(), new PolygonFragmentShader());
        K(true);
    }
}
