package com.brinovo.android.backspin.favendomap.geometry.polygon;

import com.brinovo.android.backspin.favendomap.R;

import pn.c_2;

import ao.d;

public class PolygonFragmentShader extends c_2 {

    public PolygonFragmentShader() {
        super();
        r = false;
        c0();
    }

    /**
     * Loads the GLSL source from the raw resource polygon_fragment_shader.
     */
    @Override
    public void c0() {
        g = d.a(R.raw.polygon_fragment_shader);
    }

}
