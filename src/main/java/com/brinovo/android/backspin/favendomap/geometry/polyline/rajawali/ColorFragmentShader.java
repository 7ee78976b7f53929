package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import com.msccruises.mscforme.R;

/**
 *  line fragment shader
 */
public class ColorFragmentShader extends org.rajawali3d.materials.shaders.FragmentShader {

    /**
     * c0 runs from the constructor after r is cleared. It sets g from R.raw.line_color_fragment_shader.
     */
    public ColorFragmentShader() {
        super();
        mNeedsBuild = false;
        initialize();
    }

    @Override
    public void initialize() {
        mShaderString = org.rajawali3d.util.RawShaderLoader.fetch(R.raw.line_color_fragment_shader);
    }
}
