package com.brinovo.android.backspin.favendomap.geometry.polygon;

import android.opengl.GLES20;

import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;

import gn.d;

import java.util.ArrayList;
import java.util.List;

import un.a_2;

public class PolygonObject extends d {

    public PolygonObject(List<a_2> vector3s) {
        super();
        buildBuffers(vector3s, true);
    }

    private void buildBuffers(List<a_2> vector3s, boolean fillVertices) {
        n0(true);
        A0(true);
        // A triangle fan builds every triangle from the first vertex, so only shapes convex as
        // seen from that vertex fill correctly.
        o0(GLES20.GL_TRIANGLE_FAN);
        List<Float> vectors = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        int i = 0;
        for (a_2 vector3 : vector3s) {
            vectors.add((float) vector3.d);
            vectors.add((float) vector3.e);
            // The third component is stored as its absolute value.
            vectors.add(Math.abs((float) vector3.k));
            indices.add(i);
            i++;
        }

        // Only positions and indices are supplied; the other three arrays are empty.
        m0(CollectionUtil.toFloatArray(vectors), new float[0], new float[0], new float[0], CollectionUtil.toIntArray(indices), fillVertices);
    }
}
