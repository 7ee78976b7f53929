package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import android.opengl.GLES20;

import com.msccruises.mscforme.R;

/**
 * line vertex shader allows to set the line width
 */
public class MiterLineVertexShader extends org.rajawali3d.materials.shaders.VertexShader {
    private int lineWidthHandle;
    private float lineWidth;

    public MiterLineVertexShader() {
        super();
        mNeedsBuild = false;
        initialize();
    }

    /**
     * set new line width, will be updated in the next render call
     * @param width new width
     */
    public void setLineWidth(float width) {
        // Only stores the value. It reaches the GPU in f() on the next render call.
        lineWidth = width;
    }

    @Override
    public void initialize() {
        mShaderString = org.rajawali3d.util.RawShaderLoader.fetch(R.raw.miter_line_vertex_shader);
        useVertexColors(true);
        // The handle stays -1 until k() resolves it. OpenGL ignores glUniform1f at location -1, so
        // f() before k() has no effect. Calling c0 again resets the width to 1.0.
        lineWidthHandle = -1;
        lineWidth = 1.0f;
    }

    @Override
    public void applyParams() {
        super.applyParams();
        GLES20.glUniform1f(lineWidthHandle, lineWidth);
    }

    @Override
    public void setLocations(int programHandle) {
        super.setLocations(programHandle);
        // Must run for the program that f() later uses, or the width uniform is never set.
        lineWidthHandle = getUniformLocation(programHandle, "uLineWidth");
    }
}
