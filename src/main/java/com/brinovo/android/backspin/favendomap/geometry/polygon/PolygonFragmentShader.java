/*
 * Fragment shader for polygons whose GLSL source is read from a raw resource in initialize;
 * mNeedsBuild is cleared so that the loaded string is used as it is.
 */
package com.brinovo.android.backspin.favendomap.geometry.polygon;

import com.msccruises.mscforme.R;

import org.rajawali3d.materials.shaders.FragmentShader;

import org.rajawali3d.util.RawShaderLoader;

public class PolygonFragmentShader extends FragmentShader {

    public PolygonFragmentShader() {
        super();
        mNeedsBuild = false;
        initialize();
    }

    @Override
    public void initialize() {
        mShaderString = RawShaderLoader.fetch(R.raw.polygon_fragment_shader);
    }

}
