/*
 * Material that pairs the polygon vertex and fragment shaders and turns on per-vertex colors.
 */
package com.brinovo.android.backspin.favendomap.geometry.polygon;

import org.rajawali3d.materials.Material;

public class PolygonMaterial extends Material {

    public PolygonMaterial() {
        super(new PolygonVertexShader(), new PolygonFragmentShader());
        useVertexColors(true);
    }
}
