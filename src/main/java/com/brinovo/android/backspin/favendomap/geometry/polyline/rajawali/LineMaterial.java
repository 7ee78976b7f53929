/*
 * Combines the miter line vertex shader with the color fragment shader, enables vertex colors, and
 * forwards width changes to that vertex shader, which the cast expects because the constructor
 * supplies it.
 */
package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import org.rajawali3d.materials.Material;

public class LineMaterial extends Material {

    public LineMaterial() {
        super(new MiterLineVertexShader(), new ColorFragmentShader());
        useVertexColors(true);
    }

    private MiterLineVertexShader getVertexShader() {
        return (MiterLineVertexShader) mCustomVertexShader;
    }

    public void setLineWidth(float width) {
        getVertexShader().setLineWidth(width);
    }
}
