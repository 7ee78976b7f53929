package com.brinovo.android.backspin.favendomap.geometry.polygon;

import com.brinovo.android.backspin.favendomap.R;

import pn.e_2;

import ao.d;

public class PolygonVertexShader extends e_2 {

    public PolygonVertexShader() {
        super();
        r = false;
        c0();
    }

    /**
     * Loads the GLSL source from the raw resource polygon_vertex_shader.
     */
    @Override
    public void c0() {
        g = d.a(R.raw.polygon_vertex_shader);
        F0(true);
    }

}
