package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import nn.b_2;

public class LineMaterial extends b_2 {

    public LineMaterial() {
        super(new MiterLineVertexShader(), new ColorFragmentShader());
        K(true);
    }

    /**
     * The cast relies on B being the MiterLineVertexShader handed to the super constructor.
     */
    private MiterLineVertexShader getVertexShader() {
        return (MiterLineVertexShader) B;
    }

    public void setLineWidth(float width) {
        getVertexShader().setLineWidth(width);
    }
}
