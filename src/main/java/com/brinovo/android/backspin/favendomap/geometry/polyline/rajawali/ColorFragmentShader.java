package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import com.brinovo.android.backspin.favendomap.R;

/**
 *  line fragment shader
 */
public class ColorFragmentShader extends pn.c_2 {

    /**
     * c0 runs from the constructor after r is cleared. It sets g from R.raw.a.
     */
    public ColorFragmentShader() {
        super();
        r = false;
        c0();
    }

    @Override
    public void c0() {
        g = ao.d.a(R.raw.a);
    }
}
