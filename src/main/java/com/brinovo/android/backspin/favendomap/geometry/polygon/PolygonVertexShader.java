/*
 * Vertex shader for polygons whose GLSL source is read from a raw resource. mNeedsBuild is cleared
 * so the source is used as it is, and vertex colors are turned on.
 */
package com.brinovo.android.backspin.favendomap.geometry.polygon;

import com.msccruises.mscforme.R;

import org.rajawali3d.materials.shaders.VertexShader;

import org.rajawali3d.util.RawShaderLoader;

public class PolygonVertexShader extends VertexShader {

    public PolygonVertexShader() {
        super();
        mNeedsBuild = false;
        initialize();
    }

    @Override
    public void initialize() {
        mShaderString = RawShaderLoader.fetch(R.raw.polygon_vertex_shader);
        useVertexColors(true);
    }

}
